package unnamed

/**
 * Supplies [DefaultProvider] as the [Provider] implementation.
 */
internal open class ProviderFactory : ProviderBase() {
    /** Creates a new provider instance. */
    override fun create(): Provider = DefaultProvider()
}
