package unnamed

/** Result of ServerConfigLoader.loadConfig: the protocol type, the OpenVPN config text and a code. */
fun interface ConfigCallback {
    fun onResult(protocolType: Int?, text: String?, resultCode: ResultCode)

    enum class ResultCode { SUCCESS, FILE_NULL_ERROR, JSON_ERROR, BUSY_ERROR }
}
