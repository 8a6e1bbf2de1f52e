/*
 * Stores a user id and a supervisor config string in a Preferences DataStore, which is filled once
 * from the SharedPreferences file of the same name. Reads are Flows that map the stored
 * preferences, and the uid flow also writes each value it sees into an in-memory field that
 * cachedUid returns without suspending. The init block starts a collector on that flow when the
 * object is first used, so the field fills without callers collecting. Writes are suspending
 * edits, and setUid updates the field before writing.
 */
package com.pelrizo.app.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.pelrizo.app.CustomApplication
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

object CommonNewPrefManager {
    /**
     * Null until the first uid emission or a setUid call.
     */
    private var uidCache: String? = null

    /**
     * The delegate gives one DataStore for this name, and the migration copies the old
     * SharedPreferences entries in before the first read.
     */
    private val Context.dataStore: DataStore<androidx.datastore.preferences.core.Preferences> by preferencesDataStore(
        "wzr_common_status",
        produceMigrations = { context: Context ->
            listOf(SharedPreferencesMigration(context, "wzr_common_status"))
        }
    )

    private val uidKey = stringPreferencesKey("pref_game_user_id")
    private val firstInstallKey = booleanPreferencesKey("app_first_install")
    private val supervisorConfigKey = stringPreferencesKey("pref_supervisor_config")

    private fun dataStoreOf(context: Context): DataStore<androidx.datastore.preferences.core.Preferences> {
        return context.dataStore
    }

    // Keeps the cached uid in sync with the stored value.
    init {
        GlobalScope.launch {
            // A read failure ends collection quietly; the null emitted here bypasses map, so
            // uidCache keeps its last value.
            uid.catch {
                emit(null)
            }.collect {}
        }
    }

    /**
     * Each get builds a new flow, and every collector runs the map, so each one refreshes
     * uidCache.
     */
    val uid: Flow<String?>
        get() = dataStoreOf(CustomApplication.requireContext()).data.map {
            val id = it[uidKey]
            uidCache = id
            id
        }

    val supervisorConfig: Flow<String>
        get() = dataStoreOf(CustomApplication.requireContext()).data.map {
            // A missing key reads as an empty string.
            it[supervisorConfigKey] ?: ""
        }

    suspend fun setUid(uid: String?) {
        // Set before the edit so cachedUid shows the new value at once.
        uidCache = uid
        // Null is stored as an empty string, so after setUid(null) the next emission sets uidCache
        // to "" rather than null.
        dataStoreOf(CustomApplication.requireContext()).edit { it[uidKey] = uid ?: "" }
    }

    suspend fun setSupervisorConfig(config: String) {
        dataStoreOf(CustomApplication.requireContext()).edit { it[supervisorConfigKey] = config }
    }

    val cachedUid: String?
        get() = uidCache
}
