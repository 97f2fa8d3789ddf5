/*
 * Exposes the createAuthFragment-to-authVerificationFragment action as NavDirections without
 * arguments; the private constructor leaves only the companion function usable.
 */
package com.mitatix.tkt.souls

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class CreateAuthFragmentDirections private constructor() {
    companion object {
        fun actionCreateAuthFragmentToAuthVerificationFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_createAuthFragment_to_authVerificationFragment)
    }
}
