package unnamed

/** ConfigRepository's name for the app's string request. */
typealias ApiStringRequest = StringRequest
