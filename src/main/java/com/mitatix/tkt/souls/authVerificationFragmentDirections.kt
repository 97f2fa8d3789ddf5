/*
 * Factory for the single navigation action from authVerificationFragment to the home destination,
 * carrying no arguments.
 */
package com.mitatix.tkt.souls

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class authVerificationFragmentDirections private constructor() {
  companion object {
    fun actionAuthVerificationFragmentToHomeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_authVerificationFragment_to_homeFragment)
  }
}
