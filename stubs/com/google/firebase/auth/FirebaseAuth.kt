/*
 * Stand-in for Firebase Authentication, the sign-in service, which is not rebuilt here. Nobody is
 * signed in: only a test's own call sets currentUser.
 */
package com.google.firebase.auth

class FirebaseAuth private constructor() {

    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    var currentUser: FirebaseUser? = null

    /** As with the real service, a listener hears the current state as soon as it is added. */
    fun addAuthStateListener(listener: AuthStateListener) = listener.onAuthStateChanged(this)

    /** The state never changes by itself here, so there is nothing to stop telling. */
    fun removeAuthStateListener(listener: AuthStateListener) {}

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance() = instance
    }
}

class FirebaseUser
