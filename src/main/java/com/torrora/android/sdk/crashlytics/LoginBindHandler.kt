/*
 * Picks the next step after a bind-status check for a login open type. checkBindStatus reads the
 * bind flag that matches the type from LoginManager.getBindInfo(). It passes that flag to
 * bindOrLogin together with the activity held by QGSdk. bindOrLogin handles type "13" itself;
 * every other type goes straight to LoginComponent.onLoginComplete.
 */
package com.torrora.android.sdk.crashlytics

import android.app.Activity
import android.content.Intent
import com.torrora.android.sdk.QGSdk
import com.torrora.android.sdk.manager.BindInfoNotifier
import com.torrora.android.sdk.manager.LoginManager
import com.torrora.android.sdk.activity.BindEmailActivity
import com.torrora.android.sdk.login.LoginComponent

object LoginBindHandler {
    /**
     * 根据绑定结果进行下一步操作
     *
     * @param activity   context
     * @param isBindInfo boolean 是否已绑定
     * @param loginOpenType loginOpenType
     */
    fun bindOrLogin(activity: Activity, isBindInfo: Boolean, loginOpenType: String){
        if ("13" == loginOpenType) {
            // When bound, the bind listener is notified with the current uid, true and the bind
            // info. Otherwise BindEmailActivity is opened for a result.
            if (isBindInfo) {
                //已绑定邮箱
                val uid = QGSdk.getInstance().getUserData().getUid()
                val loginInfo = LoginManager.getBindInfo()
                BindInfoNotifier.getBindListener().onBindInfoChanged(uid, true, loginInfo)
            } else {
                //跳转到bindEmailActivity
                val activityIntent = Intent(activity, BindEmailActivity::class.java)
                // The result comes back to this activity's onActivityResult under request code
                // 507.
                activity.startActivityForResult(activityIntent, 507)
            }
        } else {
            LoginComponent.onLoginComplete(activity, isBindInfo, loginOpenType)
        }
    }

    /**
     * 账户绑定页面查询结果
     *
     * @param loginOpenType loginOpenType
     */
    fun checkBindStatus(loginOpenType: String) {
        val loginInfo = LoginManager.getBindInfo()
        var bindStatus = false
        // For example, "8" reads isBindGoogle. Types not listed return without calling
        // bindOrLogin.
        when (loginOpenType) {
            "13" -> bindStatus = loginInfo.isBindEmail
            "6" -> bindStatus = loginInfo.isBindFacebook
            "8" -> bindStatus = loginInfo.isBindGoogle
            "10" -> bindStatus = loginInfo.isBindTwitter
            "11" -> bindStatus = loginInfo.isBindLine
            "14" -> bindStatus = loginInfo.isBindVk
            "16" -> bindStatus = loginInfo.isBindApple
            "21" -> bindStatus = loginInfo.isBindTapTap
            "17" -> bindStatus = loginInfo.isBindPlay
            "9" -> bindStatus = loginInfo.isBindNaver
            else -> return
        }
        // Uses the activity held by QGSdk, since this method receives no activity from its caller.
        val activity = QGSdk.getInstance().activity
        LoginBindHandler.bindOrLogin(activity, bindStatus, loginOpenType)
    }
}
