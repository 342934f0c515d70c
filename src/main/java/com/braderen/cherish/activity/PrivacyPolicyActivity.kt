/*
 * Shows the privacy policy text with Agree and Decline buttons and sets privacyScreenActive in
 * RiderApplication while this screen exists. Agree records in MMKV that this is no longer a first
 * install, reports the agreement, posts an AdEvent on the default EventBus and closes the screen.
 * Decline finishes all activities. Back is swallowed, so the user has to choose one of the two
 * buttons.
 */
package com.braderen.cherish.activity

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import com.braderen.cherish.RiderApplication
import com.braderen.cherish.base.BaseActivity
import com.tencent.mmkv.MMKV
import unnamed.ActivityPrivacyPolicyBinding
import unnamed.AdEvent
import unnamed.ConfigRepository
import org.greenrobot.eventbus.EventBus

class PrivacyPolicyActivity : BaseActivity() {

    private lateinit var binding: ActivityPrivacyPolicyBinding

    private fun bindClickListeners() {
        binding.btnAgree.setOnClickListener {
            handleAgreeEvent()
            finish()
        }
        binding.btnDecline.setOnClickListener {
            finishAllActivities()
        }
        // This lets the policy TextView scroll its own long content.
        binding.tvContent.movementMethod = ScrollingMovementMethod.getInstance()
    }

    private fun handleAgreeEvent() {
        MMKV.defaultMMKV().putBoolean("is_first_install", false)
        ConfigRepository.getInstance().reportPrivacyAgree(this)
        EventBus.getDefault().post(AdEvent(true, PrivacyPolicyActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flag is set before the base onCreate runs, and onDestroy clears it again after the
        // base teardown.
        RiderApplication.privacyScreenActive = true
        super.onCreate(savedInstanceState)
        binding = ActivityPrivacyPolicyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        bindClickListeners()
    }

    override fun onBackPressed() {
        // intercepted
    }

    override fun onDestroy() {
        super.onDestroy()
        RiderApplication.privacyScreenActive = false
    }
}
