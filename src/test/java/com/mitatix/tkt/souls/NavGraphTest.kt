/*
 * Checks that each generated Directions object names an action that leads from its source
 * destination in the graph to the expected target. The first two navigations also run through the
 * live controller, starting from the splash.
 */
package com.mitatix.tkt.souls

import org.junit.Assert.assertEquals
import org.junit.Test

class NavGraphTest : AppTest() {

    @Test
    fun directionsLeadFromTheirScreenToTheirTarget() {
        val app = start()
        app.nav.navigate(SplashScreenFragmentDirections.actionSplashScreenFragmentToAuthFragment())
        assertEquals(R.id.authFragment, app.nav.currentDestination?.id)
        app.nav.navigate(AuthFragmentDirections.actionAuthFragmentToHomeFragment())
        assertEquals(R.id.homeFragment, app.nav.currentDestination?.id)

        val graph = app.nav.graph
        // Each entry maps directions to a (source, target) pair. findNode looks up the source, and
        // getAction finds the action by actionId on that node. The !! fails the test when either
        // lookup gives null.
        mapOf(
            SplashScreenFragmentDirections.actionSplashScreenFragmentToAuthFragment() to
                (R.id.splashScreenFragment to R.id.authFragment),
            SplashScreenFragmentDirections.actionSplashScreenFragmentToCreateAuthFragment() to
                (R.id.splashScreenFragment to R.id.createAuthFragment),
            SplashScreenFragmentDirections.actionSplashScreenFragmentToHomeFragment() to
                (R.id.splashScreenFragment to R.id.homeFragment),
            AuthFragmentDirections.actionAuthFragmentToHomeFragment() to
                (R.id.authFragment to R.id.homeFragment),
            CreateAuthFragmentDirections.actionCreateAuthFragmentToAuthVerificationFragment() to
                (R.id.createAuthFragment to R.id.authVerificationFragment),
            authVerificationFragmentDirections.actionAuthVerificationFragmentToHomeFragment() to
                (R.id.authVerificationFragment to R.id.homeFragment)
        ).forEach { (directions, route) ->
            assertEquals(route.second, graph.findNode(route.first)!!.getAction(directions.actionId)!!.destinationId)
        }
    }
}
