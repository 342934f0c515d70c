package com.braderen.cherish

import android.view.View
import android.widget.TextView
import com.braderen.cherish.fragment.HomeFragment
import com.tencent.mmkv.MMKV
import org.robolectric.shadows.ShadowDialog
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketAddress
import java.net.URI

// Walks and network conditions shared by the tests.

/** Launches the app, agrees to the privacy policy and waits for Home with the default server stored. */
internal fun AppDriver.toHome(): AppDriver {
    launch().run(1500).click(R.id.btn_agree).run(3000)
    until { MMKV.mmkvWithID("vpn_connection_info").decodeString("city") != null }
    run(9000).closeDialogs()
    check(fragment is HomeFragment) { "not at Home" }
    return this
}

/** Closes whatever dialog (an interstitial, mostly) is showing. */
internal fun AppDriver.closeDialogs(): AppDriver {
    ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { it.dismiss() }
    return run(500)
}

/** Runs [block] with the config server unreachable: connections refused, as when it is down. */
internal fun <T> serverUnreachable(block: () -> T): T = proxied(InetSocketAddress(InetAddress.getLoopbackAddress(), 1), block)

/** Runs [block] with the config server silent: connections taken, never answered. */
internal fun <T> serverSilent(block: () -> T): T = ServerSocket(0, 50, InetAddress.getLoopbackAddress()).use { server ->
    val held = ArrayList<Socket>()
    Thread { runCatching { while (true) held.add(server.accept()) } }.apply { isDaemon = true }.start()
    proxied(server.localSocketAddress, block)
}

private fun <T> proxied(to: SocketAddress, block: () -> T): T {
    val saved = ProxySelector.getDefault()
    ProxySelector.setDefault(object : ProxySelector() {
        override fun select(uri: URI) = listOf(Proxy(Proxy.Type.HTTP, to))
        override fun connectFailed(uri: URI, sa: SocketAddress, ioe: IOException) {}
    })
    try {
        return block()
    } finally {
        ProxySelector.setDefault(saved)
    }
}

internal fun AppDriver.shown(id: Int) = view<View>(id).isShown
internal fun AppDriver.text(id: Int) = view<TextView>(id).text.toString()
