/*
 * Map value built from a map of providers. buildMap calls get() once on each provider, in the
 * provider map's iteration order, and puts the results into a linked map presized to the provider
 * count before wrapping it read-only. emptyMapValue provides the empty map.
 */
package unnamed;

import dagger.internal.DaggerCollections;
import dagger.internal.InstanceFactory;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

public final class ImmutableMapValue extends ProviderMapBase {
    public static final Provider emptyMapValue = InstanceFactory.create(Collections.emptyMap());

    public ImmutableMapValue(Map value, BuilderAccess access) {
        super(value);
    }

    public static ProviderMapBuilder createBuilder(int expectedSize) {
        return new ProviderMapBuilder(expectedSize, null);
    }


    @Override
    public final Map buildMap() {
        // A fresh map is built on every call, so the providers are queried again each time.
        Map<Object, Object> builder = DaggerCollections.newLinkedHashMapWithExpectedSize(providers().size());
        for (Map.Entry entry : (Set<Map.Entry>) providers().entrySet()) {
            builder.put(entry.getKey(), ((Provider) entry.getValue()).get());
        }
        return Collections.unmodifiableMap(builder);
    }
}
