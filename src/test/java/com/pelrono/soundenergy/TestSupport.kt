package com.pelrono.soundenergy

import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.pelrono.soundenergy.data.local.databaseDao.UserDataDao
import com.pelrono.soundenergy.data.local.models.UserDatabaseModel
import com.pelrono.soundenergy.data.model.register.RegisterResponse
import com.pelrono.soundenergy.server.ApiServer
import com.pelrono.soundenergy.ui.settings.SettingsActivity
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/**
 * Shared by the job tests: the API stand-in on a free port of this machine, which the app reaches
 * through the soundenergy.api.url setting, helpers to call it as another client would, and helpers
 * to wait for the app's network round trips.
 */
object TestSupport {
    private var server: ApiServer? = null

    /** Call from @BeforeClass: the application reads the setting when each test builds it. */
    fun startServer(): ApiServer {
        val started = ApiServer.start(0)
        server = started
        System.setProperty("soundenergy.api.url", started.baseUrl())
        return started
    }

    fun stopServer() {
        server?.stop()
        server = null
    }

    /** Runs the main looper until [done] holds, so replies posted by RxJava get delivered. */
    fun waitUntil(what: String = "condition", seconds: Int = 15, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /** The app's own UserDataDao, taken from the Dagger component. */
    fun userDao(): UserDataDao = SettingsActivity().also { MeditationApp.appComponent.inject(it) }.userDao

    fun storeUser(token: String = "token", subscribed: Boolean = false, createdAt: String = "01/01/2026") {
        userDao().saveUser(
            UserDatabaseModel(token, 1, "Ana", "ana@example.com", 1, "email", "", subscribed, createdAt, "")
        )
    }

    /** POSTs [body] as JSON to the API stand-in as another client would; returns the HTTP status and the reply. */
    fun post(path: String, vararg body: Pair<String, Any>): Pair<Int, JsonObject> {
        val c = URL(System.getProperty("soundenergy.api.url") + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(Gson().toJson(mapOf(*body)).toByteArray()) }
        val status = c.responseCode
        val reply = (if (status >= 400) c.errorStream else c.inputStream).bufferedReader().use { it.readText() }
        c.disconnect()
        return status to JsonParser.parseString(reply).asJsonObject
    }

    /** Registers a stand-in account and stores it, changed by [edit], as the app's user, as a login would. */
    fun registerAndStore(email: String = "ana${System.nanoTime()}@example.com", edit: UserDatabaseModel.() -> Unit = {}): UserDatabaseModel {
        val (status, reply) = post("auth/register", "name" to "Ana", "email" to email, "password" to "secret1")
        check(status == 200) { "auth/register answered $status: $reply" }
        val user = Gson().fromJson(reply.getAsJsonArray("data")[0], RegisterResponse::class.java).mapToDao().apply(edit)
        userDao().saveUser(user)
        return user
    }
}
