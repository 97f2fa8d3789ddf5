/*
 * Gives each Robolectric test a launched MainActivity, its NavController and a way to advance the
 * paused main looper. FirebaseAuth, FirebaseFirestore and FirebaseRemoteConfig each hand out one
 * shared instance, so signOutAndEmptyServers resets their user, documents, values and error after
 * every test, and no test sees another's state.
 */
package com.mitatix.tkt.souls

import android.os.Looper
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts the app as its launcher does; the stand-ins' state is put back after each test. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    val MainActivity.nav: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    /**
     * idleFor moves the main looper's clock forward and runs every task due by then; the default 0
     * runs only the tasks already due.
     */
    fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @After
    fun signOutAndEmptyServers() {
        FirebaseAuth.getInstance().currentUser = null
        FirebaseFirestore.getInstance().collections.clear()
        FirebaseRemoteConfig.getInstance().serverValues.clear()
        FirebaseRemoteConfig.getInstance().fetchError = null
    }
}
