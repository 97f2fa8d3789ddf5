/*
 * Shows a splash screen for five seconds, then routes by Firebase sign-in state: to the home
 * destination when a user is signed in, otherwise to the auth destination. onCreateView lets the
 * window draw without layout limits, builds the auth listener and hides the keyboard. onStart
 * registers the listener, and onStop unregisters it and cancels any pending navigation. Because
 * the listener is only built in onCreateView, onStart depends on that running first, which the
 * fragment lifecycle provides.
 */
package com.mitatix.tkt.souls

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth

class SplashScreenFragment : Fragment() {

    private var mAuthListener: FirebaseAuth.AuthStateListener? = null
    private var firebaseAnalytics: FirebaseAnalytics? = null
    // Holds the delayed navigation, so onStop can drop it before the screen goes away.
    private val handler = Handler()


    companion object {

        private const val TAG = "SplashScreenFragment"
        private const val ERROR_DIALOG_REQUEST = 9001
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_splash_screen, container, false)

        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen edges, so the splash layout
        // can draw behind the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity!!.window
                .setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                )
        }
        setupFirebaseAuth()

        hideSoftKeyboard()
        return v
    }

    private fun hideSoftKeyboard() {

        // SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the soft keyboard hidden whenever this window gains
        // focus.
        activity!!.window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        )
    }

    fun setupFirebaseAuth()
    {

        // Firebase calls the listener once on registration with the current state, and again on
        // each sign-in or sign-out. Each of those calls queues a new delayed navigation.
        mAuthListener = FirebaseAuth.AuthStateListener { firebaseAuth ->
            if (firebaseAuth.currentUser != null) {
                Toast.makeText(activity,"Signed in",Toast.LENGTH_SHORT).show()
                // User is signed in
                    // Both branches wait 5000 ms, then pop the splash screen inclusively so Back
                    // does not return to it.
                    handler.postDelayed(object : Runnable {
                        override fun run() {
                            val options = NavOptions.Builder()
                                .setPopUpTo(R.id.splashScreenFragment, true)
                                .build()
                            NavHostFragment.findNavController(this@SplashScreenFragment).navigate(R.id.homeFragment,null,options)

                        }
                    }, 5000)

            }else  {
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        val options = NavOptions.Builder()
                            .setPopUpTo(R.id.splashScreenFragment, true)
                            .build()
                        NavHostFragment.findNavController(this@SplashScreenFragment).navigate(R.id.authFragment,null,options)

                    }
                }, 5000)
            }
        }
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. A resolvable problem shows Google's error
     * dialog with request code 9001, and any other result shows a toast; both of these return
     * false.
     */
    fun servicesOK(): Boolean {
        Log.d(TAG, "servicesOK: Checking Google Services.")
        val availability = GoogleApiAvailability.getInstance()
        val available = availability.isGooglePlayServicesAvailable(activity)

        if (available == ConnectionResult.SUCCESS) {
            Log.d(TAG, "servicesOK: Play Services is OK")
            return true
        } else if (availability.isUserResolvableError(available)) {
            Log.d(TAG, "servicesOK: an error occured, but it's resolvable.")
            val dialog = availability.getErrorDialog(
                activity!!,
                available,
                ERROR_DIALOG_REQUEST
            )
            dialog.show()
        } else {
            Toast.makeText(activity, "Can't connect to services", Toast.LENGTH_SHORT).show()
        }

        return false
    }

    override fun onStart() {
        super.onStart()

        // Listens only while started; onStop removes it with any pending navigation, and the
        // listener's call on registration here schedules it again.
        FirebaseAuth.getInstance().addAuthStateListener(mAuthListener!!)
    }

    override fun onStop() {
        super.onStop()

        if (mAuthListener != null) {
            FirebaseAuth.getInstance().removeAuthStateListener(mAuthListener!!)
            // Passing null removes every pending runnable and message on this handler, so a
            // navigation queued before stopping never runs against a stopped fragment.
            handler.removeCallbacksAndMessages(null)

        }

    }


}
