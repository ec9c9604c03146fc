package com.zenvivel.dtclock.util;

import com.zenvivel.dtclock.bean.SortModel;

import java.util.Comparator;

public final class SortModelComparator implements Comparator {

	@Override
    public int compare(Object o1, Object o2) {
    	SortModel a = (SortModel) o1;
    	SortModel b = (SortModel) o2;
        // Equal keys are equal; "@" sorts before everything and "#" after everything; other keys
        // compare as plain strings.
        if (a.getSortLetters().equals(b.getSortLetters())) {
            return 0;
        } else if ("@".equals(a.getSortLetters())
            || "#".equals(b.getSortLetters())) {
            return -1;
        } else if ("#".equals(a.getSortLetters())
            || "@".equals(b.getSortLetters())) {
            return 1;
        }
            return a.getSortLetters()
                .compareTo(b.getSortLetters());
    }

}
