/*
 * Collects feedback as a topic picked from a five-entry drop-down list plus free text, then posts
 * both through ConfigRepository and closes. selectedTopic is the shared state: the option handlers
 * set it, the text watcher reads it to decide whether submit is enabled, and submitFeedback sends
 * it. bindListeners runs once from onCreate after every view field is found, since each listener
 * dereferences those fields.
 */
package com.braderen.cherish.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.braderen.cherish.R;
import com.braderen.cherish.RiderApplication;
import com.braderen.cherish.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.ApiConfig;
import unnamed.ConfigRepository;

public class FeedbackActivity extends BaseActivity {
    /**
     * Acts as the drop-down header: a click opens or closes optionsLayout, and it shows the chosen
     * topic's text.
     */
    public TextView toggleView;
    public TextView optionOneView;
    public TextView optionTwoView;
    public TextView optionThreeView;
    public TextView optionFourView;
    public TextView optionFiveView;
    public EditText contentInput;
    public ImageView submitButton;
    public LinearLayout optionsLayout;
    public InputMethodManager inputMethodManager;
    /**
     * Null until an option is clicked; while it is null or empty the submit button cannot be
     * enabled.
     */
    public String selectedTopic;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a4);
        TextView titleView = findViewById(R.id.ra);
        titleView.setText(R.string.ha);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        toggleView = findViewById(R.id.gd);
        optionOneView = findViewById(R.id.g7);
        optionTwoView = findViewById(R.id.g8);
        optionThreeView = findViewById(R.id.g9);
        optionFourView = findViewById(R.id.g_);
        optionFiveView = findViewById(R.id.ga);
        contentInput = findViewById(R.id.g5);
        submitButton = findViewById(R.id.gb);
        optionsLayout = findViewById(R.id.gc);
        // Starts disabled because neither a topic nor any text is present yet.
        submitButton.setEnabled(false);
        // Must follow the findViewById calls above, because every listener reads those fields
        // directly.
        bindListeners();

    }

    public final void bindListeners() {
        findViewById(R.id.r9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackActivity.this.finish();
            }
        });
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before submitFeedback, which finishes the activity.
                FeedbackActivity.this.inputMethodManager.hideSoftInputFromWindow(FeedbackActivity.this.contentInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                FeedbackActivity.this.submitFeedback();
            }
        });
        this.toggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the list also hides the keyboard; closing it leaves the keyboard alone.
                if (FeedbackActivity.this.optionsLayout.getVisibility() == View.GONE) {
                    FeedbackActivity.this.optionsLayout.setVisibility(View.VISIBLE);
                    FeedbackActivity.this.inputMethodManager.hideSoftInputFromWindow(FeedbackActivity.this.contentInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    return;
                }
                FeedbackActivity.this.optionsLayout.setVisibility(View.GONE);
            }
        });
        // Tapping this view dismisses both the keyboard and the open option list.
        findViewById(R.id.o0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackActivity.this.inputMethodManager.hideSoftInputFromWindow(FeedbackActivity.this.contentInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                FeedbackActivity.this.optionsLayout.setVisibility(View.GONE);
            }
        });
        this.contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Both trimmed text and topic must be non-empty; for example, three spaces typed
                // with a topic chosen still leave the button disabled.
                if (TextUtils.isEmpty(FeedbackActivity.this.contentInput.getText().toString().trim()) || TextUtils.isEmpty(FeedbackActivity.this.selectedTopic)) {
                    FeedbackActivity.this.submitButton.setEnabled(false);
                } else {
                    FeedbackActivity.this.submitButton.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        optionOneView.setOnClickListener(v -> onOptionOneClick(v));
        optionTwoView.setOnClickListener(v -> onOptionTwoClick(v));
        optionThreeView.setOnClickListener(v -> onOptionThreeClick(v));
        optionFourView.setOnClickListener(v -> onOptionFourClick(v));
        optionFiveView.setOnClickListener(v -> onOptionFiveClick(v));
    }

    /**
     * Only the text watcher sets the submit button's state, so picking a topic here leaves that
     * state unchanged until the text is next edited.
     */
    private void onOptionOneClick(View view) {
        this.optionsLayout.setVisibility(View.GONE);
        // The option's label text, trimmed, becomes the topic that is sent.
        this.selectedTopic = this.optionOneView.getText().toString().trim();
        this.toggleView.setText(this.selectedTopic);
    }

    private void onOptionTwoClick(View view) {
        this.optionsLayout.setVisibility(View.GONE);
        this.selectedTopic = this.optionTwoView.getText().toString().trim();
        this.toggleView.setText(this.selectedTopic);
    }

    private void onOptionThreeClick(View view) {
        this.optionsLayout.setVisibility(View.GONE);
        this.selectedTopic = this.optionThreeView.getText().toString().trim();
        this.toggleView.setText(this.selectedTopic);
    }

    private void onOptionFourClick(View view) {
        this.optionsLayout.setVisibility(View.GONE);
        this.selectedTopic = this.optionFourView.getText().toString().trim();
        this.toggleView.setText(this.selectedTopic);
    }

    private void onOptionFiveClick(View view) {
        this.optionsLayout.setVisibility(View.GONE);
        this.selectedTopic = this.optionFiveView.getText().toString().trim();
        this.toggleView.setText(this.selectedTopic);
    }

    public final void submitFeedback() {
        // Builds the request from fixed app values, the device id, the selected topic and the
        // trimmed content, then hands it to the repository.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("mobilephoneNum", ApiConfig.APP_ID);
        hashMap.put("apparatusId", RiderApplication.deviceId);
        hashMap.put("topic", this.selectedTopic);
        hashMap.put("revisionCall", "1.1.2");
        hashMap.put("content", this.contentInput.getText().toString().trim());
        hashMap.put("learningForm", "1");
        hashMap.put("locationType", "2");
        ConfigRepository.Companion.getInstance().postFeedback(this, hashMap);
        // The application context is used because the activity finishes right after.
        Toast.makeText(RiderApplication.appContext, getString(R.string.hb), Toast.LENGTH_LONG).show();
        // The activity closes right after postFeedback returns, whatever the outcome of the
        // request.
        finish();
    }
}
