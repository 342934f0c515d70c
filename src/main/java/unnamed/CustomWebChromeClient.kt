package unnamed

import android.webkit.WebChromeClient

/**
 * The chrome client of the help pages. Set on a WebView, it lets the page's JavaScript dialogs
 * (alert, confirm, prompt) show, which a WebView without a chrome client drops.
 */
class CustomWebChromeClient : WebChromeClient()
