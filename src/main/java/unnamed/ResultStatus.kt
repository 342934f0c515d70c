package unnamed

/**
 * Told how loading the ads config went, through StatusReporter.
 */
interface ResultStatus {
    fun onStatusChanged(status: Code)

    enum class Code {
        SUCCESS,
        FAILED,
        FINISH
    }
}
