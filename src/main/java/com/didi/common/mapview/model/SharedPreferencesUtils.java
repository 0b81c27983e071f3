package com.didi.common.mapview.model;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.StringRes;
import androidx.core.content.SharedPreferencesCompat;

import com.didi.sdk.apm.SystemUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * All state is static: one shared instance, preferences file and editor. Building a new instance
 * repoints every existing holder to the new file.
 */
public class SharedPreferencesUtils {
    public static Context context;

    /**
     * Shared empty set. If it is passed as a getStringSet default and the key is absent,
     * SharedPreferences returns this very set, so changing the result changes it for every caller.
     */
    public static final HashSet emptySet = new HashSet(0);
    public static SharedPreferencesUtils instance;
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;
    public static final SharedPreferencesCompat.EditorCompat editorCompat;
    public static String prefName;
    
    /**
     * Keeps only the application context and opens the file in private mode. One editor is cached
     * here and reused by every write until the next instance replaces it.
     */
    public SharedPreferencesUtils(Context context, String prefName) {
        SharedPreferencesUtils.context = context.getApplicationContext();
        preferences = SystemUtils.getSharedPreferences(context.getApplicationContext(),
                prefName, Context.MODE_PRIVATE);
        editor = preferences.edit();
        SharedPreferencesUtils.prefName = prefName;
    }


    /**
     * Reuses the instance only while the current file is "ThanosSP"; otherwise rebuilds against
     * it. A context passed while the instance is reused is ignored.
     */
    public static SharedPreferencesUtils with(Context context) {
        if (instance == null || !prefName.equals("ThanosSP")) {
            instance = new SharedPreferencesUtils(context, "ThanosSP");
        }
        return instance;
    }

    /**
     * Rebuilds only when the name differs from the current file. prefName must not be null, since
     * equals is called on it once an instance exists.
     */
    public static SharedPreferencesUtils with(Context context, String prefName) {
        if (instance == null) {
            instance = new SharedPreferencesUtils(context, prefName);
        }else if (!prefName.equals(SharedPreferencesUtils.prefName)){
            instance = new SharedPreferencesUtils(context, prefName);
        }
        return instance;
    }

    /**
     * 清空所有数据
     *
     * @return
     */
    public SharedPreferencesUtils clear() {
        // Like every write here, this applies at once through editorCompat; there is no batching
        // across calls.
        editor.clear();
        editorCompat.apply(editor);
        return instance;
    }

    /**
     * 查询某个key是否存在
     *
     * @param resId 存储字段的资源id
     * @return
     */
    public boolean contains(@StringRes int resId) {
        // Resource-id overloads resolve the key through the stored application context, so resId
        // must name a string resource.
        return contains(context.getString(resId));
    }

    /**
     * 查询某个key是否存在
     *
     * @param key
     * @return
     */
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    /**
     * 获取保存的数据
     *
     * @param resId        存储字段的资源id
     * @param defaultValue 默认值
     * @return
     */
    public Object get(@StringRes int resId, Object defaultValue) {
        String key = context.getString(resId);
        return get(key, defaultValue);
    }

    /**
     * 获取保存的数据
     *
     * @param key
     * @param defaultValue
     * @return
     */
    public Object get(String key, Object defaultValue) {

        // Dispatches on the runtime type of defaultValue, and the stored value must have that same
        // type. A null default or any other type, such as Double or Set, returns null without
        // reading.
        if (defaultValue instanceof String) {
            return preferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        }

        return null;
    }

    /**
     * 获取所有的SharedPreferences 注意，这里取得所有的preferences
     *
     * @return
     */
    public Map<String, ?> getAll() {
        // Covers every entry of the current file, including keys written under other types or by
        // other code.
        return preferences.getAll();
    }

    /**
     * 读取保存的boolean数据，默认值为false
     *
     * @param resId
     * @return
     */
    public boolean getBoolean(@StringRes int resId) {
        return getBoolean(resId, false);
    }

    /**
     * 读取保存的boolean数据，默认值为false
     *
     * @param key
     * @return
     */
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /**
     * 读取保存的boolean数据
     *
     * @param resId        存储字段的资源id
     * @param defaultValue 默认值
     * @return
     */
    public boolean getBoolean(@StringRes int resId, boolean defaultValue) {
        String key = context.getString(resId);
        return getBoolean(key, defaultValue);
    }

    /**
     * 读取保存的boolean数据
     *
     * @param key
     * @param defaultValue 默认值
     * @return
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }


    /**
     * 读取保存的float数据，默认值为0
     *
     * @param resId
     * @return
     */
    public float getFloat(@StringRes int resId) {
        return getFloat(resId, 0);
    }


