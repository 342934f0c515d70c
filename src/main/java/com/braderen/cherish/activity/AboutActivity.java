/*
 * Shows a static about screen: a title from a string resource, a close button that finishes the
 * activity, and a version label.
 */
package com.braderen.cherish.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.braderen.cherish.R;
import com.braderen.cherish.base.BaseActivity;

public class AboutActivity extends BaseActivity {

    private void onCloseClick(View view) {
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a2);
        TextView titleView = findViewById(R.id.ra);
        titleView.setText(R.string.h4);
        findViewById(R.id.r9).setOnClickListener(v -> onCloseClick(v));
        TextView version = findViewById(R.id.o);
        // The version text is a fixed literal here, not read from the installed package.
        version.setText("V 1.1.2");
    }
}
