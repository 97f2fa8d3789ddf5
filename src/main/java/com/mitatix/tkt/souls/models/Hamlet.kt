package com.mitatix.tkt.souls.models

import com.google.firebase.firestore.ServerTimestamp

import java.util.Date

/**
 * One visitor submission, written by HomeFragment as a Firestore document.
 */
data class Hamlet(
    val name: String,
    val email: String,
    val loc: String,
    val ph: String,
    val newv_or_salvation: String,
    val age: String
) {
    /** Left null here, so that the server sets its own time when the document is written. */
    @ServerTimestamp
    var time: Date? = null
}
