package com.didi.map.turo.maputils.file;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.didi.map.turbo.codegen.NativeMapFsSpec;
import com.didi.sdk.apm.SystemUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * The DRNMapFs module: file access for the map's React Native pages (app files and APK assets).
 * Paths may carry a file:// prefix. Binary contents cross the bridge as Base64; the synchronous
 * text calls take an encoding ("utf8", "ascii" or "base64").
 */
public class DRNMapFileModule extends NativeMapFsSpec {
    private static final String TAG = "DRNMapFs";
    private static final int FILE_TYPE_REGULAR = 0;
    private static final int FILE_TYPE_DIRECTORY = 1;

    public DRNMapFileModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public Map<String, Object> getTypedExportedConstants() {
        Context context = getReactApplicationContext();
        Map<String, Object> constants = new HashMap<>();
        constants.put("RNFSDocumentDirectoryPath", context.getFilesDir().getAbsolutePath());
        constants.put("RNFSTemporaryDirectoryPath", context.getCacheDir().getAbsolutePath());
        constants.put("RNFSCachesDirectoryPath", context.getCacheDir().getAbsolutePath());
        constants.put("RNFSLibraryDirectoryPath", context.getFilesDir().getAbsolutePath());
        constants.put("RNFSMainBundlePath", context.getApplicationInfo().dataDir);
        File externalCache = context.getExternalCacheDir();
        constants.put("RNFSExternalCachesDirectoryPath", externalCache != null ? externalCache.getAbsolutePath() : null);
        File external = context.getExternalFilesDir(null);
        constants.put("RNFSExternalDirectoryPath", external != null ? external.getAbsolutePath() : null);
        File storage = Environment.getExternalStorageDirectory();
        constants.put("RNFSExternalStorageDirectoryPath", storage != null ? storage.getAbsolutePath() : null);
        constants.put("RNFSFileTypeRegular", FILE_TYPE_REGULAR);
        constants.put("RNFSFileTypeDirectory", FILE_TYPE_DIRECTORY);
        return constants;
    }

