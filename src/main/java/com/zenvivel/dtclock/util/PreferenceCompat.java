/*
 * Looks up optional SharedPreferences methods by reflection once, in the static initializer, and
 * caches them in fields. applyEditor calls the editor's apply() when that lookup found it, and
 * uses commit() when apply() is absent or the reflective call throws. The string-set getter and
 * putter are looked up and stored the same way.
 */
package com.zenvivel.dtclock.util;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

public final class PreferenceCompat {

    private static Method applyMethod;
    private static Method getStringSetMethod;
    private static Method putStringSetMethod;

    public static void applyEditor(final Editor editor) {
        // This is null only when Editor has no apply(). It is set by the static block below, which
        // runs before this method can be called.
        if (applyMethod != null) {
            try {
                applyMethod.invoke(editor);
                return;
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
        // Reached when apply() is unavailable or invoking it failed. commit() writes synchronously
        // on the calling thread, and its boolean result is dropped.
        editor.commit();
    }

    static {
        try { // look for apply(), preferred over commit()
            applyMethod = Editor.class.getMethod("apply");
        } catch (NoSuchMethodException unused) {
            // fall back
            applyMethod = null;
        }
        try { // look for the string set methods
            // Both lookups use the same (String, Set) signature and share one catch, so if either
            // method is missing, both fields end up null.
            Class[] setStringSetParam = {
                String.class, Set.class
            };
            getStringSetMethod = SharedPreferences.class.getMethod("getStringSet",
                setStringSetParam);
            putStringSetMethod = Editor.class.getMethod("putStringSet", setStringSetParam);
        } catch (NoSuchMethodException other) {
            getStringSetMethod = null;
            putStringSetMethod = null;
        }
    }

}
