// Stand-in for the Guava (Optional) and Dagger (MapFactory internals) types that the library-like Java
// fragments in unnamed/ call (PresentOptional, ImmutableMapValue) and that the libraries do not make
// public. Called members only.
package unnamed;

import com.google.common.base.Function;

import dagger.internal.DaggerCollections;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/** Guava Optional: PresentOptional is its present case. */
abstract class OptionalValue {
    public abstract OptionalValue transform(Function function);

    public abstract Object or(Object defaultValue);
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
    private final Map<Object, Provider> map;

    ProviderMapBuilder(int expectedSize, BuilderAccess access) {
        this.map = DaggerCollections.newLinkedHashMapWithExpectedSize(expectedSize);
    }

    ProviderMapBuilder put(Object key, Provider provider) {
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
