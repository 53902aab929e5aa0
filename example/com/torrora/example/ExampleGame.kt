package com.torrora.example

import android.app.Activity
import android.os.Bundle
import com.torrora.android.sdk.QGCallback
import com.torrora.android.sdk.QGSdk
import com.torrora.android.sdk.await
import com.torrora.android.sdk.model.QGUserHolder
import com.torrora.android.sdk.setting
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * An example game: it starts the SDK, then its login, and prints what it hears.
 */
class ExampleGameActivity : Activity(), QGCallback {
    var initDone = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QGSdk.getInstance().init(this, this)
    }

    override fun onInitFinished(success: Boolean, msg: String) {
        println("game: init ${if (success) "finished" else "failed: $msg"}")
        // This is set before login starts and on failure too, so ExampleRun's wait never depends
        // on the login outcome.
        initDone = true
        if (success) {
            QGSdk.getInstance().login(this)
        }
    }

    override fun onLoginResult(holder: QGUserHolder) {
        println("game: login state ${holder.stateCode} uid ${holder.userData?.uid} ${holder.msg ?: ""}")
    }

    override fun onPayResult(success: Boolean, msg: String) {
        println("game: pay ${if (success) "ok" else "failed: $msg"}")
    }
}

/**
 * Runs the example under Robolectric against a started server stand-in (README):
 * mvn -B test -Dtest=ExampleRun -Dsdk.server=http://localhost:8090
 */
@RunWith(RobolectricTestRunner::class)
class ExampleRun {
    @Test
    fun run() {
        // The host app's manifest setting that points the SDK at its server.
        setting("server_url", System.getProperty("sdk.server", "http://localhost:8090"))
        // setup() runs onCreate, which starts the SDK's init.
        val game = Robolectric.buildActivity(ExampleGameActivity::class.java).setup().get()
        // The wait ends on either init outcome, because initDone is set on success and on failure
        // alike.
        await(30) { game.initDone }
        // This names the screen that login opened: the consent screen or the login screen. It is
        // null after a failed init, since login is only called on success.
        println("game: screen opened ${shadowOf(game).nextStartedActivity?.component?.className}")
    }
}
