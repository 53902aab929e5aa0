/*
 * Gives the SDK one shared payment manager, created lazily and guarded for use from several
 * threads. Its pay method runs the base class's payment handling first and then calls the
 * inherited callGooglePlay step with the same activity.
 */
package com.torrora.android.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.utils.log.QGLog;

import org.json.JSONObject;

public class PayManager extends BasePayManager {

    /**
     * This is volatile so that a thread reading a non-null reference outside the lock also sees a
     * fully constructed object, which the double check in getInstance depends on.
     */
    private static volatile PayManager instance;

    private PayManager() {
    }

    /**
     * The first check skips locking once the instance exists, and the second check inside the
     * class lock makes sure two threads racing on first use create only one instance.
     */
    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    public void onJsAction(String jsAction, Activity context, View webView, JSONObject jsonObject) {

    }

    @Override
    public void pay(Activity context, QGOrderInfo qgOrderInfo, QGRoleInfo qgRoleInfo) {
        // The base handling runs before the hand-off below, so anything it does to the order and
        // role is already done when callGooglePlay starts.
        super.pay(context, qgOrderInfo, qgRoleInfo);
        QGLog.d("PayManager", "callGooglePlay");
        callGooglePlay(context);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
