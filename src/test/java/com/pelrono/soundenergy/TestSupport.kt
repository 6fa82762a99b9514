package com.pelrono.soundenergy

import android.os.Looper
import com.pelrono.soundenergy.data.local.databaseDao.UserDataDao
import com.pelrono.soundenergy.data.local.models.UserDatabaseModel
import com.pelrono.soundenergy.server.ApiServer
import com.pelrono.soundenergy.ui.settings.SettingsActivity
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/**
 * Shared by the job tests: the API stand-in on a free port of this machine, which the app reaches
 * through the soundenergy.api.url setting, and helpers to wait for the app's network round trips.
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
}
