/*
 * Covers the sign-in screen that a signed-out launch reaches after the five-second splash. The
 * Google button starts the AuthUI intent only when Play Services reports SUCCESS. A cancelled
 * result stays on the screen, and an OK result goes home with nothing behind it. A user signed in
 * before or after launch is sent home with a "Signed in" toast. PlayServicesPresent, listed in one
 * test's @Config, makes the availability check return SUCCESS; without it, a dialog is expected.
 */
package com.mitatix.tkt.souls

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import com.firebase.ui.auth.AuthUI
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Stands in for a device where Play Services is installed and up to date. */
@Implements(GoogleApiAvailability::class)
class PlayServicesPresent {
    /**
     * Robolectric runs this in place of the real method, but only in tests that list this class
     * among their shadows.
     */
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context) = ConnectionResult.SUCCESS
}

class SignInTest : AppTest() {

    /** Starts signed out and waits out the splash screen. */
    private fun startOnSignIn() = start().also { idle(5000) }

    private fun tapGoogle(app: MainActivity) =
        (app.findViewById<ViewGroup>(R.id.sign_in_button).getChildAt(0)).performClick()

    @Test
    fun splashSendsSignedInUserHome() {
        FirebaseAuth.getInstance().currentUser = FirebaseUser()
        val app = start()
        assertEquals("Signed in", ShadowToast.getTextOfLatestToast())

        idle(5000)
        assertEquals(R.id.homeFragment, app.nav.currentDestination?.id)
        assertNull(app.nav.previousBackStackEntry)
    }

    @Test
    @Config(shadows = [PlayServicesPresent::class])
    fun googleSignInGoesHomeOnlyWhenItSucceeds() {
        val app = startOnSignIn()
        tapGoogle(app)
        val started = shadowOf(app).nextStartedActivityForResult.intent
        assertEquals(AuthUI.ACTION_SIGN_IN, started.action)
        assertEquals(listOf("google.com"), started.getStringArrayListExtra(AuthUI.EXTRA_PROVIDERS))

        // With null data, IdpResponse.fromResultIntent gives null, and the screen must stay on
        // authFragment.
        shadowOf(app).receiveResult(started, Activity.RESULT_CANCELED, null)
        idle()
        assertEquals(R.id.authFragment, app.nav.currentDestination?.id)

        tapGoogle(app)
        // An empty Intent as data makes fromResultIntent return a response, unlike the null above.
        shadowOf(app).receiveResult(shadowOf(app).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent())
        idle()
        assertEquals(R.id.homeFragment, app.nav.currentDestination?.id)
        assertNull(app.nav.previousBackStackEntry)
    }

    @Test
    fun withoutPlayServicesTheDialogShowsAndGoogleStartsNothing() {
        val app = startOnSignIn()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        tapGoogle(app)
        assertNull(shadowOf(app).nextStartedActivityForResult)
    }

    @Test
    fun signInScreenForwardsUserAlreadySignedIn() {
        val app = start()
        // The user appears only after launch, yet before the splash ends. Home must still follow
        // with no entry behind it, so a signed-in state set late is still noticed.
        FirebaseAuth.getInstance().currentUser = FirebaseUser()
        idle(5000)
        assertEquals("Signed in", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.homeFragment, app.nav.currentDestination?.id)
        assertNull(app.nav.previousBackStackEntry)
    }
}
