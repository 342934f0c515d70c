/*
 * Base activity that keeps each instance in the shared ActivityStack from onCreate until onDestroy
 * and gives it a light-font status bar in the gr color.
 */
package com.braderen.cherish.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.braderen.cherish.R
import unnamed.ActivityStack
import unnamed.StatusBarHelper

open class BaseActivity : AppCompatActivity() {
    /**
     * Closes the activities that ActivityStack currently holds, not only this one.
     */
    fun finishAllActivities() {
        ActivityStack.getInstance().finishAllActivities()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStack.getInstance().addActivity(this)
        StatusBarHelper.with(this).setDarkFont(false)
            .setStatusBarColor(R.color.gr)
            .setFitsSystemWindows(true)
            .init()
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityStack.getInstance().removeActivity(this)
    }
}
