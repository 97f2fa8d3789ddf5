/*
 * Small working replacement for Firebase Remote Config, a server that can't be had here. The
 * server's side lives in this process: only a test's own call sets serverValues or fetchError.
 */
package com.google.firebase.remoteconfig

import android.app.ActivityThread
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor() {

    class Info(var configSettings: FirebaseRemoteConfigSettings)

    val info = Info(FirebaseRemoteConfigSettings.Builder().build())
    val serverValues = mutableMapOf<String, String>()
    var fetchError: Exception? = null

    private val defaults = mutableMapOf<String, String>()
    private var fetched: Map<String, String>? = null
    private var fetchedAt = 0L
    private var active = mapOf<String, String>()

    fun setConfigSettings(settings: FirebaseRemoteConfigSettings) {
        info.configSettings = settings
    }

    /** Reads a defaults map resource: entry elements, each holding a key and a value. */
    fun setDefaults(resourceId: Int) {
        val parser = ActivityThread.currentApplication().resources.getXml(resourceId)
        var key = ""
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            when (parser.name) {
                "key" -> key = parser.nextText()
                "value" -> defaults[key] = parser.nextText()
            }
        }
        parser.close()
    }

    /** The activated value, else the default, else an empty string. */
    fun getString(key: String) = active[key] ?: defaults[key] ?: ""

    /** Values fetched less than cacheExpirationSeconds ago are kept without asking the server. */
    fun fetch(cacheExpirationSeconds: Long): Task<Void?> {
        fetchError?.let { return Tasks.forException(it) }
        val now = System.currentTimeMillis()
        if (fetched == null || now - fetchedAt >= cacheExpirationSeconds * 1000) {
            fetched = serverValues.toMap()
            fetchedAt = now
        }
        return Tasks.forResult<Void?>(null)
    }

    /** Makes the fetched values the ones getString gives; false when nothing was fetched. */
    fun activateFetched(): Boolean {
        active = fetched ?: return false
        return true
    }

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}

class FirebaseRemoteConfigSettings private constructor(val isDeveloperModeEnabled: Boolean) {

    class Builder {
        private var developerModeEnabled = false

        fun setDeveloperModeEnabled(enabled: Boolean) = apply { developerModeEnabled = enabled }

        fun build() = FirebaseRemoteConfigSettings(developerModeEnabled)
    }
}
