/*
 * Shows a report after a failed connection, filling city, flag and IP views from values kept in
 * the MMKV store named vpn_connection_info. Retry opens SelectServerActivity with run_speed_test
 * set to false, while choosing a server posts an AdEvent naming SelectServerActivity on the
 * default EventBus. Back and the close button just finish.
 */
package com.braderen.cherish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.braderen.cherish.R;
import com.braderen.cherish.base.BaseAdsActivity;
import com.tencent.mmkv.MMKV;

import unnamed.AdEvent;
import org.greenrobot.eventbus.EventBus;
import unnamed.FlagLoader;

public class ConnectFailActivity extends BaseAdsActivity {

    @Override
    public void finish() {
        super.finish();
    }


    private void onRetryClick(View view) {
        startActivity(new Intent(this, SelectServerActivity.class).putExtra("run_speed_test", false));
        finish();
    }

    private void onChooseServerClick(View view) {
        // Nothing is started here directly; the activity posts the event and finishes.
        EventBus.getDefault().post(new AdEvent(true, SelectServerActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back finishes the activity directly instead of running the default back handling.
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a3);
        MMKV user = MMKV.mmkvWithID("vpn_connection_info");
        TextView titleView = findViewById(R.id.ra);
        titleView.setText("Connect Report");
        findViewById(R.id.r9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // decodeString returns null for a key that was never written, and setText(null) then
        // leaves the text view empty.
        String city = user.decodeString("city");
        String flag = user.decodeString("image");
        FlagLoader.instance.loadFlag(this, findViewById(R.id.g4), flag);
        ((TextView) findViewById(R.id.fw)).setText(city);
        String ip = user.decodeString("ip");
        ((TextView) findViewById(R.id.fx)).setText(ip);
        findViewById(R.id.e3).setOnClickListener(v -> onRetryClick(v));
        findViewById(R.id.e2).setOnClickListener(v -> onChooseServerClick(v));

    }
}
