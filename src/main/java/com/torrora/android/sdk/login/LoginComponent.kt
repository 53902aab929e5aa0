package com.torrora.android.sdk.login

import android.content.Intent
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.config.ConfigManager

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
            configManager.fragmentLogin -> FragmentLoginPage.newInstance()
            configManager.pageFactory -> LoginPageFactory.newInstance()
            else -> LoginFragment()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun initialize(activity: BaseActivity) {
    }

    override fun setParams(params: Map<String, Any>) {
    }
}
