/*
 * Small working replacement for Cloud Firestore, a server that can't be had here. Documents live
 * in this process, kept per collection path, so that a run can read back what was added.
 */
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Modifier
import java.util.Date
import java.util.UUID

class FirebaseFirestore private constructor() {

    /** Added documents: collection path to (document id to data). */
    val collections = mutableMapOf<String, MutableMap<String, Any>>()

    fun collection(path: String) = CollectionReference(this, path)

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance() = instance
    }
}

class CollectionReference(private val firestore: FirebaseFirestore, val path: String) {

    fun document(id: String) = DocumentReference(firestore, "$path/$id")

    /** Stores data as a new document with its own generated id; null @ServerTimestamp fields get the time. */
    fun add(data: Any): Task<DocumentReference> {
        data.javaClass.declaredFields
            .filter { it.isAnnotationPresent(ServerTimestamp::class.java) && !Modifier.isStatic(it.modifiers) }
            .forEach { it.isAccessible = true; if (it.get(data) == null) it.set(data, Date()) }
        val document = document(UUID.randomUUID().toString())
        firestore.collections.getOrPut(path) { linkedMapOf() }[document.id] = data
        return Tasks.forResult(document)
    }
}

class DocumentReference(private val firestore: FirebaseFirestore, val path: String) {

    val id get() = path.substringAfterLast('/')

    fun collection(id: String) = CollectionReference(firestore, "$path/$id")
}

/** Marks a field that the server fills with its own time when the document is written. */
@Target(AnnotationTarget.FIELD)
annotation class ServerTimestamp
