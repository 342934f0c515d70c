package unnamed

/**
 * Function type over five parameter types and a result type [R].
 */
public interface SixArgFunction<P1, P2, P3, P4, P5, R> : Marker<R>
