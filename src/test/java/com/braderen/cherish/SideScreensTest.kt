/*
 * Covers the screens Home opens beside the connect flow: the local IP screen with its map,
 * feedback, the help pages and About. The IP screen is checked three ways: with no connection,
 * while connected, and with the config server unreachable. Each time, openMap waits until the view
 * under ji is gone before labels and the WebView's last URL are read. Feedback is checked both by
 * the form's enabled state and by reading back the stored record from the API.
 */
package com.braderen.cherish

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import com.braderen.cherish.activity.AboutActivity
import com.braderen.cherish.activity.FeedbackActivity
import com.braderen.cherish.activity.HelpActivity
import com.braderen.cherish.activity.LocalMapActivity
import com.braderen.cherish.activity.MainActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.net.URL

/** The local IP / map screen, feedback, the help pages and About, opened from Home. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SideScreensTest {
    private val d = AppDriver()

    @After
    fun end() = d.close()

    /**
     * Reads six labels in a fixed order, so a whole screen compares as one list.
     */
    private fun ipLabels() = listOf(R.id.jd, R.id.jf, R.id.jc, R.id.jl, R.id.jg, R.id.jj).map { d.text(it) }

    private fun openMap() = d.click(R.id.map_icon).until { d.view<View>(R.id.ji).visibility == View.GONE }

    /**
     * Null when the WebView never loaded a URL.
     */
    private fun mapUrl() = shadowOf(d.view<WebView>(R.id.jk)).lastLoadedUrl

    @Test
    fun localIpShowsTheIpInfoOfThisMachineAndItsMap() {
        d.toHome()
        openMap()
        assertTrue(d.top is LocalMapActivity)
        assertEquals(listOf("United States", "IP: 127.0.0.1", "City: Chicago", "Region: Illinois",
            "Latitude: 41.88", "Longitude: -87.63"), ipLabels())
        assertEquals(R.drawable.flag_us, shadowOf(d.view<ImageView>(R.id.je).drawable).createdFromResId)
        // The map URL is built from the latitude and longitude shown above.
        assertEquals("https://www.google.com/maps/@41.88,-87.63,8z", mapUrl())
    }

    @Test
    fun localIpWhileConnectedShowsTheServersIpInfo() {
        d.toHome().connect().click(R.id.close_button).closeDialogs()
        openMap()
        assertEquals(listOf("United States", "IP: 127.0.0.2", "City: New York"), ipLabels().take(3))
        assertEquals("https://www.google.com/maps/@40.71,-74.01,8z", mapUrl())
    }

    @Test
    fun localIpWithTheServerUnreachableOnlyHidesTheSpinner() {
        d.toHome()
        serverUnreachable { openMap() }
        // When the lookup fails, every label stays empty and no map is loaded.
        assertEquals(List(6) { "" }, ipLabels())
        assertNull(mapUrl())
        d.top.onBackPressed()
        d.run(500)
        assertTrue(d.top is MainActivity)
    }

    @Test
    fun feedbackWithTopicAndTextIsSentAndThanked() {
        // nanoTime makes the text unique, so the record found later can only be this run's, even
        // with older records stored.
        val words = "slow at night ${System.nanoTime()}"
        d.toHome().click(R.id.menu_icon).click(R.id.feedback_row)
        assertTrue(d.top is FeedbackActivity)
        d.click(R.id.gd).click(R.id.g8)
        assertEquals("Slow speed", d.text(R.id.gd))
        // The stored content is expected to equal words without these spaces, so the text is
        // trimmed before it is sent.
        d.view<EditText>(R.id.g5).setText("  $words ")
        assertTrue(d.view<View>(R.id.gb).isEnabled)
        d.click(R.id.gb)
        assertEquals("Thank you for your feedback!", ShadowToast.getTextOfLatestToast())
        assertTrue(d.top is MainActivity)

        var sent: JSONObject? = null
        // Polls the records endpoint until a feedback record with this content appears, since Home
        // is back before the send is seen.
        d.until {
            val records = JSONObject(URL(BuildConfig.API_URL + "_records?kind=feedback").readText()).getJSONArray("records")
            sent = (0 until records.length()).map { records.getJSONObject(it).getJSONObject("data") }
                .firstOrNull { it.optString("content") == words }
            sent != null
        }
        assertEquals("Slow speed", sent!!.getString("topic"))
    }

    @Test
    fun feedbackSubmitStaysOffWithoutATopicOrWithoutText() {
        d.toHome().click(R.id.menu_icon).click(R.id.feedback_row)
        val submit = d.view<View>(R.id.gb)
        val input = d.view<EditText>(R.id.g5)
        assertFalse(submit.isEnabled)
        input.setText("no topic chosen")
        assertFalse(submit.isEnabled)
        // With a topic chosen, blank or empty text still keeps submit off. Only a topic and real
        // text together turn it on.
        d.click(R.id.gd).click(R.id.g7)
        input.setText("   ")
        assertFalse(submit.isEnabled)
        input.setText("")
        assertFalse(submit.isEnabled)
        input.setText("both now")
        assertTrue(submit.isEnabled)
    }

    @Test
    fun helpPagesAndAboutOpenFromTheMenu() {
        d.toHome()
        // Each menu row must open HelpActivity with its own title and page. Between rows, the test
        // clicks r9 and closes dialogs.
        for ((row, title, url) in listOf(
            Triple(R.id.connect_help_row, "Help", "https://app.example/help.html"),
            Triple(R.id.usage_help_row, "Privacy Policy", "https://app.example/privacyPolicy.html"))) {
            d.click(R.id.menu_icon).click(row)
            assertTrue(d.top is HelpActivity)
            assertEquals(title, d.text(R.id.ra))
            assertEquals(url, shadowOf(d.view<WebView>(R.id.h6)).lastLoadedUrl)
            d.click(R.id.r9).closeDialogs()
        }
        d.click(R.id.menu_icon).click(R.id.about_row)
        assertTrue(d.top is AboutActivity)
        assertEquals(listOf("About", "V 1.1.2"), listOf(d.text(R.id.ra), d.text(R.id.o)))
        d.click(R.id.r9)
        assertTrue(d.top is MainActivity)
    }
}
