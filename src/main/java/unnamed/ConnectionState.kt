package unnamed

/** The tunnel's state as the app tracks it (RiderApplication.connectionState). */
enum class ConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED
}
