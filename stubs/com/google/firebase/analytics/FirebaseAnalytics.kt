/*
 * Stand-in for Google Analytics for Firebase, an analytics service, which is not rebuilt here; the
 * app logs no events, so it keeps none.
 */
package com.google.firebase.analytics

import android.content.Context

class FirebaseAnalytics private constructor() {
    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}
