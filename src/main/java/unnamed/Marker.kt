package unnamed

/**
 * Generic marker with no members. R serves only as a type tag.
 */
internal interface Marker<R>
