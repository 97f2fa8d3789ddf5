/*
 * Checks the splash timing: a signed-out launch is still on the splash at 4000 ms and reaches
 * authFragment at 5000 ms, with the splash gone from the back stack.
 */
package com.mitatix.tkt.souls

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric

class StartTest : AppTest() {

    @Test
    fun startsOnSplashThenShowsSignInToNobody() {
        val app = start()
        assertEquals(R.id.splashScreenFragment, app.nav.currentDestination?.id)

        idle(4000)
        assertEquals(R.id.splashScreenFragment, app.nav.currentDestination?.id)
        idle(1000)
        assertEquals(R.id.authFragment, app.nav.currentDestination?.id)
        assertNull(app.nav.previousBackStackEntry)
    }

    @Test
    fun splashTurnedOrLeftWithinFiveSecondsLeadsOnOnce() {
        // Recreating at 2000 ms and staying stopped for 5000 ms must not fire the move early or
        // twice. After resume the splash still shows, and only 5000 ms more lead to a single
        // authFragment entry.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle(2000)
        controller.recreate()
        idle(2000)
        controller.pause().stop()
        idle(5000)
        controller.start().resume()
        assertEquals(R.id.splashScreenFragment, controller.get().nav.currentDestination?.id)
        idle(5000)
        assertEquals(R.id.authFragment, controller.get().nav.currentDestination?.id)
        assertNull(controller.get().nav.previousBackStackEntry)
    }
}
