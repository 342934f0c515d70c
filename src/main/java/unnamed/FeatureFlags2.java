package unnamed;

/**
 * Reports availability and enabled state as two separate flags.
 */
public interface FeatureFlags2 {
    boolean isAvailable();

    boolean isEnabled();
}
