package unnamed;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

public final class FlagsHolder implements Supplier {
    public static final FlagsHolder INSTANCE = new FlagsHolder();

    public final Supplier delegate;

    /**
     * The DefaultFeatureFlags instance is created here and wrapped by Suppliers.memoize. All
     * static getters read through INSTANCE.
     */
    public FlagsHolder() {
        Supplier flags = Suppliers.ofInstance(new DefaultFeatureFlags());
        delegate = Suppliers.memoize(flags);
    }

    public static boolean enableFeature() {
        INSTANCE
                .get()
                .isFeatureA();
        return true;
    }

    public static boolean isFeatureB() {
        return INSTANCE
                .get()
                .isFeatureB();
    }

    public static boolean isFeatureC() {
        return INSTANCE
                .get()
                .isFeatureC();
    }

    public static boolean isFeatureD() {
        return INSTANCE
                .get()
                .isFeatureD();
    }


    @Override
    public final FeatureFlagValues get() {
        // The delegate's value must be a FeatureFlagValues, or the cast throws.
        return (FeatureFlagValues) delegate.get();
    }
}
