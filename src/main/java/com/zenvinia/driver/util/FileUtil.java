/*
 * Produces storage figures as strings for the basic-info upload. getMaxStorageSize parses the
 * output of the shell command df -H. getDcimSize measures the public DCIM directory and formats
 * the size with formatSize. Both return null when their work throws, and getDcimSize also returns
 * null when DeviceUtil reports storage is not mounted.
 */
package com.zenvinia.driver.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class FileUtil implements UnitConstants {

    private FileUtil() {
    }
    public static String getMaxStorageSize() {
        BufferedReader bufferedReader = null;
        try {
            // All output lines are collected first and parsed afterwards.
            List<String> strList = new ArrayList<String>();
            //通过Runtime调用shell命令
            Process process = Runtime.getRuntime().exec(
                    "df -H");
            float result = 0.0f;
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(process
                        .getInputStream()));
                String tempString;
                while ((tempString = bufferedReader.readLine()) != null) {
                    strList.add(tempString);
                }

                // Runs of spaces become '#' so that split gives the columns. For a line like
                // "/dev/root 5.2G 2.0G 3.2G 39% /", index 2 is "2.0G".
                for (String str: strList){
                    //替换掉多个连续空格
                    str = str.replaceAll(" +", "#");
                    String [] memInfo = str.split("#");
                    //获取summary占用空间
                    if (memInfo != null && memInfo.length >= 3){
                        String z = memInfo[2];
                        // Values in K, and third columns with no M or G suffix such as a header
                        // word, are not counted.
                        if (z.endsWith("K")){
                            // values in K are skipped
                        } else if (z.endsWith("M")){
                            // Float.valueOf throws on a prefix that is not a number. The outer
                            // catch then makes the whole method return null.
                            if (Float.valueOf(z.substring(0, z.length()-1)) > result){
                                result = Float.valueOf(z.substring(0, z.length()-1));
                            }
                        } else if (z.endsWith("G")){
                            //summary结尾是G,则单位为G,转成M
                            if (Float.valueOf(z.substring(0, z.length()-1)) * 1024.0f > result){
                                // G values are scaled by 1024, so "2.0G" counts as 2048.0
                                // megabytes and is compared with M values in the same unit.
                                result = Float.valueOf(z.substring(0, z.length()-1)) * 1024.0f;
                            }
                        }
                    }
                }
            } finally {
                // The process is destroyed before the value is returned. The reader is closed
                // later, in the outer finally.
                if (process != null) {
                    process.destroy();
                }
            }
            // Gives the largest value with an "M" suffix, e.g. "2048.0M", or "0.0M" when no line
            // matched.
            return  result + "M";
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            com.didichuxing.foundation.util.IOUtil.a(bufferedReader);
        }

        return null;
    }

    public static String getDcimSize() {
        String sizeStr = null;
        if (DeviceUtil.isStorageMounted()) {
            try {
                File dcimFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                long dcimSize = com.didi.sdk.args.detect.utils.FileUtils.sizeOf(dcimFile);

                sizeStr = formatSize(dcimSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sizeStr;
    }

    private static  String formatSize(long len) {
        // A size of zero or less gives "0B" without going through the formatter.
        if (len <= 0) {
            return "0B";
        }

        // "#.00" always prints two decimals, so 500 gives "500.00B" and 1536 gives 1.5 as
        // "1.50KB".
        DecimalFormat formatter = new DecimalFormat("#.00");
        // The limits are successive powers of 1024, ending with TB for anything from 1024^4 up.
        if (len < 1024L) {
            return formatter.format(len) + "B";
        } else if (len < 1048576L) {
            return formatter.format(len * 1.0D / 1024.0D) + "KB";
        } else if (len < 1073741824L) {
            return formatter.format(len * 1.0D / 1048576.0D) + "MB";
        } else if (len < 1099511627776L) {
            return formatter.format(len * 1.0D / 1073741824.0D) + "GB";
        } else {
            return formatter.format(len * 1.0D / 1099511627776.0D) + "TB";
        }
    }
}
