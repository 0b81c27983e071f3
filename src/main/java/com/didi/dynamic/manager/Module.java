/*
 * Holds one module's metadata, parsed from a server JSON object by fromJson, which also derives
 * the local install path, the temp download path and a cache key. The install and temp files share
 * the name code_version plus a suffix chosen by package type. Equality and hashing depend only on
 * code, version and cacheKey, so two parses of the same entry with the same cache key compare
 * equal. clone returns a field-by-field copy.
 */
package com.didi.dynamic.manager;

import android.content.Context;

import com.didi.dynamic.manager.utils.DownloadUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe a module, original from server json data.
 */
public class Module implements Cloneable {

    /**
     * 模块唯一id
     */
    public String code;
    /**
     * 模块版本号
     */
    public String version;
    /**
     * 模块下载链接
     */
    public String url;
    /**
     * 模块启动类型
     */
    public int launchType;

    /**
     * 模块是否启用
     */
    boolean enabled;
    /**
     * 模块本地包所在的文件，位于安装目录中。
     */
    public File file;
    /**
     * 模块刚刚下载回来的文件，在安装之前是放在temp中的
     */
    public File tempFile;

    /**
     * 模块版本cache key。
     */
    public String cacheKey;

    /**
     * 包类型，0 为 apk 包，其他为 zip 包
     */
    public int packageType = -1;

    /**
     * 由模块版本号解析出的数字版本号。
     */
    public long versionCode;

    /**
     * 模块是否有效，通过 json 创建的模块为 true。
     */
    public boolean valid;

    /**
     * Free-form extra data taken from the "ext" key; empty string when that key is absent.
     */
    public String ext;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy instead of super.clone, so this never actually throws
        // CloneNotSupportedException.
        return copy();
    }

    Module() {
    }

    /**
     * Returns null when module_version is not a plain integer; missing module_version,
     * module_code, url or launch_type throws JSONException instead.
     */
    static Module fromJson(Context context, JSONObject json) throws JSONException {
        int packageType = json.optInt("package_type", 0);
        Module module = new Module();
        module.packageType = packageType;
        module.version = json.getString("module_version");
        try {
            // For example "12" gives versionCode 12, while "1.2" fails to parse and the whole
            // module is dropped.
            module.versionCode = Long.parseLong(module.version);
        } catch (NumberFormatException e) {
            return null;
        }
        module.code = json.getString("module_code");
        module.url = json.getString("url");
        module.launchType = json.getInt("launch_type");
        module.ext = json.optString("ext", "");
        // 两块内容，第一个是最终存放安装包的路径，一个是刚下回来的包，放在temp目录中
        File installDir = context.getDir("ModuleManager", Context.MODE_PRIVATE);
        File tempDir = new File(installDir, "temp");
        File zipDir = new File(installDir, "zip");
        String suffix = "";
        // package_type defaults to 0, so an entry without that key is treated as an apk.
        if (packageType == 0) {
            suffix = ".apk";
        } else {
            suffix = ".zip";
        }
        // For code "map", version "12" and package_type 1 this is "map_12.zip" in the install dir;
        // tempFile gets the same name under temp.
        module.file = new File(installDir, module.code + "_" + module.version + suffix);
        module.tempFile = new File(tempDir, module.code + "_" + module.version + suffix);
        module.cacheKey = DownloadUtil.getCacheKey(context);
        module.valid = true;

        return module;
    }

    /**
     * Copies the File references themselves, so both modules point at the same File objects.
     */
    private Module copy() {
        Module module = new Module();
        module.code = code;
        module.version = version;
        module.url = url;
        module.launchType = launchType;
        module.enabled = enabled;
        module.file = file;
        module.tempFile = tempFile;
        module.cacheKey = cacheKey;
        module.packageType = packageType;
        module.versionCode = versionCode;
        module.valid = valid;
        module.ext = ext;
        return module;
    }

    /**
     * 模块是否启用了。
     */
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * 检查当前模块是否可用，目前等同于 {@link #isEnabled()}。
     *
     * @return true 模块可用。否则，不可用。
     */
    public final boolean isAvailable() {
        return isEnabled();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Module) {
            Module module = (Module) obj;
            // Requires non-null code, version and cacheKey, as fromJson sets them.
            return code.equals(module.code) && version.equals(module.version) &&
                    cacheKey.equals(module.cacheKey);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = 31 + code.hashCode();
        result = 31 * result + version.hashCode();
        return 31 * result + cacheKey.hashCode();
    }

    @Override
    public String toString() {
        return "Module[ " + code + " : " + version + " : " + cacheKey + " ]";
    }
}
