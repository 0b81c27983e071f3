/*
 * Declares the Java side of a React Native TurboModule that JavaScript sees as "DRNMapFs", with
 * asynchronous Promise methods and blocking synchronous counterparts for file and asset
 * operations. getConstants wraps the subclass's getTypedExportedConstants. In debug or internal
 * builds, it requires the returned keys to be exactly the ten declared RNFS path and file-type
 * names and throws IllegalStateException otherwise. Release builds return the map unchecked.
 * Numeric positions, lengths and times arrive as double.
 */
package com.didi.map.turbo.codegen;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.build.ReactBuildConfig;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class NativeMapFsSpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * getName returns this, so it must equal the module name the JavaScript side requests.
   */
  public static final String NAME = "DRNMapFs";

  public NativeMapFsSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @Override
  @Nullable
  @DoNotStrip
  public final Map<String, Object> getConstants() {
    final Map<String, Object> constants = getTypedExportedConstants();
    if (ReactBuildConfig.DEBUG || ReactBuildConfig.IS_INTERNAL_BUILD) {
      Set<String> obligatoryFlowConstants = new HashSet<>(Arrays.asList("RNFSCachesDirectoryPath", "RNFSDocumentDirectoryPath", "RNFSExternalCachesDirectoryPath", "RNFSExternalDirectoryPath", "RNFSExternalStorageDirectoryPath", "RNFSFileTypeDirectory", "RNFSFileTypeRegular", "RNFSLibraryDirectoryPath", "RNFSMainBundlePath", "RNFSTemporaryDirectoryPath"));
      Set<String> optionalFlowConstants = new HashSet<>();
      // A copy of keySet is needed because removeAll on the key-set view itself would delete
      // entries from the returned constants map.
      Set<String> undeclaredConstants = new HashSet<>(constants.keySet());
      undeclaredConstants.removeAll(obligatoryFlowConstants);
      undeclaredConstants.removeAll(optionalFlowConstants);
      // Example: if the subclass returns the ten names plus "Foo", undeclaredConstants ends as
      // {Foo} and this throws.
      if (!undeclaredConstants.isEmpty()) {
        throw new IllegalStateException(String.format("Native Module Flow doesn't declare constants: %s", undeclaredConstants));
      }
      // Aliases the local set without copying. Mutating it is harmless because the set is rebuilt
      // on each call.
      Set<String> unfilledFlowConstants = obligatoryFlowConstants;
      unfilledFlowConstants.removeAll(constants.keySet());
      // Example: if "RNFSMainBundlePath" is missing from the map, it is the only name left here
      // and this throws.
      if (!unfilledFlowConstants.isEmpty()) {
        throw new IllegalStateException(String.format("Native Module doesn't fill in constants: %s", unfilledFlowConstants));
      }
    }
    return constants;
  }

  /**
   * Abstract source of the constant map; its keys must match the ten names listed in getConstants.
   */
  public abstract Map<String, Object> getTypedExportedConstants();

  @ReactMethod
  @DoNotStrip
  public abstract void readDir(String path, Promise promise);

  /**
   * Blocking synchronous methods like this return straight to the JavaScript thread, which waits
   * for them to finish.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract String readFileSync(String path);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract String readFileAssetsSync(String path);

  /**
   * length and position come from JavaScript as double and must be converted before use as byte
   * counts or offsets.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void read(String path, double length, double position, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void hash(String filepath, String algorithm, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void copyFile(String filepath, String destPath, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void moveFile(String filepath, String destPath, Promise promise);

  /**
   * The content arrives base64-encoded; position is a double for the same reason as in read.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void write(String filepath, String base64Content, double position, Promise promise);

  /**
   * Boxed Double lets JavaScript pass null for either timestamp.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void touch(String filepath, @Nullable Double mtime, @Nullable Double ctime, Promise promise);

  /**
   * options may be null. The boolean result is returned synchronously.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean mkdirSync(String filepath, @Nullable ReadableMap options);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean mkdirOnFileNoExistsSync(String filepath, @Nullable ReadableMap options);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean appendFileSync(String filepath, String contents, String encoding);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean writeFileSync(String filepath, String contents, String encoding);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean copyAssetsFileSync(String assetsPath, String destinationPath);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean copyFileSync(String assetsPath, String destinationPath);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean unlinkSync(String filepath);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean renameFileSync(String filepath, String destPath, String encoding);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean existsSync(String filepath);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean existsAssetsSync(String filepath);

  /**
   * Synchronous counterpart of stat; the returned map goes straight back to JavaScript.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableMap statSync(String filepath);

  @ReactMethod
  @DoNotStrip
  public abstract void unlink(String filepath, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void readFile(String filepath, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void readFileAssets(String filepath, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void copyAssetsFile(String imageUri, String destinationPath, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void renameFile(String filepath, String destPath, String encoding, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void appendFile(String filepath, String base64Content, String encoding, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void writeFile(String filepath, String base64Content, String encoding, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void exists(String filepath, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void existsAssets(String filepath, Promise promise);

  /**
   * options may be null. The result is reported only through the promise.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void mkdir(String filepath, @Nullable ReadableMap options, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void stat(String filepath, Promise promise);
}
