/*
 * Factories for the splash screen's three navigation actions. Each returns a NavDirections that
 * carries only its action id and no arguments, ready to pass to NavController.navigate.
 */
package com.mitatix.tkt.souls

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class SplashScreenFragmentDirections private constructor() {
  companion object {
    fun actionSplashScreenFragmentToAuthFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_splashScreenFragment_to_authFragment)

    fun actionSplashScreenFragmentToCreateAuthFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_splashScreenFragment_to_createAuthFragment)

    fun actionSplashScreenFragmentToHomeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_splashScreenFragment_to_homeFragment)
  }
}
