package unnamed

/**
 * Holds the view-tag key under which FlagLoader keeps the code a view is showing (set once at
 * start from a resource id, so the tag does not clash with other view tags).
 */
object vh {
    @JvmStatic
    var tagId = 0
        private set

    @JvmStatic
    fun m(id: Int) {
        tagId = id
    }
}
