package com.didichuxing.apollo.sdk;

import org.json.JSONObject;

/**
 * A toggle read from the server's answer: {"name":..,"allow":0|1,"experiment":{"name":..,"params":{..}}}.
 */
final class Toggle implements IToggle {

    private final String name;
    private final boolean allow;
    private final Experiment experiment;
    private final JSONObject json;

    Toggle(JSONObject json) {
        this.json = json;
        name = json.optString("name");
        Object a = json.opt("allow");
        allow = a instanceof Boolean ? (Boolean) a : json.optInt("allow", 0) == 1;
        JSONObject exp = json.optJSONObject("experiment");
        experiment = new Experiment(exp == null ? "" : exp.optString("name"),
                exp == null || exp.optJSONObject("params") == null ? new JSONObject() : exp.optJSONObject("params"));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean allow() {
        return allow;
    }

    @Override
    public IExperiment getExperiment() {
        return experiment;
    }

    @Override
    public JSONObject getParams() {
        return experiment.getParams();
    }

    @Override
    public int getLogRate() {
        return json.optInt("log_rate", 0);
    }

    @Override
    public int getCachePlan() {
        return json.optInt("cache_plan", 0);
    }

    @Override
    public JSONObject getJsonObject() {
        return json;
    }

    static final class Experiment implements IExperiment {
        private final String name;
        private final JSONObject params;

        Experiment(String name, JSONObject params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public JSONObject getParams() {
            return params;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T getParam(String key, T defaultValue) {
            Object v = params.opt(key);
            if (v == null || v == JSONObject.NULL) {
                return defaultValue;
            }
            if (defaultValue == null || defaultValue.getClass().isInstance(v)) {
                return (T) v;
            }
            try {
                String s = String.valueOf(v);
                if (defaultValue instanceof String) {
                    return (T) s;
                } else if (defaultValue instanceof Integer) {
                    return (T) Integer.valueOf(v instanceof Number ? ((Number) v).intValue() : (int) Double.parseDouble(s));
                } else if (defaultValue instanceof Long) {
                    return (T) Long.valueOf(v instanceof Number ? ((Number) v).longValue() : (long) Double.parseDouble(s));
                } else if (defaultValue instanceof Double) {
                    return (T) Double.valueOf(s);
                } else if (defaultValue instanceof Float) {
                    return (T) Float.valueOf(s);
                } else if (defaultValue instanceof Boolean) {
                    return (T) Boolean.valueOf("1".equals(s) || "true".equalsIgnoreCase(s));
                }
            } catch (NumberFormatException ignored) {
            }
            return defaultValue;
        }
    }
}
