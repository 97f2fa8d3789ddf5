@file:JvmName("HomeFragmentKt")

package com.mitatix.tkt.souls

import com.google.firebase.firestore.ServerTimestamp

import java.util.Date

/**
 * Top-level property, so it compiles to a static field on the HomeFragmentKt class named above.
 */
@ServerTimestamp
var time: Date? = null
