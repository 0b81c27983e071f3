package com.didi.onehybrid.jsbridge;

import org.json.JSONArray;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** A module name exported to pages, and the methods of its class(es) marked with {@link JsInterface}. */
public class ExportNamespace {
    private final String exportModuleName;
    private final Class<?> exportClass;
    private final Set<Class<?>> exportClasses;
    private final Map<String, Method> methods = new LinkedHashMap<>();

    public ExportNamespace(String exportModuleName, Class<?> exportClass) {
        this.exportModuleName = exportModuleName;
        this.exportClass = exportClass;
        this.exportClasses = Collections.emptySet();
        scan(exportClass);
    }

    public ExportNamespace(String exportModuleName, Set<Class<?>> classes) {
        this.exportModuleName = exportModuleName;
        this.exportClasses = new LinkedHashSet<>(classes);
        this.exportClass = classes.isEmpty() ? null : classes.iterator().next();
        for (Class<?> c : classes) {
            scan(c);
        }
    }

    private void scan(Class<?> c) {
        if (c == null) {
            return;
        }
        for (Method m : c.getMethods()) {
            JsInterface ann = m.getAnnotation(JsInterface.class);
            if (ann == null) {
                continue;
            }
            for (String name : ann.value()) {
                methods.put(name, m);
            }
            for (String name : ann.a()) {
                methods.put(name, m);
            }
        }
    }

    public String getExportModuleName() { return exportModuleName; }

    public Class<?> getExportClass() { return exportClass; }

    public Set<Class<?>> getExportClasses() { return exportClasses; }

    public JSONArray getExportMethodNames() {
        JSONArray names = new JSONArray();
        for (String n : methods.keySet()) {
            names.put(n);
        }
        return names;
    }

    public Method getTargetMethod(String methodName) { return methods.get(methodName); }

    public Method findMethod(String methodName) { return getTargetMethod(methodName); }

    /** Same as {@link #getTargetMethod(String)}. */
    public Method a(String methodName) { return getTargetMethod(methodName); }
}
