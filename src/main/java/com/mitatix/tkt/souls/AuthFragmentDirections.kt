/*
 * Exposes the authFragment-to-homeFragment action as NavDirections; the private constructor leaves
 * only the companion function usable.
 */
package com.mitatix.tkt.souls

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class AuthFragmentDirections private constructor() {
    companion object {
        fun actionAuthFragmentToHomeFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_authFragment_to_homeFragment)
    }
}
