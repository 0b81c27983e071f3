/*
 * Reads and writes key/value pairs in a .properties file; the short overloads default to UTF-8.
 * Every read goes through getProperties, which returns an empty Properties instead of throwing
 * when the file or its directory is missing or loading fails. write is a read-modify-write: it
 * loads the whole file, sets one key and stores all entries back.
 */
package com.didi.sdk.tools.utils;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

public final class PropertiesUtil {

    /**
     * 获取配置文件信息
     * @param propertiesPath  属性path
     * @return Properties
     */
    public static Properties getProperties(String propertiesPath) {
        return getProperties(propertiesPath, "utf-8");
    }

    public static HashMap<String, String> readAll(String propertiesPath) {
        return readAll(propertiesPath, "utf-8");
    }

    /**
     * 根据key 读取value
     * @return Value
     */
    public static String readValue(String filePath, String key) {
        return readValue(filePath, "utf-8", key);
    }

    public static void write(String filePath, String key, String value){
        write(filePath, "utf-8", key, value);
    }

    /**
     * 获取配置文件信息
     * @param propertiesPath    Path
     * @param encoding          编码
     * @return                  配置
     */
    @SuppressLint("NewApi")
    public static Properties getProperties(String propertiesPath, String encoding) {
        Properties props = new Properties();
        try {
            File file = new File(propertiesPath);
            // A missing parent directory or file returns the empty set. Any exception while
            // loading, such as an unknown encoding, is swallowed and yields whatever was loaded
            // before the failure.
            if (!new File(file.getParent()).exists()) return props;
            if (!file.exists()) return props;
            // try-with-resources closes the reader even when load throws.
            try (Reader reader = new InputStreamReader(new FileInputStream(file), encoding)) {
                props.load(reader);
            }
        } catch (Exception e) {
        }
        return props;
    }
    
    public static HashMap<String, String> readAll(String filePath, String encoding) {
        HashMap<String, String> propsMap = new HashMap<>();
        Properties props = getProperties(filePath, encoding);
        Enumeration en = props.propertyNames();
        String key;
        String value;
        while (en.hasMoreElements()) {
            // Keys come from Properties loaded from text, so each one is a String and the cast
            // holds.
            key = (String) en.nextElement();
            value = props.getProperty(key);
            propsMap.put(key, value);
        }

        return propsMap;
    }

    public static String readValue(String filePath, String encoding, String key) {
        Properties props = getProperties(filePath, encoding);
        // Returns null when the key is absent, including when the file could not be read.
        return props.getProperty(key);
    }

    @SuppressLint("NewApi")
    public static void write(String filePath, String encoding, String key, String value){

        try {
            // Existing entries are loaded first so that the store below rewrites them together
            // with the new value; if that read failed silently, the file is rewritten with only
            // this key.
            Properties props = getProperties(filePath, encoding);
            // Only IOException is caught; setProperty with a null key or value throws
            // NullPointerException to the caller.
            props.setProperty(key, value);
            // FileOutputStream truncates the file. It throws an IOException, swallowed below, when
            // the parent directory does not exist.
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(filePath), encoding)) {
                // store also writes comment lines (the empty comment and a timestamp) and escapes
                // keys and values; the file's original order and comments are not kept.
                props.store(writer, "");
            }
        } catch (IOException e) {
        }
    }
}
