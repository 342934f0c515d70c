/*
 * Runs as a VPN service that times an active connection and ends it after a number of minutes read
 * from MMKV. A receiver registered in onCreate drives it: an update broadcast of type 0 calls
 * startTimer, which records traffic baselines, sets an exact alarm through startTask and starts a
 * one-second countdown that publishes the elapsed time and byte counts into AppState. Either the
 * per-tick limit check or the alarm leads to stopConnect, which tells the home screen, stops
 * OpenVPN and this service, and clears the shown time. A stop broadcast only halts the countdown.
 */
package com.braderen.cherish.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.TrafficStats;
import android.net.VpnService;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.RemoteException;

import com.braderen.cherish.R;
import com.braderen.cherish.RiderApplication;
import com.braderen.cherish.fragment.HomeFragment;
import com.tencent.mmkv.MMKV;

import de.blinkt.openvpn.core.OpenVPNService;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.ConnectionState;

public class RiderBaseService extends VpnService {
    /**
     * Stays non-null while a countdown exists, even after the countdown cancels itself through
     * stopRequested; startTimer uses this to decide whether to reset first.
     */
    private CountDownTimer mCountDownTimer;
    private MsgReceiver mMsgReceiver;
    public static final String UPDATE_CONNECT_INFO_BROADCAST = "update_connect_info_broadcast";
    public static final String UPDATE_CONNECT_TYPE = "update_connect_type";
    public static final String CONNECT_STOP = "connect_stop";

    //持续时长，毫秒
    public long long_milli_seconds = 0;
    private TrafficStats mTrafficStats;

    public static final String ALARM_WEAK_ACTION = "com.tamingtask.taming.ALARM_WEAK_ACTION";