    private static File file(String path) {
        if (path != null && path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        return new File(path == null ? "" : path);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static void copy(InputStream in, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    private static byte[] decode(String contents, String encoding) {
        if (contents == null) {
            return new byte[0];
        }
        if ("base64".equalsIgnoreCase(encoding)) {
            return Base64.decode(contents, Base64.DEFAULT);
        }
        if ("ascii".equalsIgnoreCase(encoding)) {
            return contents.getBytes(StandardCharsets.US_ASCII);
        }
        return contents.getBytes(StandardCharsets.UTF_8);
    }

    private static String base64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    private static void write(File file, byte[] bytes, boolean append) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(bytes);
        }
    }

    private InputStream openAsset(String path) throws IOException {
        return getReactApplicationContext().getAssets().open(path);
    }

    private static WritableMap stat(File file) {
        WritableMap map = Arguments.createMap();
        map.putString("name", file.getName());
        map.putString("path", file.getAbsolutePath());
        map.putString("originalFilepath", file.getAbsolutePath());
        map.putDouble("ctime", file.lastModified() / 1000d);
        map.putDouble("mtime", file.lastModified() / 1000d);
        map.putDouble("size", file.length());
        map.putInt("type", file.isDirectory() ? FILE_TYPE_DIRECTORY : FILE_TYPE_REGULAR);
        return map;
    }

    private static void reject(Promise promise, String path, Exception e) {
        SystemUtils.log(Log.WARN, TAG, "failed on " + path + ": " + e, null);
        promise.reject(e instanceof java.io.FileNotFoundException ? "ENOENT" : "EUNSPECIFIED", e.getMessage(), e);
    }

    private static boolean deleteRecursive(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursive(child);
                }
            }
        }
        return file.delete();
    }

    @Override
    public void readDir(String path, Promise promise) {
        File dir = file(path);
        File[] files = dir.listFiles();
        if (!dir.isDirectory() || files == null) {
            promise.reject("ENOENT", "Folder does not exist: " + path);
            return;
        }
        WritableArray list = Arguments.createArray();
        for (File child : files) {
            list.pushMap(stat(child));
        }
        promise.resolve(list);
    }

    @Override
    public String readFileSync(String path) {
        try {
            return new String(readAll(new FileInputStream(file(path))), StandardCharsets.UTF_8);
        } catch (IOException e) {
            SystemUtils.log(Log.WARN, TAG, "readFileSync " + path + ": " + e, null);
            return null;
        }
    }

    @Override
    public String readFileAssetsSync(String path) {
        try {
            return new String(readAll(openAsset(path)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            SystemUtils.log(Log.WARN, TAG, "readFileAssetsSync " + path + ": " + e, null);
            return null;
        }
    }

    @Override
    public void read(String path, double length, double position, Promise promise) {
        try (RandomAccessFile raf = new RandomAccessFile(file(path), "r")) {
            long start = (long) position;
            int count = (int) Math.max(0, Math.min((long) length, raf.length() - start));
            byte[] bytes = new byte[count];
            raf.seek(start);
            raf.readFully(bytes);
            promise.resolve(base64(bytes));
        } catch (Exception e) {
            reject(promise, path, e);
        }
    }

    @Override
    public void hash(String filepath, String algorithm, Promise promise) {
        Map<String, String> names = new HashMap<>();
        names.put("md5", "MD5");
        names.put("sha1", "SHA-1");
        names.put("sha224", "SHA-224");
        names.put("sha256", "SHA-256");
        names.put("sha384", "SHA-384");
        names.put("sha512", "SHA-512");
        String name = algorithm == null ? null : names.get(algorithm.toLowerCase());
        if (name == null) {
            promise.reject("EUNSPECIFIED", "Invalid hash algorithm: " + algorithm);
            return;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance(name);
            byte[] hash = digest.digest(readAll(new FileInputStream(file(filepath))));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            promise.resolve(hex.toString());
        } catch (Exception e) {
            reject(promise, filepath, e);
        }
    }

    @Override
    public void copyFile(String filepath, String destPath, Promise promise) {
        try {
            copy(new FileInputStream(file(filepath)), file(destPath));
            promise.resolve(null);
        } catch (Exception e) {
            reject(promise, filepath, e);
        }
    }

    @Override
    public void moveFile(String filepath, String destPath, Promise promise) {
        File from = file(filepath);
        File to = file(destPath);
        try {
            if (!from.renameTo(to)) {
                copy(new FileInputStream(from), to);
                if (!from.delete()) {
                    throw new IOException("Could not delete " + filepath + " after copying");
                }
            }
            promise.resolve(true);
        } catch (Exception e) {
            reject(promise, filepath, e);
        }
    }

    @Override
    public void write(String filepath, String base64Content, double position, Promise promise) {
        try (RandomAccessFile raf = new RandomAccessFile(file(filepath), "rw")) {
            byte[] bytes = decode(base64Content, "base64");
            raf.seek(position < 0 ? raf.length() : (long) position);
            raf.write(bytes);
            promise.resolve(null);
        } catch (Exception e) {
            reject(promise, filepath, e);
        }
    }

    @Override
    public void touch(String filepath, @Nullable Double mtime, @Nullable Double ctime, Promise promise) {
        File file = file(filepath);
        // Only the modification time can be set on Android; ctime is ignored.
        promise.resolve(mtime == null || file.setLastModified(mtime.longValue()));
    }

    @Override
    public boolean mkdirSync(String filepath, @Nullable ReadableMap options) {
        File dir = file(filepath);
        return dir.isDirectory() || dir.mkdirs();
    }

    @Override
    public boolean mkdirOnFileNoExistsSync(String filepath, @Nullable ReadableMap options) {
        File dir = file(filepath);
        if (dir.exists()) {
            return true;
        }
        return dir.mkdirs();
    }

    @Override
    public boolean appendFileSync(String filepath, String contents, String encoding) {
        try {
            write(file(filepath), decode(contents, encoding), true);
            return true;
        } catch (IOException e) {
            SystemUtils.log(Log.WARN, TAG, "appendFileSync " + filepath + ": " + e, null);
            return false;
        }
    }

    @Override
    public boolean writeFileSync(String filepath, String contents, String encoding) {
        try {
            write(file(filepath), decode(contents, encoding), false);
            return true;
        } catch (IOException e) {
            SystemUtils.log(Log.WARN, TAG, "writeFileSync " + filepath + ": " + e, null);
            return false;
        }
    }

    @Override
    public boolean copyAssetsFileSync(String assetsPath, String destinationPath) {
        try {
            copy(openAsset(assetsPath), file(destinationPath));
            return true;
        } catch (IOException e) {
            SystemUtils.log(Log.WARN, TAG, "copyAssetsFileSync " + assetsPath + ": " + e, null);
            return false;
        }
    }

    @Override
    public boolean copyFileSync(String assetsPath, String destinationPath) {
        try {
            copy(new FileInputStream(file(assetsPath)), file(destinationPath));
            return true;
        } catch (IOException e) {
            SystemUtils.log(Log.WARN, TAG, "copyFileSync " + assetsPath + ": " + e, null);
            return false;
        }
    }

    @Override
    public boolean unlinkSync(String filepath) {
        File file = file(filepath);
        return file.exists() && deleteRecursive(file);
    }

    @Override
    public boolean renameFileSync(String filepath, String destPath, String encoding) {
        return file(filepath).renameTo(file(destPath));
    }

    @Override
    public boolean existsSync(String filepath) {
        return file(filepath).exists();
    }

    @Override
    public boolean existsAssetsSync(String filepath) {
        try (InputStream in = openAsset(filepath)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public WritableMap statSync(String filepath) {
        File file = file(filepath);
        return file.exists() ? stat(file) : null;
    }

    @Override
    public void unlink(String filepath, Promise promise) {
        File file = file(filepath);
        if (!file.exists()) {
            promise.reject("ENOENT", "File does not exist: " + filepath);
            return;
        }
        if (!deleteRecursive(file)) {
            promise.reject("EUNSPECIFIED", "Could not delete " + filepath);
            return;
        }
        promise.resolve(null);
    }

    @Override
    public void readFile(String filepath, Promise promise) {
        try {
            promise.resolve(base64(readAll(new FileInputStream(file(filepath)))));
        } catch (Exception e) {
            reject(promise, filepath, e);
        }
    }

    @Override
    public void readFileAssets(String filepath, Promise promise) {
        try {
            promise.resolve(base64(readAll(openAsset(filepath))));
        } catch (Exception e) {
            reject(promise, filepath, e);
        }
    }

    @Override
    public void copyAssetsFile(String imageUri, String destinationPath, Promise promise) {
        try {
            copy(openAsset(imageUri), file(destinationPath));
            promise.resolve(null);
        } catch (Exception e) {
            reject(promise, imageUri, e);
        }
    }

    @Override
    public void renameFile(String filepath, String destPath, String encoding, Promise promise) {
        if (file(filepath).renameTo(file(destPath))) {
            promise.resolve(true);
        } else {
            promise.reject("EUNSPECIFIED", "Could not rename " + filepath + " to " + destPath);
        }
    }

    @Override
    public void appendFile(String filepath, String base64Content, String encoding, Promise promise) {
        try {
            write(file(filepath), decode(base64Content, encoding), true);
            promise.resolve(null);
        } catch (Exception e) {
            reject(promise, filepath, e);
        }
    }

    @Override
    public void writeFile(String filepath, String base64Content, String encoding, Promise promise) {
        try {
            write(file(filepath), decode(base64Content, encoding), false);
            promise.resolve(null);
        } catch (Exception e) {
            reject(promise, filepath, e);
        }
    }

    @Override
    public void exists(String filepath, Promise promise) {
        promise.resolve(file(filepath).exists());
    }

    @Override
    public void existsAssets(String filepath, Promise promise) {
        promise.resolve(existsAssetsSync(filepath));
    }

    @Override
    public void mkdir(String filepath, @Nullable ReadableMap options, Promise promise) {
        if (mkdirSync(filepath, options)) {
            promise.resolve(null);
        } else {
            promise.reject("EUNSPECIFIED", "Directory could not be created: " + filepath);
        }
    }

    @Override
    public void stat(String filepath, Promise promise) {
        File file = file(filepath);
        if (!file.exists()) {
            promise.reject("ENOENT", "File does not exist: " + filepath);
            return;
        }
        promise.resolve(stat(file));
    }
}
