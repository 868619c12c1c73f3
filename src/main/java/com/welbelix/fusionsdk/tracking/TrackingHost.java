/*
 * Runs one repeating role report on the main looper and acts as its result callback, which only
 * logs. startRoleBeat cancels the pending beat and sends the first report at once on the calling
 * thread. The beat then reposts itself every 60000 ms.
 */
package com.welbelix.fusionsdk.tracking;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.welbelix.fusionsdk.entity.GameRoleInfo;
import com.welbelix.fusionsdk.inf.IFusionRequestCallback;
import com.welbelix.fusionsdk.util.MkLog;

/**
 * 角色心跳：提交角色后立即上报一次，之后每 BEAT_INTERVAL 毫秒上报一次
 */
public class TrackingHost implements IFusionRequestCallback {
    public static final long BEAT_INTERVAL = 60 * 1000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable beat;

    public void startRoleBeat(final Activity activity, final GameRoleInfo roleInfo) {
        // Cancels the previous role's pending beat, so only one loop runs at a time.
        handler.removeCallbacks(beat);
        beat = new Runnable() {
            @Override
            public void run() {
                new RoleBeatTrackingCallback(TrackingHost.this, activity, TrackingHost.this, activity, roleInfo).request();
                handler.postDelayed(this, BEAT_INTERVAL);
            }
        };
        beat.run();
    }

    @Override
    public void onSuccess(String result) {
        MkLog.d("角色心跳成功 " + result);
    }

    @Override
    public void onFail(String msg) {
        MkLog.d("角色心跳失败 " + msg);
    }
}
