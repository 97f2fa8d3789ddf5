/*
 * Lets a user sign in with a Google account through the FirebaseUI sign-in screen, then moves them
 * to the home destination. onCreateView binds the views and builds the auth-state listener. It
 * wires click handling only when Google Play services are usable. onStart and onStop add and
 * remove that listener on the shared FirebaseAuth instance. Navigation to home happens on either
 * of two paths: the listener sees a non-null current user, or onActivityResult gets RESULT_OK for
 * the sign-in request code.
 */
package com.mitatix.tkt.souls

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.IdpResponse
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.SignInButton
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser

class AuthFragment : Fragment() , View.OnClickListener{

    /**
     * Only the Google provider is listed, so the FirebaseUI screen offers that single option.
     */
    val providers = arrayListOf(
        AuthUI.IdpConfig.GoogleBuilder().build()
    )
    /**
     * onActivityResult matches this code to recognise the result of the sign-in activity that
     * onClick starts.
     */
    private val RC_SIGN_IN  = 1822

    private lateinit var auth: FirebaseAuth

    /**
     * setupFirebaseAuth fills this in, and onStart dereferences it with !!, so it must be set
     * before the fragment starts.
     */
    private var mAuthListener: FirebaseAuth.AuthStateListener? = null
    private var mGoogleSignInClient: GoogleSignInClient? = null
    private var mAuth: FirebaseAuth? = null
    private lateinit var mEmail: EditText
    private lateinit var mPassword: EditText
    private lateinit var mSignIn:Button
    private lateinit var mSignUp:Button
    private var meEmail: TextInputLayout? = null
    private var mePassword: TextInputLayout? = null
    private lateinit var mProgressBar: ProgressBar
    private var meProgressBar: TextInputLayout? = null
    private lateinit var mgoogle: SignInButton
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    companion object {
        private var TAG = "LoginActivity"
        private var ERROR_DIALOG_REQUEST = 9001
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val thisView= inflater.inflate(R.layout.fragment_auth, container, false)

        auth = FirebaseAuth.getInstance()

        //widget
        mEmail = thisView.findViewById(R.id.email)
        mPassword = thisView.findViewById(R.id.password)
        mProgressBar = thisView.findViewById(R.id.progressBar)
        mgoogle = thisView.findViewById(R.id.sign_in_button)
        // activity!! throws if the fragment is detached; onCreateView runs while it is attached.
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)

        // Configure Google Sign In
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()

        mSignUp = thisView.findViewById(R.id.sgnupbutton)
        mSignIn = thisView.findViewById(R.id.sgnbutton)

        // This must run here, before onStart registers the listener that this call creates.
        setupFirebaseAuth()

        // If Play services are missing or need user action, no click listener is set, and none of
        // the three buttons responds.
        if (servicesOK()) {
            mSignIn.setOnClickListener(this)
            mSignUp.setOnClickListener(this)
            mgoogle.setOnClickListener(this)
        }
        hideSoftKeyboard()

        return thisView
    }

    interface OnBackPressedListener {
        fun onBackPressed()
    }

    fun setupFirebaseAuth(){

        mAuthListener = object : FirebaseAuth.AuthStateListener {
            // Navigation happens only when a user is present; a null user, meaning signed out, is
            // ignored.
            override fun onAuthStateChanged(auth: FirebaseAuth) {

                val user = auth.currentUser
                if (user != null){
                    Toast.makeText(activity, "Signed in", Toast.LENGTH_SHORT).show()
                    // setPopUpTo with inclusive true removes authFragment from the back stack as
                    // part of moving to homeFragment, so Back does not return here.
                    val navOptions = NavOptions.Builder().setPopUpTo(R.id.authFragment, true).build()
                    NavHostFragment.findNavController(this@AuthFragment).navigate(R.id.homeFragment, null, navOptions)
                }
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Only the Google button's id is handled; clicks on the email sign-in and sign-up
            // buttons match no branch.
            R.id.sign_in_button ->

                startActivityForResult(AuthUI.getInstance().createSignInIntentBuilder().setAvailableProviders(
                    providers).build(), RC_SIGN_IN)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes are left to the super call only.
        if (requestCode == RC_SIGN_IN) {
            val response = IdpResponse.fromResultIntent(data)
            // Any result other than RESULT_OK, such as the user backing out, leaves this screen in
            // place.
            if (resultCode == RESULT_OK) {
                // Successfully signed in
                val user: FirebaseUser? = FirebaseAuth.getInstance().currentUser
                val navOptions = NavOptions.Builder().setPopUpTo(R.id.authFragment, true).build()
                NavHostFragment.findNavController(this).navigate(R.id.homeFragment, null, navOptions)
            }
        }
    }

    /**
     * Returns true only on ConnectionResult.SUCCESS. A resolvable error shows the Play services
     * dialog and an unresolvable one shows a toast; both return false.
     */
    fun servicesOK(): Boolean {
        Log.d(TAG, "servicesOK: Checking Google Services.")
        val available: Int =
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity)

        if (available ==ConnectionResult.SUCCESS) {
            //Everything's fine
            Log.d(TAG, "servicesOK: Play Services is OK")

            return true

        } else if (GoogleApiAvailability.getInstance().isUserResolvableError(available)) {
            //an error occured, but it's resolvable
            Log.d(TAG, "servicesOK: an error occured, but it's resolvable.")
            // ERROR_DIALOG_REQUEST is the request code passed for the dialog's resolution
            // activity.
            val dialog = GoogleApiAvailability.getInstance().getErrorDialog(activity!!, available, ERROR_DIALOG_REQUEST)
            dialog.show()

        } else {
            Toast.makeText(activity, "Can't connect to services", Toast.LENGTH_SHORT).show()
        }
        return false

    }

    private fun isEmpty(string: String): Boolean{
        return string == ""
    }

    private fun showDialog(){
        mProgressBar.visibility = View.VISIBLE
    }

    private fun hideDialog(){
        // Only a VISIBLE bar is changed, so a GONE bar stays GONE.
        if (mProgressBar.visibility == View.VISIBLE) {
            mProgressBar.visibility = View.INVISIBLE
        }
    }

    private fun hideSoftKeyboard(){

        // This applies to the whole host activity window, not just this fragment, and keeps the
        // keyboard hidden when the window gains focus.
        activity!!.window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    override fun onStart() {
        super.onStart()
        // The !! throws if setupFirebaseAuth has not run yet; onCreateView calls it before the
        // fragment starts.
        FirebaseAuth.getInstance().addAuthStateListener(mAuthListener!!)
    }

    override fun onStop() {
        super.onStop()
        // Removing the listener on stop keeps it from navigating while the fragment is off screen.
        if (mAuthListener != null) {
            FirebaseAuth.getInstance().removeAuthStateListener(mAuthListener!!)
        }
    }

}
