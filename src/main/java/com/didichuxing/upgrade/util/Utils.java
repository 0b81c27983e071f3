/*
 * Checks free space on the internal data partition, computing bytes from StatFs block counts.
 */
package com.didichuxing.upgrade.util;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 检查内部存储（data 目录）的可用空间
 */
public class Utils {

  /**
   * Returns true when free bytes are at least requireSpace; for example, requiring 50,000,000 with
   * 49,999,999 free returns false.
   */
  public static boolean hasEnoughSpace(long requireSpace) {
    long availableSize = getAvailableSpace();
    if (availableSize < requireSpace) {
      UpLogger.debug("UpgradeSDK_FileUtils", "sdcard have not enough space");
      return false;
    }
    return true;
  }

  private static long getAvailableSpace() {
    long blockSize = 0;
    long availableBlocks = 0;
    long totalBlocks = 0;
    try {
      File path = Environment.getDataDirectory();
      StatFs stat = new StatFs(path.getPath());

      // The long getters exist from API 18 on; older devices fall back to the int versions.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        blockSize = stat.getBlockSizeLong();
        totalBlocks = stat.getBlockCountLong();
        availableBlocks = stat.getAvailableBlocksLong();
      } else {
        blockSize = stat.getBlockSize();
        totalBlocks = stat.getBlockCount();
        availableBlocks = stat.getAvailableBlocks();
      }

    } catch (Exception e) {
    }

    // Example: 4096-byte blocks with 1,000,000 available give 4,096,000,000 bytes. If StatFs
    // failed, both factors stay 0, so availableSize is 0 and any positive requirement fails.
    long availableSize = availableBlocks * blockSize;
    long totalSize = totalBlocks * blockSize;

    UpLogger.debug("UpgradeSDK_FileUtils", "Total Size：" + totalSize + " Available Size：" + availableSize);
    return availableSize;
  }
}
