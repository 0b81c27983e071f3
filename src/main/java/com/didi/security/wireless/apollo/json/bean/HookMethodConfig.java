/*
 * Describes one method to hook: a class name, a method name, optional parameter types, a list of
 * version codes and an id. Validation in the constructor throws IllegalArgumentException for
 * malformed input, which lets a caller drop that entry. A "*" for both names selects full-scan
 * mode and a lone "*" parameter marks all-parameter mode; any other asterisk is rejected. Both
 * lists are copied and made read-only.
 */
package com.didi.security.wireless.apollo.json.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HookMethodConfig {

    public final String id;

    public final boolean enable;

    public final List<Long> versionCode;

    public final String className;

    public final String methodName;

    public final List<String> parameterTypes;

    public HookMethodConfig(
            String id,
            boolean enable,
            List<Long> versionCode,
            String className,
            String methodName,
            List<String> parameterTypes) {
        // The empty-name checks run before the wildcard checks, so a null or empty name always
        // fails with the "is empty" message.
        if (className == null || className.length() == 0) {
            throw new IllegalArgumentException("className is empty");
        }
        if (methodName == null || methodName.length() == 0) {
            throw new IllegalArgumentException("methodName is empty");
        }
        // Full-scan needs both names to be exactly "*". For example, className "*" with methodName
        // "run" is not full-scan, and it then fails the className wildcard check.
        boolean fullScanMode = "*".equals(className) && "*".equals(methodName);
        if (!fullScanMode) {
            if (className.indexOf('*') >= 0) {
                throw new IllegalArgumentException("className wildcard is not supported");
            }
            if (methodName.indexOf('*') >= 0) {
                throw new IllegalArgumentException("methodName wildcard is not supported");
            }
        }

        List<Long> versionList = versionCode == null ? new ArrayList<Long>() : new ArrayList<>(versionCode);
        List<String> parameterList = parameterTypes == null ? new ArrayList<String>() : new ArrayList<>(parameterTypes);
        // Entries are checked only when the list is non-empty, the mode is not full-scan, and the
        // list is not the lone "*" form. So ["*"] passes, while ["int","*"] throws because a
        // wildcard must stand alone; in full-scan mode any list is accepted unchecked.
        if (!parameterList.isEmpty() && !fullScanMode && !(parameterList.size() == 1 && "*".equals(parameterList.get(0)))) {
            for (String parameterType : parameterList) {
                if (parameterType == null || parameterType.length() == 0) {
                    throw new IllegalArgumentException("parameter type is empty");
                }
                if (parameterType.indexOf('*') >= 0) {
                    throw new IllegalArgumentException("parameterTypes wildcard only supports single '*'");
                }
            }
        }

        // A missing id falls back to className#methodName, e.g. "a.B#run", so two entries for the
        // same method without ids share one id.
        if (id == null || id.length() == 0) {
            id = className + "#" + methodName;
        }

        this.id = id;
        this.enable = enable;
        this.versionCode = Collections.unmodifiableList(versionList);
        this.className = className;
        this.methodName = methodName;
        this.parameterTypes = Collections.unmodifiableList(parameterList);
    }

    public String getClassName() {
        return className;
    }

    public String getId() {
        return id;
    }

    public String getMethodName() {
        return methodName;
    }

    public List<String> getParameterTypes() {
        return parameterTypes;
    }

    public List<Long> getVersionCode() {
        return versionCode;
    }

    public boolean isAllParameterMode() {
        // True only for a list of exactly one "*"; an empty parameter list is not all-parameter
        // mode.
        return parameterTypes != null && parameterTypes.size() == 1 && "*".equals(parameterTypes.get(0));
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isFullScanMode() {
        return "*".equals(className) && "*".equals(methodName);
    }

    /**
     * An empty version list matches any target; otherwise the target must equal a listed value.
     * Null entries are skipped, and comparing a Long with a long unboxes, so this is a numeric
     * comparison.
     */
    public boolean matchVersionCode(long targetVersionCode) {
        if (versionCode == null || versionCode.isEmpty()) {
            return true;
        }
        for (Long version : versionCode) {
            if (version != null && version == targetVersionCode) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "HookMethodConfig{" +
                "id='" + id + '\'' +
                ", enable=" + enable +
                ", versionCode=" + versionCode +
                ", className='" + className + '\'' +
                ", methodName='" + methodName + '\'' +
                ", parameterTypes=" + parameterTypes +
                '}';
    }
}
