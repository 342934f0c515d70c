/*
 * Provides a shared FeatureFlagSet. The constructor creates one FeatureFlagDefaults, wraps it in a
 * memoized supplier and hands it out on every get.
 */
package unnamed;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

public final class FeatureFlags implements Supplier {
  public final Supplier suppliedProvider;

  public static final FeatureFlags instance = new FeatureFlags();

  public FeatureFlags() {
    // ofInstance fixes a single instance, so memoize just caches that same object.
    final Supplier provider = Suppliers.ofInstance(new FeatureFlagDefaults());
    suppliedProvider = Suppliers.memoize(provider);
  }

  /**
   * Reads the enabled flag from the shared static instance.
   */
  public static boolean isEnabled() {
    return instance.get().enabled();
  }

  @Override
  public final FeatureFlagSet get() {
    return (FeatureFlagSet) suppliedProvider.get();
  }
}
