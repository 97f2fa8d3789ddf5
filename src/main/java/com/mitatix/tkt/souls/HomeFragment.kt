/*
 * Collects a visitor's name, email, phone, location, age and spinner choice, and saves them as one
 * Hamlet record in Firestore. onCreateView binds the views, makes the fragment the save button's
 * click handler and starts a Remote Config fetch. onClick then reads and trims the fields, checks
 * them with validateInputs and adds the record to a collection named by the Remote Config key
 * data_store_primary. Until a fetch is activated, that key resolves to the defaults in
 * R.xml.remote_datastore.
 */
package com.mitatix.tkt.souls

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.Fragment

import com.mitatix.tkt.souls.models.Hamlet
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.wajahatkarim3.easyvalidation.core.view_ktx.nonEmpty
import com.wajahatkarim3.easyvalidation.core.view_ktx.validEmail
import com.wajahatkarim3.easyvalidation.core.view_ktx.validNumber

class HomeFragment : Fragment(), View.OnClickListener {

    private var firebaseAnalytics: FirebaseAnalytics? = null
    private var editTextEmail: EditText? = null
    private var editTextPh: EditText? = null
    private var editTextName: EditText? = null
    private var editTextLoc: EditText? = null
    private var editTextAge: EditText? = null
    private var newvisitor_or_salvation: AppCompatSpinner? = null
    private var progressBar: ProgressBar? = null
    private var db: FirebaseFirestore? = null
    val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()


    /**
     * Stops at the first failing check, in the order name, phone, email, location, age. Only phone
     * and email mark their field with an error and take focus. The others fail without marking
     * anything, so onClick's toast is the only cue.
     */
    private fun validateInputs(
            name: String,
            email: String,
            loc: String,
            ph:String,
            newv_or_salvation:String,age:String
    ): Boolean {

        if (!name.nonEmpty()) return false

        if (!(ph.nonEmpty() && ph.validNumber()))
        {
            editTextPh!!.error = "Phone is required"
            editTextPh!!.requestFocus()
            return false
        }

        if (!(email.nonEmpty() && email.validEmail()))
        {
            editTextEmail!!.error = "Email is required"
            editTextEmail!!.requestFocus()
            return false
        }

        if (!loc.nonEmpty()) return false

        return age.nonEmpty()



    }

    override fun onClick(v: View) {

        // Trimming drops leading and trailing characters at or below a space, tabs and newlines
        // included, so a name typed as " Ann " is stored as "Ann" and a field of blanks counts as
        // empty.
        val name = editTextName!!.text.toString().trim { it <= ' ' }
        val email = editTextEmail!!.text.toString().trim { it <= ' ' }
        val ph = editTextPh!!.text.toString().trim { it <= ' ' }
        val loc = editTextLoc!!.text.toString().trim { it <= ' ' }
        val age  = editTextAge!!.text.toString().trim { it <= ' ' }
        val new_or_salvation = newvisitor_or_salvation!!.selectedItem.toString()

        // Shown before validation; a rejected form or the write's listeners hide it again.
        progressBar!!.visibility = View.VISIBLE

        if (!validateInputs(name, email, loc, ph,new_or_salvation,age)) {
            Toast.makeText(activity, "Please fill all the details", Toast.LENGTH_LONG).show()
            progressBar!!.visibility = View.INVISIBLE

            return
        } else
            if (validateInputs(name,email,loc,ph,new_or_salvation,age))
            {
                // The record goes to central-cmpus/services-data/ followed by the
                // data_store_primary value. add() lets Firestore choose the document id, so every
                // successful click creates a new document, even for identical input.
                val hamlet = Hamlet(name, email, loc, ph, new_or_salvation,age)
                db!!.collection("central-cmpus")
                        .document("services-data")
                        .collection(firebaseRemoteConfig.getString("data_store_primary"))
                        .add(hamlet)
                        .addOnSuccessListener {
                            Toast.makeText(
                                    activity,
                                    "Success!",
                                    Toast.LENGTH_LONG
                            ).show()

                            // Only the text fields are cleared; the spinner keeps its selection
                            // for the next entry.
                            editTextEmail!!.text.clear()
                            editTextPh!!.text.clear()
                            editTextLoc!!.text.clear()
                            editTextName!!.text.clear()
                            progressBar!!.visibility = View.INVISIBLE
                            editTextAge!!.text.clear()
                        }

                        .addOnFailureListener { e ->
                            Toast.makeText(
                                    activity,
                                    e.message,
                                    Toast.LENGTH_LONG
                            ).show()
                            // The inputs are left filled on failure, so the user can submit again
                            // after reading the error.
                            progressBar!!.visibility = View.INVISIBLE

                        }
            }



    }



    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val root = inflater.inflate(R.layout.home_test, container, false)

        db = FirebaseFirestore.getInstance()

        editTextName = root.findViewById(R.id.inname)
        editTextEmail = root.findViewById(R.id.inmail)
        editTextPh = root.findViewById(R.id.inphone)
        editTextLoc = root.findViewById(R.id.inloc)
        editTextAge = root.findViewById(R.id.inage)
        newvisitor_or_salvation = root.findViewById(R.id.spinner)
        progressBar = root.findViewById(R.id.pbar)

        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        root.findViewById<View>(R.id.inbutton_save).setOnClickListener(this)


        // Developer mode makes fetchRemoteConfigValues use a cache expiration of 0, so it has to
        // be set before that call reads it.
        val firebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(true)
                .build()
        firebaseRemoteConfig.setConfigSettings(firebaseRemoteConfigSettings)
        firebaseRemoteConfig.setDefaults(R.xml.remote_datastore)
        fetchRemoteConfigValues()

        initializeFirebaseRemoteConfig()
        return root
    }

    /**
     * Reapplies developer mode and the XML defaults after onCreateView has already started the
     * fetch.
     */
    private fun initializeFirebaseRemoteConfig() {

        val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(true)
                .build()

        firebaseRemoteConfig.setConfigSettings(configSettings)
        firebaseRemoteConfig.setDefaults(R.xml.remote_datastore)
    }


    private fun fetchRemoteConfigValues() {
        // The expiration is in seconds: 5000 lets cached values stand for about 83 minutes, while
        // developer mode sets 0 so every fetch goes to the server.
        var cacheExpiration: Long = 5000
        if (firebaseRemoteConfig.info.configSettings.isDeveloperModeEnabled) {
            cacheExpiration = 0
             }
        // Without an attached activity nothing is fetched. Passing the activity to
        // addOnCompleteListener ties the listener to it, so it is dropped when that activity
        // stops.
        activity?.let {
            firebaseRemoteConfig.fetch(cacheExpiration)
                    .addOnCompleteListener(it) { task ->
                        if (task.isSuccessful) {
                            Log.d("Remote", "fetched values from server")
                            // Fetched values take effect only once activated; until then,
                            // getString keeps returning the defaults or earlier activated values.
                            firebaseRemoteConfig.activateFetched()
                        }else{
                            Toast.makeText(activity, "Failed to get remote configuration",
                                Toast.LENGTH_SHORT).show()
                        }
                    }






        }
    }
}
