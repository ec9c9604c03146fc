/*
 * Persists splash display state in one private SharedPreferences file, each value under its own
 * key with paired read and write calls. Writes use apply, so they reach disk asynchronously, but a
 * read right after a write already sees the new in-memory value.
 */
package com.daldavel.library.core

import android.content.Context

object PrefsStore {
    private val prefsName = "zenvivel_config"

    fun setShowIndex (cxt: Context, index: Int) {
        cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putInt("splashlunbo_index", index).apply()
    }

    fun getShowIndex (cxt: Context): Int {
        // Returns 0 until setShowIndex has stored a value.
        return cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt("splashlunbo_index", 0)
    }

    fun setShowTime (cxt: Context, time: String) {
        cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString("splash_showtime", time).apply()
    }

    fun getShowTime (cxt: Context): String {
        // Defaults to an empty string when never set, so the !! relies on that non-null default.
        return cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString("splash_showtime", "")!!
    }

    fun clearFirstTime (cxt: Context) {
        cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putBoolean("splash_firsttime", false).apply()
    }

    fun isFirstTime (cxt: Context): Boolean {
        // True until clearFirstTime runs, and nothing here sets it back to true.
        return cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean("splash_firsttime", true)
    }

    fun setShowCount (cxt: Context, count: Int) {
        cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putInt("splash_showcount", count).apply()
    }

    fun getShowCount (cxt: Context): Int {
        return cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt("splash_showcount", 0)
    }
}
