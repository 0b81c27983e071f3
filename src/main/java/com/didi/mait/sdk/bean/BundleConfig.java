package com.didi.mait.sdk.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The config of an app bundle (config.json / the server's answer): its version, whether the
 * upgrade is mandatory (1), the channel, and its modules.
 */
public class BundleConfig {
    public String version;
    public int isMandatory;
    public String channel;
    public List<Module> modules = new ArrayList<>();

    /** One module of the bundle: id, name, version, package md5 and key; lazy_download 1 = later. */
    public static class Module {
        public long id;
        public String moduleName;
        public String version;
        public String md5;
        public String key;
        public int lazy_download;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Module)) return false;
            Module m = (Module) o;
            return id == m.id && Objects.equals(moduleName, m.moduleName) && Objects.equals(version, m.version)
                    && Objects.equals(md5, m.md5);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, moduleName, version, md5);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BundleConfig)) return false;
        BundleConfig c = (BundleConfig) o;
        return Objects.equals(version, c.version) && Objects.equals(modules, c.modules);
    }

    @Override
    public int hashCode() {
        return Objects.hash(version, modules);
    }
}
