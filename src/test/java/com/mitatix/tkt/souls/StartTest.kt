package com.mitatix.tkt.souls

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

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
}
