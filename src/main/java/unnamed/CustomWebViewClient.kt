package unnamed

import android.webkit.WebViewClient

/**
 * The WebView client of the help and map pages. Set on a WebView, it keeps the page, its links
 * and its redirects loading inside that WebView instead of handing them to a browser app.
 */
class CustomWebViewClient : WebViewClient()
