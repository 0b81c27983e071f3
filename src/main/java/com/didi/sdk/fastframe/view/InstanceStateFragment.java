/*
 * Fragment that saves its @SavedInstance fields into the state Bundle and sets them back by
 * reflection on recreation. Saving collects values via InstanceStateUtil, puts each with a typed
 * Bundle call and stores the key list under "savedData"; restoring walks that list. restoreState
 * runs from three lifecycle callbacks, so later runs only rewrite the same values.
 */
package com.didi.sdk.fastframe.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.a_2;
import androidx.fragment.app.Fragment;

import com.didi.sdk.fastframe.util.CollectionUtil;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * {@link InstanceStateFragment}
 * <p>
 * for save and get datas conveniently
 * <p>
 * 保存的键格式为 "类名|字段名|类型"
 */

public class InstanceStateFragment extends Fragment {

    @Override
    public final void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        restoreState(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated is the one restore hook left non-final, so a subclass that overrides it
        // must call super to get its fields back.
        restoreState(savedInstanceState);
    }


    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The superclass walk always reaches InstanceStateFragment, which returns the passed-in
        // map, so the map here is never null.
        HashMap map = InstanceStateUtil.collectSavedFields(this, getClass(), new HashMap<String, Object>());
        if (map != null && map.size() != 0) {
            Iterator iterator = map.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = (String) entry.getKey();
                Object value = entry.getValue();
                // split takes a regex, so the pipe must be escaped; index 2 is the type part.
                String type = String.valueOf(key).split("\\|")[2];
                // Primitive fields carry their own name as type part, while every Serializable
                // field, boxed numbers included, carries "java.io.Serializable".
                if ("int".equals(type) || "java.lang.Integer".equals(type)) {
                    type = "int";
                } else if ("long".equals(type) || "java.lang.Long".equals(type)) {
                    type = "long";
                } else if ("double".equals(type) || "java.lang.Double".equals(type)) {
                    type = "double";
                } else if ("float".equals(type) || "java.lang.Float".equals(type)) {
                    type = "float";
                } else if ("boolean".equals(type) || "java.lang.Boolean".equals(type)) {
                    type = "boolean";
                } else if ("java.io.Serializable".equals(type)) {
                    type = "serializable";
                } else {
                    type = null;
                }

                if (outState != null) {
                    if ("int".equals(type)) {
                        // field.get boxed the primitive, so the cast succeeds: an int field
                        // holding 3 arrives as Integer 3.
                        outState.putInt(key, (Integer) value);
                    } else if ("long".equals(type)) {
                        outState.putLong(key, (Long) value);
                    } else if ("float".equals(type)) {
                        outState.putFloat(key, (Float) value);
                    } else if ("double".equals(type)) {
                        outState.putDouble(key, (Double) value);
                    } else if ("boolean".equals(type)) {
                        outState.putBoolean(key, (Boolean) value);
                    } else if ("serializable".equals(type)) {
                        outState.putSerializable(key, (Serializable) value);
                    } else {
                        a_2.z("不支持存储类型：", key, 6, "InstanceStateActivity", null);
                    }
                }
            }
        }
        if (map != null) {
            ArrayList<CharSequence> fieldSet = new ArrayList<>(map.keySet());
            // Written even when the map is empty; restoreState then finds an empty list and stops.
            outState.putCharSequenceArrayList("savedData", fieldSet);
        }
    }


    /**
     * restore Field datas
     *
     * @param savedInstanceState saved state holding the field values
     */
    public final void restoreState(Bundle savedInstanceState) {
        // Null on first creation, when there is nothing to restore.
        if (savedInstanceState == null) return;

        ArrayList<CharSequence> arrayList = savedInstanceState.getCharSequenceArrayList("savedData");
        if (CollectionUtil.isEmpty(arrayList)) {
            return;
        }
        for (CharSequence key : arrayList) {
            if (TextUtils.isEmpty(key)) continue;
            String fieldName;
            Object value = savedInstanceState.get((String) key);
            String fieldString = String.valueOf(key);
            String[] strings = fieldString.split("\\|");
            String pathStr = strings[0];
            fieldName = strings[1];
            // Lookup or access failures are swallowed, so a renamed class or field is skipped and
            // keeps its initial value.
            try {
                // The class named in the key declared the field and is this fragment's class or a
                // superclass, so setting it on this is valid; Bundle.get returns the boxed value,
                // which field.set unboxes for primitive fields.
                Class clazz = Class.forName(pathStr);
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(InstanceStateFragment.this, value);
                field.setAccessible(false);
            } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
            }
        }
    }


    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        restoreState(savedInstanceState);
    }

}
