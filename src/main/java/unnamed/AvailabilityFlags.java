/*
 * Two separate boolean queries: whether something is available and whether it is enabled.
 */
package unnamed;

public interface AvailabilityFlags {
    boolean isAvailable();

    boolean isEnabled();
}
