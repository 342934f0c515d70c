package unnamed

/**
 * EventBus message naming either the class it comes from or an ad position. Every poster passes
 * true as the flag.
 */
class AdEvent private constructor(
    val flag: Boolean,
    private val source: Class<*>?,
    private val position: AdsStore.AdPosition?
) {
    constructor(flag: Boolean, source: Class<*>) : this(flag, source, null)

    constructor(flag: Boolean, position: AdsStore.AdPosition) : this(flag, null, position)

    fun matches(source: Class<*>): Boolean = this.source == source

    fun matches(position: AdsStore.AdPosition): Boolean = this.position == position
}
