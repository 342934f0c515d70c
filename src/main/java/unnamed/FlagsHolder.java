package unnamed;

public final class FlagsHolder implements ValueSupplier {
    public static final FlagsHolder INSTANCE = new FlagsHolder();

    public final ValueSupplier delegate;

    /**
     * The DefaultFeatureFlags instance is created here and wrapped by SupplierUtil.cached. All
     * static getters read through INSTANCE.
     */
    public FlagsHolder() {
        ValueSupplier flags = SupplierUtil.ofValue(new DefaultFeatureFlags());
        delegate = SupplierUtil.cached(flags);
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
