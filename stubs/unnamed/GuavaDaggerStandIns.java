// Stand-in for the Guava (Optional, Suppliers) and Dagger (Provider,
// InstanceFactory, MapFactory internals) types that the library-like Java fragments in unnamed/ call
// (ComputingIterator, PresentOptional, FeatureFlags, FlagsHolder, ImmutableMapValue). Called members only.
package unnamed;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Guava Optional: PresentOptional is its present case. */
abstract class OptionalValue {
    public abstract OptionalValue transform(Function function);

    public abstract Object or(Object defaultValue);
}

/** Guava Supplier / javax Provider: the same thing as the Kotlin ValueSupplier, which it extends. */
interface ValueProvider<T> extends ValueSupplier<T> {
    T get();
}

/** Guava Suppliers. */
class ProviderUtils {
    static <T> ValueProvider<T> ofInstance(T instance) {
        return () -> instance;
    }

    /** Calls the delegate once, on first get(), and returns that value from then on. */
    static <T> ValueProvider<T> memoize(ValueSupplier<? extends T> delegate) {
        return new ValueProvider<T>() {
            private volatile boolean initialized;
            private T value;

            @Override
            public T get() {
                if (!initialized) {
                    synchronized (this) {
                        if (!initialized) {
                            value = delegate.get();
                            initialized = true;
                        }
                    }
                }
                return value;
            }
        };
    }
}

/** The same Suppliers helper under the names FlagsHolder uses. */
final class SupplierUtil extends ProviderUtils {
    static <T> ValueProvider<T> ofValue(T value) {
        return ofInstance(value);
    }

    static <T> ValueProvider<T> cached(ValueSupplier<? extends T> delegate) {
        return memoize(delegate);
    }
}

/** Dagger InstanceFactory: a provider of one non-null instance. */
final class ConstantProvider {
    private ConstantProvider() {
    }

    static <T> ValueProvider<T> of(T instance) {
        return ProviderUtils.ofInstance(Preconditions.checkNotNull(instance, "instance cannot be null"));
    }
}

/** Dagger AbstractMapFactory: holds the map of key to provider. */
abstract class ProviderMapBase {
    private final Map providers;

    protected ProviderMapBase(Map providers) {
        this.providers = Collections.unmodifiableMap(providers);
    }

    public final Map providers() {
        return providers;
    }

    public abstract Map buildMap();
}

/** Dagger MapFactory.Builder: collects key to provider entries for an ImmutableMapValue. */
final class ProviderMapBuilder {
    private final Map<Object, ValueProvider> map;

    ProviderMapBuilder(int expectedSize, BuilderAccess access) {
        this.map = MapUtil.withExpectedSize(expectedSize);
    }

    ProviderMapBuilder put(Object key, ValueProvider provider) {
        map.put(key, provider);
        return this;
    }

    ImmutableMapValue build() {
        return new ImmutableMapValue(map, null);
    }
}

/** Synthetic-access token of ImmutableMapValue's constructor. */
final class BuilderAccess {
    private BuilderAccess() {
    }
}

/** Dagger DaggerCollections. */
final class MapUtil {
    private MapUtil() {
    }

    /** A LinkedHashMap that holds expectedSize entries without rehashing. */
    static <K, V> Map<K, V> withExpectedSize(int expectedSize) {
        return new LinkedHashMap<>((int) (expectedSize / 0.75f + 1.0f));
    }
}
