package unnamed

/**
 * Interface that extends ScopeBase and declares no members of its own.
 */
public interface ScopeMarker : ScopeBase
