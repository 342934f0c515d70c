/*
 * Shows the geolocation of an IP address as text fields and an embedded map. onCreate binds the
 * views and calls fetchLocalIp. fetchLocalIp picks the address to query and hands requestIpInfo to
 * TaskExecutor. The address is the server_ip stored under vpn_connection_info when connected and
 * local_proxy is not 1, and an empty string otherwise. The Volley callback handleIpResponse parses
 * the reply into the shared ipInfo field and signals the main-looper handler, which fills the
 * views and calls loadMap. Leaving by either back path goes through finish, which posts a back-ad
 * AdEvent first.
 */
package com.braderen.cherish.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.braderen.cherish.R;
import com.braderen.cherish.RiderApplication;
import com.braderen.cherish.base.BaseActivity;
import com.braderen.cherish.bean.IpInfoBean;
import com.tencent.mmkv.MMKV;

import java.util.Map;

import unnamed.ApiConfig;
import unnamed.TaskExecutor;
import unnamed.RequestQueueManager;
import org.greenrobot.eventbus.EventBus;
import unnamed.AppUtils;
import unnamed.CustomWebViewClient;
import unnamed.ConnectionState;
import unnamed.AdsStore;
import unnamed.FlagLoader;
import unnamed.AdEvent;

public class LocalMapActivity extends BaseActivity {

