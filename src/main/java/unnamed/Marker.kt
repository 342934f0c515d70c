/*
 * Empty marker interface, covariant in R, declaring no members.
 */
package unnamed

public interface Marker<out R>
