package androidx.databinding;

/**
 * The per-app binding component type that the data binding runtime (ViewDataBinding,
 * DataBindingUtil, DataBinderMapper) is compiled against. This app's layouts use no binding
 * adapters that need an instance, so it has no members.
 */
public interface DataBindingComponent {
}
