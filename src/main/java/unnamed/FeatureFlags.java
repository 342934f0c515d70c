package unnamed;

public final class FeatureFlags implements ValueProvider {
  public final ValueProvider suppliedProvider;

  /**
   * Shared instance used by isEnabled, with values taken from FeatureFlagDefaults.
   */
  public static final FeatureFlags instance = new FeatureFlags();

  public FeatureFlags() {
    final ValueProvider provider = ProviderUtils.ofInstance(new FeatureFlagDefaults());
    suppliedProvider = ProviderUtils.memoize(provider);
  }

  public static boolean isEnabled() {
    return instance.get().enabled();
  }

  @Override
  public final FeatureFlagSet get() {
    return (FeatureFlagSet) suppliedProvider.get();
  }
}
