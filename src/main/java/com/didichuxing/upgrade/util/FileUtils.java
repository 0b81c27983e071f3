/*
 * Verifies and installs downloaded update packages in the app's internal files directory.
 * computeFileMd5 streams a file through an MD5 digest, and checkFileMd5 compares that hex string
 * with an expected one. getOrCreateFile places a file under getFilesDir. installApk hands a file
 * path to the system installer, using a FileProvider content URI on Android N and later and a
 * plain file URI below it. The methods share no state, and they log or print failures instead of
 * throwing.
 */
package com.didichuxing.upgrade.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File utils
 */
public class FileUtils {

  /**
   * Returns the 32-character lowercase hex MD5 of the file. It returns null when the digest or the
   * stream cannot be obtained, and "" when reading fails.
   */
  public static String computeFileMd5(File updateFile) {
    MessageDigest digest;
    try {
      digest = MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException e) {
      UpLogger.error("UpgradeSDK_FileUtils", "Exception while getting digest");
      return null;
    }

    InputStream is;
    try {
      is = new FileInputStream(updateFile);
    } catch (FileNotFoundException e) {
      UpLogger.error("UpgradeSDK_FileUtils", "Exception while getting FileInputStream");
      return null;
    }

    // Reads in 8 KB chunks so a large package is never held in memory whole; the loop stops on the
    // first read that returns 0 or -1.
    byte[] buffer = new byte[8192];
    int read;
    try {
      while ((read = is.read(buffer)) > 0) {
        digest.update(buffer, 0, read);
      }
      byte[] md5sum = digest.digest();
      BigInteger bigInt = new BigInteger(1, md5sum);
      // Signum 1 keeps the 16 digest bytes positive, so toString(16) never adds a minus sign, but
      // it drops leading zero digits. Example: a digest starting with byte 0x0a prints as 31 hex
      // characters, and the %32s pad plus the space-to-'0' replace restores the leading zero.
      String output = bigInt.toString(16);

      // Fill to 32 chars
      output = String.format("%32s", output).replace(' ', '0');
      return output;
    } catch (Exception e) {
      return "";
    } finally {
      // Closing in finally releases the stream both on success and when reading fails.
      try {
        is.close();
      } catch (IOException e) {
        UpLogger.error("UpgradeSDK_FileUtils", "Exception on closing MD5Utils input stream");
      }
    }
  }

  /**
   * The comparison ignores case, so an uppercase expected hash matches the lowercase computed one.
   * A read failure yields "", which never equals the non-empty Md5 this method requires.
   */
  public static boolean checkFileMd5(String Md5, File updateFile) {
    if (TextUtils.isEmpty(Md5) || updateFile == null) {
      UpLogger.error("UpgradeSDK_FileUtils", "MD5Utils string empty or updateFile null");
      return false;
    }

    String calculatedDigest = computeFileMd5(updateFile);

    if (calculatedDigest == null) {
      UpLogger.error("UpgradeSDK_FileUtils", "calculatedDigest null");
      return false;
    }

    UpLogger.debug("UpgradeSDK_FileUtils", "Calculated digest: " + calculatedDigest);
    UpLogger.debug("UpgradeSDK_FileUtils", "Provided digest: " + Md5);

    return calculatedDigest.equalsIgnoreCase(Md5);
  }

  /**
   * Returns false both for a null or absent file and when the deletion itself fails.
   */
  public static boolean deleteFile(File file) {
    if (file != null && file.exists()) {
      return file.delete();
    } else {
      return false;
    }
  }

  /**
   * 返回应用内部存储的 files 目录
   */

  public static File getInternalFilesDir(Context context) {
    return context.getFilesDir();
  }

  /**
   * Returns the File for fileName inside getFilesDir, creating an empty file if none exists; an
   * existing file is returned as is, without truncation. Returns null on a null context, an empty
   * name or an IOException.
   */
  public static File getOrCreateFile(Context context, String fileName) {
    if (context == null || TextUtils.isEmpty(fileName)) {
      return null;
    }

    File dir = getInternalFilesDir(context);
    File apkFile = new File(dir, fileName);
    try {
      if (!apkFile.exists()) {
        //noinspection ResultOfMethodCallIgnored
        apkFile.createNewFile();
      }
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }

    return apkFile;
  }


  public static void installApk(Context context, String apkFilePath) {
    if (context == null || TextUtils.isEmpty(apkFilePath)) {
      UpLogger.debug("UpgradeSDK_FileUtils", " file path is invalid.");
      return;
    }

    File apkFile = new File(apkFilePath);
    Intent intent = new Intent(Intent.ACTION_VIEW);
    Uri apkUri = null;
    // From N on, file URIs cannot be shared with other apps, so the installer gets a FileProvider
    // content URI plus a read grant instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      // setFlags replaces all earlier flags, so it must run before the addFlags calls or it would
      // wipe them.
      intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
      try {
        // The authority is the SystemUtil.getCachedInfoB value followed by
        // ".mas.upgrade.fileProvider". If no matching provider resolves it, getUriForFile throws,
        // apkUri stays null, and the method returns without starting any activity.
        apkUri = FileProvider.getUriForFile(context, SystemUtil.getCachedInfoB() +
            ".mas.upgrade.fileProvider", apkFile);
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (apkUri == null) {
        return;
      }
      intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
    } else {
      intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
      // NEW_TASK is required when starting an activity from a context that is not an Activity.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    try {
      context.startActivity(intent);
      UpLogger.debug("UpgradeSDK_FileUtils", "start to install.");
    } catch (Exception e) {
      UpLogger.debug("UpgradeSDK_FileUtils", "start installed aty failed. e : " + e.getMessage());
    }

  }
}
