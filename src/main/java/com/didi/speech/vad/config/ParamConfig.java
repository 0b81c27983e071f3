/*
 * Loads parameter definitions from an XML asset into a process-wide singleton and merges them with
 * values supplied by a caller. getInstance builds the single instance, and its constructor parses
 * the asset through loadDefs and parseXml. The parsed list is kept in a static field and indexed
 * by name in defMap. parseXml creates one ArgDefinition per element inside each group and stores
 * the text of its default element after resolveValue expands method-call and native-library forms.
 * collectValues gives, for each defined name, the Bundle value if present, otherwise the typed
 * default. Only the context and file name from the first getInstance call are used.
 */
package com.didi.speech.vad.config;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParamConfig {
    private static volatile ParamConfig instance;
    /**
     * Static, so the parsed list is shared by every instance and is loaded at most once while it
     * is non-empty.
     */
    private static ArrayList<ArgDefinition> defs;
    private HashMap<String, ArgDefinition> defMap;
    private final Context context;

    private ArrayList<ArgDefinition> loadDefs(Context context, String xmlResourceName) {
        InputStream inputStream = null;
        try {
            try {
                inputStream = context.getAssets().open(xmlResourceName);
                return parseXml(inputStream);
            } catch (Exception e) {
                // Any open or parse failure, including a failing resolveValue, is rethrown as
                // IllegalArgumentException. The finally block still closes the stream.
                throw new IllegalArgumentException("can't init arg def list", e);
            }
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private ArrayList<ArgDefinition> parseXml(InputStream inputStream) throws Exception {
        ArrayList<ArgDefinition> list = new ArrayList<ArgDefinition>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document document = builder.parse(inputStream);
        Element root = document.getDocumentElement();
        // getElementsByTagName matches group elements at any depth below the root.
        NodeList groups = root.getElementsByTagName("group");
        for (int i = 0; i < groups.getLength(); i++) {
            Element groupEle = (Element) groups.item(i);
            String group = groupEle.getAttribute("name");
            NodeList params = groupEle.getChildNodes();
            for (int j = 0; j < params.getLength(); j++) {
                Node childNode = params.item(j);
                // Skips text, whitespace and comment nodes between parameter elements.
                if (childNode.getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }

                Element childEle = (Element) childNode;
                // The tag name is the type. For example, <int name="x" required="true"> gives type
                // "int".
                String argType = childEle.getTagName();
                String argName = childEle.getAttribute("name");
                String argRequired = childEle.getAttribute("required");
                ArgDefinition d = new ArgDefinition(argType, group, argName, argRequired);
                list.add(d);

                // The default element is searched at any depth under the parameter, and only the
                // first match is used.
                NodeList children = childEle.getElementsByTagName("default");
                if (children.getLength() <= 0) {
                    continue;
                }

                Node child = children.item(0);
                Node first = child.getFirstChild();
                // An empty default element adds no value, so getValue later returns null, or
                // throws if the parameter is required.
                String text = first == null ? "" : first.getNodeValue();

                if (text.length() > 0) {
                    d.addValue("default", resolveValue(text));
                }
            }
        }

        return list;
    }

    public final Map<String, Object> collectValues(Bundle params) {
        HashMap<String, Object> result = new HashMap<String, Object>();
        for (Entry<String, ArgDefinition> entry : defMap.entrySet()) {
            // A key present in the Bundle wins even if its value is null. Bundle values are passed
            // through as they are, not converted to the declared type.
            if (params.containsKey(entry.getKey())) {
                result.put(entry.getKey(), params.get(entry.getKey()));
            } else {
                // Can throw IllegalArgumentException for a required parameter without a default,
                // or NumberFormatException for a bad int.
                result.put(entry.getKey(), entry.getValue().getValue());
            }
        }

        return Collections.unmodifiableMap(result);
    }

    private ParamConfig(Context context, String assetXmlFileName) {
        this.context = context;
        // Definitions with duplicate names collapse: the later one replaces the earlier one in
        // defMap.
        if (defs == null || defs.size() <= 0) {
            defs = loadDefs(context, assetXmlFileName);
        }
        defMap = new HashMap<String, ArgDefinition>();

        for (int i = 0, n = defs.size(); i < n; i++) {
            ArgDefinition d = defs.get(i);
            defMap.put(d.getName(), d);
        }
    }

    public static ParamConfig getInstance(Context context, String assetXmlFileName) {
        if (instance == null) {
            synchronized (ParamConfig.class) {
                if (instance == null) {
                    // Stores the application context rather than the one passed in. Later calls
                    // return this instance whatever file name they pass.
                    instance = new ParamConfig(context.getApplicationContext(), assetXmlFileName);
                }
            }
        }

        return instance;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        Set<String> set = defMap.keySet();
        Iterator<String> iterator = set.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            ArgDefinition definition = defMap.get(key);
            Object value = definition.getValue();
            // Output looks like "--name value --other 1 ", with null values left out. getValue may
            // throw for a required parameter.
            if (value != null) {
                sb.append("--" + key + " ").append(definition.getValue() + " ");
            }
        }
        return sb.toString();
    }

    // "&class.method(" values are replaced by the static method's result, "armeabi://" values by a native library path
    private String resolveValue(String v) {
        if (v instanceof String && v.startsWith("&")) {
            try {
                // Group 1 takes everything up to the last '#' or '.' before a '(', and group 2
                // takes the rest. Example: "&com.x.Util.path(" gives class "com.x.Util" and method
                // "path". "&com.x.Util#path(" gives the same split.
                Pattern pattern = Pattern.compile("^&(.*)[#.](.*?)\\(");
                Matcher matcher = pattern.matcher(v);
                if (!matcher.find()) {
                    throw new Exception("method not found, " + v);
                }

                String className = matcher.group(1);
                String methodName = matcher.group(2);
                Method method1 = null;
                Method method2 = null;

                try {
                    method1 = Class.forName(className).getMethod(methodName, Context.class);
                } catch (NoSuchMethodException e) {
                }

                try {
                    method2 = Class.forName(className).getMethod(methodName);
                } catch (NoSuchMethodException e) {
                }

                // A static overload taking a Context is preferred over a no-arg one. The result is
                // turned into text with String.valueOf.
                if (method1 != null) {
                    Object result = method1.invoke(null, context);
                    return String.valueOf(result);
                }

                if (method2 != null) {
                    Object result = method2.invoke(null);
                    return String.valueOf(result);
                }

                throw new Exception("method not found, " + v);
            } catch (Exception e) {
                throw new IllegalArgumentException(v + " invoke failed", e);
            }
        } else if (v instanceof String && v.startsWith("armeabi://")) {
            String libName = v.replaceFirst("armeabi://", "");
            return context.getApplicationInfo().nativeLibraryDir + "/" + libName;
        }

        return v;
    }

    public static class ArgDefinition {
        private String type;
        private String group;
        private String name;
        private boolean required;
        /**
         * Values are stored as label/value pairs, so getLast returns the value most recently
         * added.
         */
        private final LinkedList<String> values = new LinkedList<String>();

        public ArgDefinition(String type, String group, String name, String required) {
            this.type = type;
            this.group = group.trim();
            this.name = name.trim();
            this.required = Boolean.parseBoolean(required);
        }

        public final String getName() {
            return name;
        }

        public final void addValue(String group, String value) {
            values.offer(group);
            values.offer(value);
        }

        public final Object getValue() {
            String r = values.size() > 0 ? values.getLast() : null;
            // A required definition with no default fails here, so the failure shows up on first
            // use rather than at parse time.
            if (r == null && required) {
                throw new IllegalArgumentException(getName() + " must be required");
            }

            if ("string".equals(type)) {
                return r;
            } else if ("int".equals(type)) {
                if (r == null || "".equals(r) || "null".equalsIgnoreCase(r)) {
                    return null;
                }

                // Non-numeric text throws NumberFormatException.
                return Integer.parseInt(r);
            } else if ("boolean".equals(type)) {
                if (r == null || "".equals(r) || "null".equalsIgnoreCase(r)) {
                    return null;
                }

                // Any text other than "true", in any case, becomes false.
                return Boolean.parseBoolean(r);
            } else {
                // An unsupported type fails only when its value is requested, not when the XML is
                // parsed.
                throw new IllegalArgumentException("no support type，" + type);
            }
        }
    }
}
