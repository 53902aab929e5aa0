package com.torrora.android.sdk.login

import android.app.Activity
import android.content.Intent
import com.torrora.android.sdk.QGSdk
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.config.ConfigManager
import com.torrora.android.sdk.manager.BindInfoNotifier
import com.torrora.android.sdk.manager.LoginManager

/**
 * Login 模块组件
 * 统一管理登录相关的配置和创建
 */
object LoginComponent: LoginRouter {

    /**
     * 创建默认的登录页面实现
     *
     * @return 默认登录页面实例
     */
    override fun createDefaultPage(): LoginPage {
        return LoginFragment()
    }

    /**
     * 获取登录页面实例
     * 每次调用都会重新从 ConfigManager 读取配置
     *
     * @return 登录页面实例
     */
    override fun getLoginPage(): LoginPage {
        // Read fresh on every call, so a config change applies to the next page created.
        val configManager = ConfigManager.getInstance()
        // Order matters: fragmentLogin wins over pageFactory when both are set; neither set falls
        // back to LoginFragment.
        return when {
            configManager.fragmentLogin -> LoginFragment()
            configManager.pageFactory -> LoginFragment()
            else -> LoginFragment()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun initialize(activity: BaseActivity) {
    }

    override fun setParams(params: Map<String, Any>) {
    }

    /**
     * The bind state of a login type other than email: the game's bind listener hears it.
     */
    fun onLoginComplete(activity: Activity, isBindInfo: Boolean, loginOpenType: String) {
        BindInfoNotifier.getBindListener()?.onBindInfoChanged(QGSdk.getInstance().getUserData().getUid(), isBindInfo, LoginManager.getBindInfo())
    }
}
