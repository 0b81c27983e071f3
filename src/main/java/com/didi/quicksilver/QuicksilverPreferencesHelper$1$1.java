/*
 * Orders name/time pairs ascending by their Long value, so names with the smallest average
 * first-access delay sort first.
 */
package com.didi.quicksilver;

import android.util.Pair;

import java.util.Comparator;

class QuicksilverPreferencesHelper$1$1 implements Comparator<Pair<String, Long>> {
    public QuicksilverPreferencesHelper$1$1() {
    }

    @Override
    public final int compare(Pair<String, Long> pair, Pair<String, Long> pair2) {
        return (int) (pair.second - pair2.second);
    }
}
