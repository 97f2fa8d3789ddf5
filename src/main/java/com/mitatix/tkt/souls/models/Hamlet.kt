package com.mitatix.tkt.souls.models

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
)
