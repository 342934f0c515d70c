package unnamed

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The ResultStatus listeners. dispatch may run on the TaskExecutor thread.
 */
object StatusReporter {
    private val listeners = CopyOnWriteArrayList<ResultStatus>()

    fun register(listener: ResultStatus) {
        listeners.addIfAbsent(listener)
    }

    fun unregister(listener: ResultStatus) {
        listeners.remove(listener)
    }

    fun dispatch(code: ResultStatus.Code) {
        for (listener in listeners) {
            listener.onStatusChanged(code)
        }
        // SUCCESS means the ads config is in AdsStore, so loading it has finished.
        if (code == ResultStatus.Code.SUCCESS) {
            dispatch(ResultStatus.Code.FINISH)
        }
    }
}