    /**
     * A running timer is dropped first, so every call makes a fresh start. The baselines taken
     * there make rxDelta and txDelta count bytes since connecting, not since boot.
     */
    private void startTimer() {
        try {
            if (null != mCountDownTimer) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
                long_milli_seconds = 0;
                // The recursive call finds the field null and takes the else branch, so it
                // recurses only once.
                startTimer();
            } else {
                //重置停止标志
                AppState.stopRequested = false;
                //记录连接前的总流量，用于计算实际流量
                AppState.baseRxBytes = TrafficStats.getTotalRxBytes();
                AppState.baseTxBytes = TrafficStats.getTotalTxBytes();
                startTask();
                // Runs for at most one day in 1000 ms ticks; onFinish does nothing, so after 24
                // hours the count stops advancing.
                mCountDownTimer = new CountDownTimer(1 * 24 * 60 * 60 * 1000, 1000) {
                    //毫秒
                    @Override
                    public void onTick(long millis_until_finished) {
                        if (AppState.stopRequested) {
                            cancel(); //取消计时器
                            return;
                        }
                        // Elapsed time comes from counting ticks, not from a clock, so delayed or
                        // skipped ticks make it fall behind real time.
                        long_milli_seconds = long_milli_seconds + 1000;

                        // Builds HH:MM:SS from the tick count. For 3,725,000 ms the parts are
                        // 3725000/3600000 % 24 = 1, 62 % 60 = 2 and 3725 − 62·60 = 5, each
                        // formatted with the R.string.hp pattern; the hour wraps at 24.
                        AppState.formattedTime = String.format(Locale.ENGLISH,getString(R.string.hp), (long_milli_seconds / (1000 * 60 * 60)) % 24)
                             + ":" + String.format(Locale.ENGLISH,getString(R.string.hp), (TimeUnit.MILLISECONDS.toMinutes(long_milli_seconds) % 60))
                             + ":" + String.format(Locale.ENGLISH,getString(R.string.hp), TimeUnit.MILLISECONDS.toSeconds(long_milli_seconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(long_milli_seconds)));
                        AppState.formattedTimeDetail = String.format(Locale.ENGLISH,getString(R.string.hp), (long_milli_seconds / (1000 * 60 * 60)) % 24)
                                + ":" + String.format(Locale.ENGLISH,getString(R.string.hp), (TimeUnit.MILLISECONDS.toMinutes(long_milli_seconds) % 60))
                                + ":" + String.format(Locale.ENGLISH,getString(R.string.hp), TimeUnit.MILLISECONDS.toSeconds(long_milli_seconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(long_milli_seconds)));


                        // 存储当前连接时长（毫秒）
                        AppState.elapsedMillis = long_milli_seconds;

                        // 获取最新的自动断开设置
                        MMKV setting = MMKV.mmkvWithID("app_config_setting");
                        // Read again on every tick, so a changed setting takes effect without a
                        // restart; the default is 5 minutes.
                        int autoDisconnectMinutes = setting.decodeInt("auto_disconnect_time", 5);

                        try {
                            // Differences from the baselines taken in startTimer; setPackage on
                            // the broadcast below limits it to this package.
                            AppState.rxDelta = TrafficStats.getTotalRxBytes() - AppState.baseRxBytes;
                            AppState.txDelta = TrafficStats.getTotalTxBytes() - AppState.baseTxBytes;

                            Intent it = new Intent("free_connect_time_broadcast");
                            it.setPackage(getPackageName());
                            sendBroadcast(it);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // 检查是否达到自动断开时间，直接使用毫秒值进行比较
                        if (AppState.elapsedMillis >= autoDisconnectMinutes * 60L * 1000L) {
                            stopConnect();
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                };
                mCountDownTimer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached either from the tick limit or from the alarm broadcast. The home screen is told
     * first, with broadcast_type 1, before the VPN and timers are stopped.
     */
    private void stopConnect() {
        // 通知首页UI更新断开状态
        Intent stopBroadcast = new Intent("home_fragment_broadcast");
        stopBroadcast.putExtra("broadcast_type", 1);
        stopBroadcast.setPackage(getPackageName());
        sendBroadcast(stopBroadcast);

        RiderApplication.mainScreenActive = false;
        try {
            // 保留RemoteException的catch分支
            if (false) {
                throw (RemoteException) null;
            }
            OpenVPNService.stopVPN();
            if (HomeFragment.timeOutTimer != null) {
                HomeFragment.timeOutTimer.cancel();
            }
            RiderApplication.splashShown = false;
            if (mCountDownTimer != null) {
                // The countdown is cancelled, but the field and the tick count are kept; the next
                // startTimer clears both through its cancel branch.
                mCountDownTimer.cancel();
            }
            RiderApplication.connectionState = ConnectionState.DISCONNECTED;
        } catch (RemoteException e) {
            e.printStackTrace();
            RiderApplication.splashShown = false;
            RiderApplication.connectionState = ConnectionState.DISCONNECTED;
            if (HomeFragment.timeOutTimer != null) {
                HomeFragment.timeOutTimer.cancel();
            }
        }

        // 清空时间显示和数据
        AppState.formattedTime = "00:00:00";
        AppState.formattedTimeDetail = "00:00:00";
        AppState.elapsedMillis = 0;
        // 关闭VPN服务
        try {
            // OpenVPNService is stopped through the application context, then stopSelf ends this
            // service, whose onDestroy unregisters the receiver and cancels the timer.
            Intent vpnServiceIntent = new Intent(RiderApplication.appContext, OpenVPNService.class);
            RiderApplication.appContext.stopService(vpnServiceIntent);
            // 停止当前服务实例
            stopSelf();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregistering twice, such as here and again in onDestroy, makes unregisterReceiver throw;
     * the catch prints the error and carries on.
     */
    public void exit() {
        try {
            if (mMsgReceiver != null) {
                unregisterReceiver(mMsgReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8.0 and later the service goes to the foreground at once, showing a
            // status notification under id 10002.
            startForeground(10002, AppUtils.showStatusNotification(RiderBaseService.this,getString(R.string.hn)));
        }
        // 动态注册接收器
        mMsgReceiver = new MsgReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(UPDATE_CONNECT_INFO_BROADCAST);
        filter.addAction(CONNECT_STOP);
        filter.addAction(ALARM_WEAK_ACTION);
        // From Android 13 the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMsgReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mMsgReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (mMsgReceiver != null) {
                unregisterReceiver(mMsgReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
            long_milli_seconds = 0;
        }
        super.onDestroy();
    }

    public class MsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // CONNECT_STOP only halts and clears the countdown. The AppState times, the byte
            // counts and the pending alarm stay in place, so the alarm can still call stopConnect
            // later.
            if (CONNECT_STOP.equals(action)) {
                //停止计时器
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                    mCountDownTimer = null;
                    long_milli_seconds = 0;
                }
            } else if (ALARM_WEAK_ACTION.equals(action)) {
                // 自动断开
                stopConnect();
            } else {
                // Only UPDATE_CONNECT_INFO_BROADCAST reaches this branch. A missing type extra
                // counts as 0 and starts or restarts the timer; any other type is ignored.
                int type = intent.getIntExtra(UPDATE_CONNECT_TYPE, 0);
                if (type == 0) {
                    startTimer();
                }
            }
        }
    }

    /**
     * Schedules one wall-clock alarm autoDisconnectMinutes from now; with the default of 5 it
     * fires 300,000 ms later.
     */
    private void startTask() {
        MMKV setting = MMKV.mmkvWithID("app_config_setting");
        int autoDisconnectMinutes = setting.decodeInt("auto_disconnect_time", 5);
        Intent mIntent = new Intent();
        mIntent.setAction(ALARM_WEAK_ACTION);
        mIntent.setPackage(RiderApplication.appContext.getPackageName());
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getBroadcast(
                    RiderApplication.appContext, 0, mIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(
                    RiderApplication.appContext, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        AlarmManager mAlarmManager = (AlarmManager) RiderApplication.appContext.getSystemService(Context.ALARM_SERVICE);
        // The same request code 0 and action yield a matching PendingIntent each time, so this
        // cancel removes any earlier alarm before the new one is set.
        mAlarmManager.cancel(pendingIntent);
        long triggerTimeAlarm = Calendar.getInstance().getTimeInMillis() + autoDisconnectMinutes * 60L * 1000L;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On Android 6.0 and later the exact alarm can fire even in Doze idle mode, and
            // RTC_WAKEUP wakes the device at the set time.
            mAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTimeAlarm, pendingIntent);
        } else {
            mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTimeAlarm, pendingIntent);
        }
    }
}
