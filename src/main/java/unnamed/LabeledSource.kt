package unnamed

/**
 * Labeled extension of [Saved].
 */
interface LabeledSource<T> : Saved, Labelable {
    /**
     * Every implementation must supply a label; there is no default.
     */
    val label: String
}
