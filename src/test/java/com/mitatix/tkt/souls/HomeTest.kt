/*
 * Drives a signed-in user's visitor form and checks what lands in Firestore's shared collections
 * map. startOnForm sets a user before launch and idles past the splash delay. submit fills every
 * field, picks spinner position 1 and clicks save, then idles so the posted result runs. The tests
 * check that two saves make two documents in order, that an incomplete form writes nothing, and
 * that a fetched Remote Config value changes the collection path.
 */
package com.mitatix.tkt.souls

import android.view.View
import android.widget.EditText
import android.widget.Spinner
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mitatix.tkt.souls.models.Hamlet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class HomeTest : AppTest() {

    private val saved get() = FirebaseFirestore.getInstance().collections

    /** Signs in, waits out the splash screen and the form's Remote Config fetch. */
    private fun startOnForm(): MainActivity {
        FirebaseAuth.getInstance().currentUser = FirebaseUser()
        // The five seconds matter because StartTest shows the splash moves on only at 5000 ms.
        return start().also { idle(5000) }
    }

    private fun MainActivity.field(id: Int) = findViewById<EditText>(id)

    private fun MainActivity.submit(name: String) {
        field(R.id.inname).setText(name)
        field(R.id.inmail).setText("ama@example.com")
        field(R.id.inloc).setText("Accra")
        field(R.id.inphone).setText("0241234567")
        field(R.id.inage).setText("30")
        // The first test's expected Hamlet shows position 1 stored as "Salvation".
        findViewById<Spinner>(R.id.spinner).setSelection(1)
        findViewById<View>(R.id.inbutton_save).performClick()
        idle()
    }

    @Test
    fun eachSaveAddsItsOwnVisitorDocument() {
        val app = startOnForm()
        app.submit("Ama")
        assertEquals("Success!", ShadowToast.getTextOfLatestToast())
        assertEquals("", app.field(R.id.inname).text.toString())
        assertEquals("", app.field(R.id.inphone).text.toString())

        app.submit("Kofi")
        val visitors = saved.getValue("central-cmpus/services-data/visitors")
        // Hamlet is a data class, so equality compares only its six constructor fields and ignores
        // time. The collection's linked map keeps insertion order, so Ama comes before Kofi.
        assertEquals(
            listOf(
                Hamlet("Ama", "ama@example.com", "Accra", "0241234567", "Salvation", "30"),
                Hamlet("Kofi", "ama@example.com", "Accra", "0241234567", "Salvation", "30")
            ),
            visitors.values.toList()
        )
        // add fills a null @ServerTimestamp field with the current Date, so time must be set.
        assertNotNull((visitors.values.first() as Hamlet).time)
    }

    @Test
    fun emptyFormIsRejectedAndNothingIsWritten() {
        val app = startOnForm()
        app.findViewById<View>(R.id.inbutton_save).performClick()
        idle()
        assertEquals("Please fill all the details", ShadowToast.getTextOfLatestToast())
        // A blank name alone must still be refused, with no error on the phone field and no
        // collection created.
        app.submit("")
        assertEquals("Please fill all the details", ShadowToast.getTextOfLatestToast())
        assertNull(app.field(R.id.inphone).error)
        assertTrue(saved.isEmpty())
        assertEquals(View.INVISIBLE, app.findViewById<View>(R.id.pbar).visibility)
    }

    @Test
    fun fetchedCollectionNameTakesOverFromTheDefault() {
        val app = startOnForm()
        val config = FirebaseRemoteConfig.getInstance()
        config.serverValues["data_store_primary"] = "visitors-2026"
        // A new form within the hour fetches again only because developer mode sets no cache.
        app.nav.navigate(R.id.homeFragment)
        idle()
        app.submit("Ama")
        assertEquals(setOf("central-cmpus/services-data/visitors-2026"), saved.keys)

        // fetch returns the exception before it checks the cache, so the next form shows the
        // failure toast.
        config.fetchError = Exception("offline")
        app.nav.navigate(R.id.homeFragment)
        idle()
        assertEquals("Failed to get remote configuration", ShadowToast.getTextOfLatestToast())
    }
}
