package unnamed

import com.android.volley.toolbox.JsonObjectRequest

/** ConfigRepository's JSON POST request: Volley's JsonObjectRequest (JSON object body and reply). */
typealias ApiJsonRequest = JsonObjectRequest
