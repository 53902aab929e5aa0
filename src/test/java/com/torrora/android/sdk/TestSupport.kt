package com.torrora.android.sdk

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.torrora.android.sdk.login.HWLoginActivity
import com.torrora.android.sdk.manager.LoginManager
import com.torrora.android.sdk.model.QGUserData
import com.torrora.android.sdk.model.QGUserHolder
import com.torrora.android.sdk.network.ApiError
import com.torrora.android.sdk.network.JsonCallback
import com.torrora.android.sdk.ui.AgreementPrefs
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import stubs.signin.SignInActivity
import java.io.File
import java.net.ServerSocket
import java.time.Duration
import java.util.Collections
import kotlin.concurrent.thread

/** The server stand-in (stubs/server), started once as its own process as the README starts it. */
object ServerStandIn {
    /**
     * This is a synchronized list because the reader thread adds lines while tests read them.
     */
    private val output: MutableList<String> = Collections.synchronizedList(ArrayList())

    /**
     * The server starts on first use only and serves every test in the JVM. Its port comes from a
     * socket closed at once.
     */
    val url: String by lazy {
        val port = ServerSocket(0).use { it.localPort }
        val java = File(System.getProperty("java.home"), "bin/java").path
        // The java launcher runs a single source file directly.
        val process = ProcessBuilder(java, "stubs/server/SdkServer.java", "$port").redirectErrorStream(true).start()
        // The server process is killed when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        // A daemon thread keeps draining output, so a full pipe can't block the server, and the
        // thread never keeps the JVM alive.
        thread(isDaemon = true) { process.inputStream.bufferedReader().forEachLine { output.add(it) } }
        // Startup may take up to 30 seconds.
        await(30) { printed("SdkServer listening") != null }
        "http://localhost:$port"
    }

    /**
     * Iterating a synchronized list needs its lock held by hand.
     */
    fun printed(prefix: String): String? = synchronized(output) { output.lastOrNull { it.startsWith(prefix) } }

    /**
     * These are code lines already handed out, so a second request waits for a newer code. It is
     * read only from the test thread.
     */
    private val taken = HashSet<String>()

    /** The newest code the server printed as mailed to this account, once it is printed. */
    fun mailCode(account: String): String {
        var line: String? = null
        await {
            line = printed("mail code $account ")
            line != null && line !in taken
        }
        taken.add(line!!)
        return line!!.substringAfterLast(' ')
    }
}

/** Runs the main looper until done() holds; answers from the server arrive on it. */
fun await(seconds: Int = 10, done: () -> Boolean) {
    // This is a wall-clock deadline.
    val end = System.currentTimeMillis() + seconds * 1000L
    while (true) {
        // Main-looper callbacks only run while the looper is idled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (done()) return
        // A timeout throws IllegalStateException("timed out").
        check(System.currentTimeMillis() < end) { "timed out" }
        // A real sleep lets background threads, such as network calls, make progress.
        Thread.sleep(20)
    }
}

/** A setting of the host app: its manifest meta-data. */
fun setting(key: String, value: Any) {
    val app = RuntimeEnvironment.getApplication()
    val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!
    // The package info may not have a meta-data bundle yet.
    if (info.metaData == null) info.metaData = Bundle()
    // Every value is stored as text. AppConfig returns it as is, so true reads back as "true".
    info.metaData.putString(key, value.toString())
}

/** What the game hears. */
class Game : QGCallback {
    var init: String? = null
    val logins = ArrayList<QGUserHolder>()
    val pays = ArrayList<String>()

    override fun onInitFinished(success: Boolean, msg: String) {
        // QGSdkTest checks the "failed: " prefix.
        init = if (success) "ok" else "failed: $msg"
    }

    override fun onLoginResult(holder: QGUserHolder) {
        logins.add(holder)
    }

    override fun onPayResult(success: Boolean, msg: String) {
        pays.add(if (success) "ok" else "failed: $msg")
    }
}

/** The game's activity after QGSdk.init against the server stand-in, with the given settings. */
fun startGame(vararg settings: Pair<String, Any>): Pair<Activity, Game> {
    // Later settings are applied after server_url, so they can override it.
    setting("server_url", ServerStandIn.url)
    settings.forEach { setting(it.first, it.second) }
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val game = Game()
    QGSdk.getInstance().init(activity, game)
    await { game.init != null }
    // A failed init fails the test here.
    assertEquals("ok", game.init)
    return activity to game
}

/** Builds the next started activity of [type] (Robolectric lists every start, for a result or not). */
fun <T : Activity> next(from: Activity, type: Class<T>): T {
    var intent: Intent
    // Starts of other types are skipped. The test fails once the queue runs out.
    do {
        intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("${type.simpleName} not started")
    } while (intent.component?.className != type.name)
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** Signs in at the provider stand-in once [from] starts it, with [account] ("" gives an error, null cancels). */
fun signIn(from: Activity, account: String?) {
    // This polls until a SignInActivity has been started for a result.
    var next: ShadowActivity.IntentForResult? = null
    await {
        next = shadowOf(from).nextStartedActivityForResult
        next?.intent?.component?.className == SignInActivity::class.java.name
    }
    val started = next!!
    val standIn = Robolectric.buildActivity(SignInActivity::class.java, started.intent).setup().get()
    if (account == null) {
        // button2 is the negative button, which cancels. button1 is the positive button, which
        // signs in.
        standIn.findViewById<View>(android.R.id.button2).performClick()
    } else {
        standIn.findViewById<EditText>(android.R.id.edit).setText(account)
        standIn.findViewById<View>(android.R.id.button1).performClick()
    }
    // The result is handed back as if the sign-in page had finished. A missing result intent
    // becomes an empty Intent.
    shadowOf(from).receiveResult(started.intent, shadowOf(standIn).resultCode, shadowOf(standIn).resultIntent ?: Intent())
}

/** Runs one SDK request and returns its answer; a refusal fails the test. */
@Suppress("UNCHECKED_CAST")
fun <T> call(request: (JsonCallback<T>) -> Unit): T {
    // This holds either the result or the ApiError. A null result looks like no answer yet and
    // times out.
    var answer: Any? = null
    request(object : JsonCallback<T> {
        override fun onSuccess(result: T) {
            answer = result
        }

        override fun onFailed(error: ApiError) {
            answer = error
        }
    })
    await { answer != null }
    if (answer is ApiError) throw AssertionError((answer as ApiError).message)
    return answer as T
}

/** A new account at the server stand-in, registered with its mailed code. */
fun registerAccount(password: String = "secret1"): QGUserData {
    // nanoTime gives each call a new address.
    val email = "player${System.nanoTime()}@game.test"
    // The code is requested first, and mailCode then waits for the server to print it.
    call<JSONObject> { LoginManager.sendCode(email, 1, it) }
    return call { LoginManager.register(email, password, ServerStandIn.mailCode(email), "", it) }
}

/** The login screen as QGSdk.login opens it once the user has agreed. */
fun openLogin(game: Activity): HWLoginActivity {
    // Agreement is stored first, so login opens the login screen.
    AgreementPrefs.setAgreed(game, true)
    QGSdk.getInstance().login(game)
    return next(game, HWLoginActivity::class.java)
}
