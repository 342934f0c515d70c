/*
 * Creates log tags named after an object's class.
 */
package unnamed;

public final class LogTags {
  public static LogTag newLogTag(Object owner) {
    // Uses the simple class name, which is empty for anonymous classes. owner must be non-null.
    return new LogTag(owner.getClass().getSimpleName(), null);
  }
}
