package unnamed

/** HomeFragment's name for the ConfigCallback it passes to the node config load. */
fun interface ConnectCallback : ConfigCallback {
    typealias State = ConfigCallback.ResultCode
}
