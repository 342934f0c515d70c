/*
 * Open, instantiable scope class that adds nothing to ContextScopeBase.
 */
package unnamed

public open class ContextScope : ContextScopeBase()