    /**
     * 读取保存的float数据，默认值为0
     *
     * @param key
     * @return
     */
    public float getFloat(String key) {
        return getFloat(key, 0);
    }

    /**
     * 读取保存的float数据
     *
     * @param resId        存储字段的资源id
     * @param defaultValue 默认值
     * @return
     */
    public float getFloat(@StringRes int resId, float defaultValue) {
        String key = context.getString(resId);
        return getFloat(key, defaultValue);
    }

    /**
     * 读取保存的float数据
     *
     * @param key          存储字段的key
     * @param defaultValue 默认值
     * @return
     */
    public float getFloat(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    /**
     * 读取保存的int数据，默认值为0
     *
     * @param resId
     * @return
     */
    public int getInt(@StringRes int resId) {
        return getInt(resId, 0);
    }

    /**
     * 读取保存的int数据，默认值为0
     *
     * @param key
     * @return
     */
    public int getInt(String key) {
        return getInt(key, 0);
    }

    /**
     * 读取保存的int数据
     *
     * @param resId        存储字段的资源id
     * @param defaultValue 默认值
     * @return
     */
    public int getInt(@StringRes int resId, int defaultValue) {

        String key = context.getString(resId);

        return getInt(key, defaultValue);
    }

    /**
     * 读取保存的int数据
     *
     * @param key          存储字段的key
     * @param defaultValue 默认值
     * @return
     */
    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /**
     * 读取保存的long数据，默认值为0
     *
     * @param resId
     * @return
     */
    public long getLong(@StringRes int resId) {
        return getLong(resId, 0);
    }

    /**
     * 读取保存的long数据，默认值为0
     *
     * @param key
     * @return
     */
    public long getLong(String key) {
        return getLong(key, 0);
    }

    /**
     * 读取保存的long数据
     *
     * @param resId        存储字段的资源id
     * @param defaultValue 默认值
     * @return
     */
    public long getLong(@StringRes int resId, long defaultValue) {
        String key = context.getString(resId);
        return getLong(key, defaultValue);
    }

    /**
     * 读取保存的long数据
     *
     * @param key
     * @param defaultValue 默认值
     * @return
     */
    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    /**
     * 获取SharedPreferences
     *
     * @return
     */
    public SharedPreferences getSharedPreferences() {
        // This is the file of the current instance; a later with() call under another name
        // replaces it.
        return preferences;
    }

    /**
     * 读取保存的String数据，默认值为""
     *
     * @param resId
     * @return
     */
    public String getString(@StringRes int resId) {
        return getString(resId, "");
    }

    /**
     * 读取保存的String数据，默认值为""
     *
     * @param key String
     * @return
     */
    public String getString(String key) {
        return getString(key, "");
    }

    /**
     * 读取保存的String数据
     *
     * @param resId        存储字段的资源id
     * @param defaultValue 默认值
     * @return
     */
    public String getString(@StringRes int resId, String defaultValue) {
        String key = context.getString(resId);
        return getString(key, defaultValue);
    }

    /**
     * 读取保存的String数据
     *
     * @param key          存储字段的key
     * @param defaultValue 默认值
     * @return
     */
    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * 获取保存的StringSet数据，默认为空的HashSet
     *
     * @param resId
     * @return
     */
    public Set<String> getStringSet(@StringRes int resId) {
        return getStringSet(resId, new HashSet<String>(0));
    }

    /**
     * 获取保存的StringSet数据，默认为空的HashSet
     *
     * @param key
     * @return
     */
    public Set<String> getStringSet(String key) {
        return getStringSet(key, new HashSet<String>(0));
    }

    /**
     * 获取保存的StringSet数据
     *
     * @param resId        存储字段的资源id
     * @param defaultValue 默认值
     * @return
     */
    public Set<String> getStringSet(@StringRes int resId, Set<String> defaultValue) {
        String key = context.getString(resId);
        return getStringSet(key, defaultValue);
    }

    /**
     * 获取保存的StringSet数据
     *
     * @param key          存储字段的key
     * @param defaultValue 默认值
     * @return
     */
    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        // Returns defaultValue itself when the key is absent, not a copy.
        return preferences.getStringSet(key, defaultValue);
    }

    /**
     * 保存数据
     *
     * @param resId 存储字段的资源id
     * @param value 要存储的value
     * @return
     */
    public SharedPreferencesUtils put(@StringRes int resId, Object value) {
        String key = context.getString(resId);
        return put(key, value);
    }

