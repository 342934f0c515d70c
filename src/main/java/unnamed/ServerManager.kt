package unnamed

import android.content.Context

/**
 * Told when ConfigRepository has picked the default server (AppState.selectedServerId): fetches
 * that node's config ahead of the connect through
 * ServerConfigLoader.fetchConfigByNode (pactType 0 = first attempt).
 */
class ServerManager private constructor() {
    companion object {
        @Volatile
        private var instance: ServerManager? = null

        fun getInstance(): ServerManager = instance ?: synchronized(this) {
            instance ?: ServerManager().also { instance = it }
        }
    }

    fun onServerSelected(context: Context, pactType: Int) {
        ServerConfigLoader.getInstance().fetchConfigByNode(context, pactType)
    }
}
