/*
 * Stores clock data as Gson JSON strings in private SharedPreferences. saveClockList writes a list
 * under the key list_data in the jason_array file, and loadClockList reads that same entry back
 * into whatever type the caller passes. loadClockBean reads one bean from a separate json_bean
 * file, which this class only reads.
 */
package com.zenvivel.dtclock.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zenvivel.dtclock.bean.ClockBean;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public final class ClockStore {
    public static void saveClockList(Context context, List<ClockBean> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        SharedPreferences sharedPreferences = context.getSharedPreferences("jason_array",
            Context.MODE_PRIVATE);
        Editor e = sharedPreferences.edit();
        // Goes through PreferenceCompat, so the write uses apply() when that method exists and
        // falls back to a synchronous commit() otherwise.
        PreferenceCompat.applyEditor(e.putString("list_data", json));
    }

    @SuppressWarnings("unchecked")
    public static <T> T loadClockList(Context context, Type type) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("jason_array",
            Context.MODE_PRIVATE);
        String list_data = sharedPreferences.getString("list_data", null);
        Object result = null;
        // A missing or empty entry gives null, and so does JSON that Gson cannot parse into type,
        // with the error swallowed. The cast is unchecked, so a wrong type only fails later, where
        // the caller uses the result.
        if ( ! StringUtils.isEmpty(list_data)) {
            try {
                Gson gson = new Gson();
                result = gson.fromJson(list_data, type);
                return (T) result;
            } catch (Exception e) {
            }
        }
        return (T) result;
    }

    public static ClockBean loadClockBean(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("json_bean",
            Context.MODE_PRIVATE);
        String list_data = sharedPreferences.getString("bean_data", null);
        ClockBean clockBean = null;
        // Only a missing entry is skipped here; a stored value that fails to parse is logged and
        // also gives null.
        if (list_data != null) {
            try {
                Gson gson = new Gson();
                clockBean = gson.fromJson(list_data, ClockBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                clockBean = null;
            }

        }
        return clockBean;
    }

}
