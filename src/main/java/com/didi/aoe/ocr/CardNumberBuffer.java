package com.didi.aoe.ocr;

import android.util.SparseArray;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

class CardNumberBuffer {

    private final SparseArray<List<String>> lengthBuckets = new SparseArray<>();
    private int threshold = 9;

    public CardNumberBuffer(@IntRange(from = 1) int threshold) {
        this.threshold = 9;

        for (int i = 13; i <= 19; ++i) {
            lengthBuckets.append(i, new ArrayList<String>());
        }
    }

    public final void add2(@NonNull String number) {
        if (hasEnough()) {
            clear2();
        }
        if (13 <= number.length() && 19 >= number.length()) {
            lengthBuckets.get(number.length()).add(number);
        }
    }

    private boolean hasEnough() {
        int size = 0;
        for (int i = 13; i <= 19; ++i) {
            size += lengthBuckets.get(i).size();
        }
        return size >= threshold;
    }

    public final void clear2() {
        for (int i = 13; i <= 19; ++i) {
            lengthBuckets.get(i).clear();
        }
    }

    // mode length -> vote
    public final String resolve() {
        if (hasEnough()) {
            List<String> pinnacle = null;
            for (int i = 13; i <= 19; ++i) {
                if (pinnacle == null
                        || pinnacle.size() < lengthBuckets.get(i).size()) {
                    pinnacle = lengthBuckets.get(i);
                }
            }
            if (pinnacle != null) {
                String result = null;
                if (pinnacle.size() > 2) {
                    StringBuffer resultSb = new StringBuffer(pinnacle.get(0).length());
                    for (int pos = 0; pos < pinnacle.get(0).length(); ++pos) {
                        int[] counters = new int[127];
                        char m = '0';
                        int p = 0;
                        for (int j = 0; j < pinnacle.size(); ++j) {
                            char cur = pinnacle.get(j).charAt(pos);
                            ++counters[cur];
                            if (counters[cur] >= p) {
                                p = counters[cur];
                                m = cur;
                            }
                        }
                        resultSb.append(m);
                    }
                    result = resultSb.toString();
                } else {
                    if (pinnacle.size() > 0) {
                        result = pinnacle.get(0);
                    }
                }

                clear2();
                return result;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuffer mRecord = new StringBuffer();
        for (int i = 13; i <= 19; ++i) {
            mRecord.append(i);
            mRecord.append(' ');
            mRecord.append(lengthBuckets.get(i).size());
            mRecord.append(", ");
        }

        return mRecord.toString();
    }
}
