package com.braderen.cherish

import com.braderen.cherish.activity.PrivacyPolicyActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (README): the app from its launcher intent. Prints the screen that shows and its
 * texts, and saves its picture to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @Test
    fun firstRunOpensThePrivacyPolicy() {
        val driver = AppDriver().launch().run(1500)
        val screen = driver.top
        println("Screen: ${screen.javaClass.simpleName}")
        driver.texts().forEach { println("  $it") }
        driver.screenshot(File("target/start.png"))
        println("Picture: target/start.png")
        assertEquals(PrivacyPolicyActivity::class.java, screen.javaClass)
    }
}