    /**
     * These views are bound in onCreate, and every other method uses them without null checks, so
     * nothing may touch them before the findViewById calls have run.
     */
    public WebView mapView;
    public ImageView flagView;
    public TextView countryView;
    public TextView ipView;
    public TextView cityView;
    public TextView regionView;
    public TextView latitudeView;
    public TextView longitudeView;
    public LottieAnimationView loadingView;
    /**
     * Written by handleIpResponse and read by the handler on message 17 and by loadMap; it is null
     * after a local lookup that found nothing cached.
     */
    public IpInfoBean ipInfo;
    // 17: IP info loaded, 34: IP info request failed
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 17: {
                    loadingView.setVisibility(View.GONE);
                    // When ipInfo is null only the spinner is hidden, and the fields and map stay
                    // empty.
                    if (ipInfo != null) {
                        FlagLoader.instance.loadFlag(LocalMapActivity.this, flagView, ipInfo.getCountryCode());
                        countryView.setText(ipInfo.getCountry());
                        ipView.setText(getString(R.string.hf, ipInfo.getIp()));
                        cityView.setText(getString(R.string.he, ipInfo.getCity()));
                        regionView.setText(getString(R.string.hi, ipInfo.getRegion()));
                        latitudeView.setText(getString(R.string.hg, ipInfo.getLatitude()));
                        longitudeView.setText(getString(R.string.hh, ipInfo.getLongitude()));
                        // loadMap is called only here, after ipInfo is known to be non-null,
                        // because it reads the coordinates without a check.
                        loadMap();
                    }
                }
                break;
                case 34: {
                    loadingView.setVisibility(View.GONE);
                }
                break;
            }
        }
    };

    public final void releaseResources() {

    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public final void loadMap() {
        mapView.setWebViewClient(new CustomWebViewClient());
        // JavaScript is switched on before loadUrl so the page's scripts can run when it loads.
        mapView.getSettings().setJavaScriptEnabled(true);
        String location = ipInfo.getLatitude() + "," + ipInfo.getLongitude();
        // The path centres the map on the coordinates at zoom level 8, so latitude 35.6 and
        // longitude 139.7 give the segment @35.6,139.7,8z.
        String url = "https://www.google.com/maps/@" + location + ",8z";
        mapView.loadUrl(url);
    }

    @Override
    public void finish() {
        // The event is posted before super.finish, and both the back key and the on-screen back
        // button end up here, so each exit path posts it once.
        EventBus.getDefault().post(new AdEvent(true, AdsStore.AdPosition.BACK_AD));
        super.finish();
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a5);
        TextView titleView = findViewById(R.id.ra);
        titleView.setText(R.string.hd);
        mapView = findViewById(R.id.jk);
        flagView = findViewById(R.id.je);
        countryView = findViewById(R.id.jd);
        ipView = findViewById(R.id.jf);
        cityView = findViewById(R.id.jc);
        regionView = findViewById(R.id.jl);
        latitudeView = findViewById(R.id.jg);
        longitudeView = findViewById(R.id.jj);
        loadingView = findViewById(R.id.ji);

        mapView.setOnClickListener(null);
        // Returning true consumes every touch, so the page cannot be dragged or zoomed and stays
        // where loadMap placed it.
        mapView.setOnTouchListener((v, event) -> true);
        findViewById(R.id.r9).setOnClickListener(this::onBackClicked);
        // Runs last because fetchLocalIp shows loadingView at once and needs it bound.
        fetchLocalIp();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // Returning true marks the back key as handled so the default back handling does not
            // also run; other keys fall through to the superclass.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public final void fetchLocalIp() {
        loadingView.setVisibility(View.VISIBLE);

        // A local_proxy value of 1 makes the query use an empty server address even while
        // connected; an absent key reads as 0.
        int localProxy = MMKV.defaultMMKV().decodeInt("local_proxy", 0);
        MMKV connectionInfo = MMKV.mmkvWithID("vpn_connection_info");
        // An empty serverIp is sent as an empty addressIp parameter and switches handleIpResponse
        // to its local_ip_info caching path.
        String serverIp = "";

        if(RiderApplication.connectionState == ConnectionState.CONNECTED && localProxy != 1){
            serverIp = connectionInfo.decodeString("server_ip");
        }

        // Copied into an effectively final local because the lambda cannot capture serverIp, which
        // is reassigned above.
        final String finalServerIp = serverIp;
        Runnable ipInfoTask = () -> requestIpInfo(finalServerIp);
        TaskExecutor.getInstance(this).execute(ipInfoTask);
    }

    private void handleIpResponse(String serverIp, String responseString) {
        try {
            JSONObject jsonObject = JSON.parseObject(responseString);
            // Any state other than 200, or any exception while parsing, sends 34 instead of 17.
            if (jsonObject.getIntValue("state") == 200) {
                String dataStr = jsonObject.getString("intel");
                // Only lookups with an empty serverIp touch the cache: an intel text containing
                // "level" is saved under local_ip_info, and one without it is replaced by the last
                // saved copy.
                if(TextUtils.isEmpty(serverIp)){
                    if(!dataStr.contains("level")){
                        dataStr = MMKV.defaultMMKV().decodeString("local_ip_info");
                    }else {
                        MMKV.defaultMMKV().encode("local_ip_info",dataStr);
                    }
                }
                // Null here means nothing was cached yet. A null ipInfo still sends 17 so the
                // spinner is hidden.
                if (dataStr != null) {
                    this.ipInfo = JSON.parseObject(dataStr, IpInfoBean.class);
                } else {
                    this.ipInfo = null;
                }

                handler.sendEmptyMessage(17);
            } else {
                handler.sendEmptyMessage(34);
            }

        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(34);
        }
    }


    private void handleError(VolleyError error) {
        // A network or HTTP error only hides the spinner; ipInfo keeps whatever value it had.
        handler.sendEmptyMessage(34);
    }

    private void requestIpInfo(String serverIp) {
        // The query carries APP_ID as mobilephoneNum and serverIp as addressIp; with an empty
        // serverIp it ends in addressIp=&unitForm=1.
        String requestUrl = ApiConfig.IP_INFO_URL + "?mobilephoneNum=" + ApiConfig.APP_ID + "&addressIp=" + serverIp + "&unitForm=1";
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                requestUrl,
                response -> handleIpResponse(serverIp, response),
                this::handleError
        ) {
            @Override
            public Map<String, String> getHeaders() {
                // Each request takes its headers from AppUtils.buildHeaders.
                return AppUtils.buildHeaders();
            }
        };

        // Volley then calls handleIpResponse with the body or handleError on failure.
        RequestQueueManager.getInstance(RiderApplication.appContext).addRequest(stringRequest);
    }

    private void onBackClicked(View v) {
        finish();
    }


}
