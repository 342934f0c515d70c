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
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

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

/** Runs [block] with every request to the config server answered 200 with [body]. */
internal fun <T> serverAnswering(body: String, block: () -> T): T = ServerSocket(0, 50, InetAddress.getLoopbackAddress()).use { server ->
    Thread {
        runCatching {
            while (true) server.accept().use { s ->
                val input = s.getInputStream().bufferedReader()
                val head = generateSequence { input.readLine() }.takeWhile { it.isNotEmpty() }.toList()
                val length = head.firstOrNull { it.startsWith("Content-Length:", true) }?.substringAfter(':')?.trim()?.toInt() ?: 0
                input.read(CharArray(length))
                val date = DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC))
                s.getOutputStream().write("HTTP/1.1 200 OK\r\nDate: $date\r\nContent-Length: ${body.length}\r\nConnection: close\r\n\r\n$body".toByteArray())
            }
        }
    }.apply { isDaemon = true }.start()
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

/** A session time "HH:mm:ss" in seconds. */
internal fun seconds(t: String) = t.split(":").let { it[0].toInt() * 3600 + it[1].toInt() * 60 + it[2].toInt() }
