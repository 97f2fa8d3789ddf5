/*
 * Stand-in for FirebaseUI Auth, the sign-in service's screens, which are not rebuilt here. The
 * sign-in intent names the offered providers and opens no screen.
 */
package com.firebase.ui.auth

import android.content.Intent

class AuthUI private constructor() {

    class IdpConfig(val providerId: String) {
        class GoogleBuilder {
            fun build() = IdpConfig("google.com")
        }
    }

    class SignInIntentBuilder {
        private var providers = listOf<IdpConfig>()

        fun setAvailableProviders(providers: List<IdpConfig>) = apply { this.providers = providers }

        fun build(): Intent = Intent(ACTION_SIGN_IN)
            .putStringArrayListExtra(EXTRA_PROVIDERS, ArrayList(providers.map { it.providerId }))
    }

    fun createSignInIntentBuilder() = SignInIntentBuilder()

    companion object {
        const val ACTION_SIGN_IN = "com.firebase.ui.auth.SIGN_IN"
        const val EXTRA_PROVIDERS = "providers"
        private val instance = AuthUI()

        @JvmStatic
        fun getInstance() = instance
    }
}

class IdpResponse private constructor() {
    companion object {
        /** Null when the sign-in screen gave back no data, as when it was cancelled. */
        @JvmStatic
        fun fromResultIntent(data: Intent?) = data?.let { IdpResponse() }
    }
}