    /**
     * 保存数据
     *
     * @param key   存储字段的key
     * @param value 要存储的value
     * @return
     */
    public SharedPreferencesUtils put(String key, Object value) {

        // Any type not listed is stored as its toString(), so Double 1.5 is saved as the String
        // "1.5" and must be read back with getString. A null value throws at value.toString().
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }
        editorCompat.apply(editor);
        // Returns the shared instance, which is a different object from this once with() has
        // switched files.
        return instance;
    }

    /**
     * 保存数据 Boolean型的
     *
     * @param resId 存储字段的资源id
     * @param value 要存储的value
     * @return
     */
    public SharedPreferencesUtils putBoolean(@StringRes int resId, boolean value) {
        String key = context.getString(resId);
        return putBoolean(key, value);
    }

    /**
     * 保存数据 Boolean型的
     *
     * @param key   存储字段的key
     * @param value 要存储的value
     * @return
     */
    public SharedPreferencesUtils putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editorCompat.apply(editor);
        return instance;
    }

    /**
     * 保存数据 Float型的
     *
     * @param resId 存储字段的资源id
     * @param value 要存储的value
     * @return
     */
    public SharedPreferencesUtils putFloat(@StringRes int resId, float value) {
        String key = context.getString(resId);
        return putFloat(key, value);
    }

    /**
     * 保存数据 Float型的
     *
     * @param key
     * @param value 要存储的value
     * @return
     */
    public SharedPreferencesUtils putFloat(String key, float value) {
        editor.putFloat(key, value);
        editorCompat.apply(editor);
        return instance;
    }

    /**
     * 保存数据 int型的
     *
     * @param resId 存储字段的资源id
     * @param value 要存储的value
     * @return
     */
    public SharedPreferencesUtils putInt(@StringRes int resId, int value) {
        String key = context.getString(resId);
        return putInt(key, value);
    }

    /**
     * 保存数据 int型的
     *
     * @param key   存储字段的key
     * @param value 要存储的value
     * @return
     */
    public SharedPreferencesUtils putInt(String key, int value) {
        editor.putInt(key, value);
        editorCompat.apply(editor);
        // Returns this rather than the shared instance.
        return this;
    }

    /**
     * 保存数据 long型的
     *
     * @param resId 存储字段的资源id
     * @param value 要存储的value
     * @return
     */
    public SharedPreferencesUtils putLong(@StringRes int resId, long value) {
        String key = context.getString(resId);
        return putLong(key, value);
    }

    /**
     * 保存数据 long型的
     *
     * @param key   存储字段的key
     * @param value 要存储的value
     * @return
     */
    public SharedPreferencesUtils putLong(String key, long value) {
        editor.putLong(key, value);
        editorCompat.apply(editor);
        return instance;
    }

    /**
     * 保存数据 String 的
     *
     * @param resId 存储字段的资源id
     * @param value 要存储的value
     * @return
     */
    public SharedPreferencesUtils putString(@StringRes int resId, String value) {
        String key = context.getString(resId);
        return putString(key, value);
    }

    /**
     * 保存数据 String 的
     *
     * @param key   存储字段的key
     * @param value 要存储的value
     * @return
     */
    public SharedPreferencesUtils putString(String key, String value) {
        editor.putString(key, value);
        editorCompat.apply(editor);
        return instance;
    }

    /**
     * 保存数据 StringSet型的
     *
     * @param resId 存储字段的资源id
     * @param value 要存储的value
     * @return
     */
    public SharedPreferencesUtils putStringSet(@StringRes int resId, Set<String> value) {
        String key = context.getString(resId);
        return putStringSet(key, value);
    }

    /**
     * 保存数据 StringSet型的
     *
     * @param key   存储字段的key
     * @param value 要存储的value
     * @return
     */
    public SharedPreferencesUtils putStringSet(String key, Set<String> value) {
        editor.putStringSet(key, value);
        editorCompat.apply(editor);
        return instance;
    }

    /**
     * 清除key对应的数据
     *
     * @param resId 存储字段的资源id
     * @return
     */
    public SharedPreferencesUtils remove(@StringRes int resId) {
        String key = context.getString(resId);
        return remove(key);
    }

    /**
     * 清除key对应的数据
     *
     * @param key 存储字段的资源Key
     * @return
     */
    public SharedPreferencesUtils remove(String key) {
        editor.remove(key);
        editorCompat.apply(editor);
        return instance;
    }

    static {
        // prefName starts as "ThanosSP", so with(context) compares against a non-null name before
        // any instance is built.
        editorCompat = SharedPreferencesCompat.EditorCompat.getInstance();
        prefName = "ThanosSP";
    }
}
