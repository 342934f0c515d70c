package unnamed

/** The dialog as its click and cancel listeners receive it. */
typealias DialogHolder = CommonDialog
