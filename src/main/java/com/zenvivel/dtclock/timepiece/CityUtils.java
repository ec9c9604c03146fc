/*
 * Helpers for a list of cities. One removes a city and saves the rest; the others build localized
 * labels for how one time's day compares to another's, and for an offset compared with a local
 * one. Both label methods call context.getString, so they need the constructor that takes a
 * Context.
 */
package com.zenvivel.dtclock.timepiece;

import android.content.Context;

import com.zenvivel.dtclock.bean.SortModel;
import com.zenvivel.dtclock.util.ObjectStore;
import com.jsddm.clock.R;

import java.util.ArrayList;
import java.util.Calendar;

public final class CityUtils {
    private Context context;

    public CityUtils() {
    }

    public CityUtils(Context context) {
        this.context = context;
    }

    /**
     * Throws if the index is out of range; otherwise the remaining list is saved under
     * "added.city", the name CityLoader loads from.
     */
    public final SortModel removeCity(ArrayList<SortModel> arrayList, int index) {
        SortModel sortModel = arrayList.remove(index);
        ObjectStore.saveObject(arrayList, "added.city", context);
        return sortModel;
    }

    /**
     * Compares the year and the day of the year of the two times. For
     * example, day 45 against day 44 gives 1 and the "tomorrow" label, and 44 against 45 gives -1
     * and "yesterday"; 1 January against 31 December before it is "tomorrow" too.
     */
    public final String dayLabel(long firstMillis, long secondMillis) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(firstMillis);
        // Because day of year never exceeds 366, year times 1000 plus day keeps the days in order
        // across years; for a year Y, day 45 gives Y*1000+45.
        int firstDay = instance.get(Calendar.YEAR) * 1000 + instance.get(Calendar.DAY_OF_YEAR);
        instance.setTimeInMillis(secondMillis);
        int dayDiff = firstDay - (instance.get(Calendar.YEAR) * 1000 + instance.get(Calendar.DAY_OF_YEAR));
        if (dayDiff == 0) {
            return context.getString(R.string.today);
        } else if (dayDiff < 0) {
            return context.getString(R.string.yesterday);
        } else {
            return dayDiff > 0 ? context.getString(R.string.tomorrow) : "";
        }
    }

    public final String timeDifferenceLabel(int offset, int localOffset) {
        // Only the difference counts. For example, 8 against a local 5 gives 3, which takes the
        // plural "faster" string with 3; exactly 1 or -1 picks the singular strings, and 0 gives
        // the "together" string.
        offset -= localOffset;
        return offset == 1 ? context.getString(R.string.faster_to_our, Math.abs(offset)) : offset == -1 ? context.getString(R.string.slowish_to_our, Math.abs(offset)) : offset < -1 ? context.getString(R.string.slowish_to_our_s, Math.abs(offset)) : offset > 1 ? context.getString(R.string.faster_to_our_s, Math.abs(offset)) : context.getString(R.string.together);
    }
}
