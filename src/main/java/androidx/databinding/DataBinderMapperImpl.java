package androidx.databinding;

/**
 * The mapper DataBindingUtil loads: the app's own mapper (com.braderen.cherish.DataBinderMapperImpl,
 * which knows the home layout) merged with the mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.braderen.cherish.DataBinderMapperImpl());
  }
}
