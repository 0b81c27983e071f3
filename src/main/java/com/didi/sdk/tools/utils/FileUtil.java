/*
 * Computes and formats the sizes of files and directories, and deletes files or whole directory
 * trees. Both size and delete walk trees with an explicit Stack instead of recursion, so deep
 * directories do not grow the call stack. formatFileSize turns a byte count into a two-decimal
 * string using the unit constants.
 */
package com.didi.sdk.tools.utils;

import androidx.annotation.NonNull;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

/**
 * 文件处理工具类
 * 可获取文件大小，删除文件或文件夹
 */
public abstract class FileUtil {

    /**
     * KB单位量值
     */
    public final static int  KB = 1024;
    /**
     * MB单位量值
     */
    public final static int  MB = KB * KB;
    /**
     * GB单位量值
     */
    public final static long GB = KB * MB;

    /**
     * TB单位量值
     */
    public final static long TB = KB * GB;

    /**
     * 删除文件或文件夹
     *
     * @param fullFileName 文件路径(可为相对路径)
     */
    public static boolean delete(String fullFileName) {
        // A null path returns false, the same as a path that does not exist.
        if (null == fullFileName) {
            return false;
        }

        return delete(new File(fullFileName));
    }

    /**
     * 获取文件或文件夹的字节数
     */
    public static final long size(String fullFileName) {
        // fullFileName must be non-null, because new File(null) throws NullPointerException.
        return size(new File(fullFileName));
    }

    /**
     * 计算文件所占空间大小
     * @param file 文件项
     * @return 字节数
     */
    public static final long size(File file) {
        long result = 0;
        if (null == file || !file.exists()) {
            return result;
        }

        Stack<File> stack = new Stack<File>();

        stack.push(file);
        while (!stack.isEmpty()) {
            File top = stack.pop();
            // Every entry's length is added, including directories themselves, whose length() is
            // the size the platform reports for the directory entry, not the size of its contents.
            result += top.length();
            if (top.isDirectory()) {
                System.out.println(top.length());
                File[] files = top.listFiles();
                // listFiles returns null for unreadable directories, so those contribute only
                // their own length.
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        stack.push(f);
                    }
                }
            }
        }

        return result;
    }

    /**
     * 删除文件
     * @param file 文件项
     */
    public static boolean delete(File file) {
        if (null == file || !file.exists()) {
            return false;
        }

        Stack<File> stack = new Stack<File>();
        // expanded records directories already listed. When a directory reaches the top again
        // after its children are gone, it is deleted instead of being listed a second time.
        Set<File> expanded = new HashSet<File>();
        stack.push(file);
        while (!stack.isEmpty()) {
            // peek, not pop: a directory stays on the stack until its children have been handled.
            // For dir/a.txt, a.txt is popped and deleted first, then dir is popped and deleted.
            File top = stack.peek();
            if (top.isDirectory()) {
                // An empty or unreadable directory yields no entries or null and is popped and
                // deleted at once.
                File[] files = expanded.add(top) ? top.listFiles() : null;
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        stack.push(f);
                    }
                } else {
                    stack.pop().delete();
                }
            } else {
                stack.pop().delete();
            }
        }

        // true means only that the starting file existed; the result of each File.delete() is not
        // checked.
        return true;
    }

    /**
     * 格式化文件大小
     * @param size 单位byte的文件大小
     */
    @NonNull
    public static String formatFileSize(long size) {
        // Zero and negative sizes both produce "0B".
        if (size <= 0) {
            return "0B";
        }
        String fileSizeString = "#.00";
        // The pattern #.00 always prints two decimals. For example, 1536 bytes gives 1536/1024 =
        // 1.5, shown as "1.50KB", and 500 gives "500.00B".
        DecimalFormat df = new DecimalFormat(fileSizeString);
        String fileSizeStr;
        // Each branch divides by the largest unit that does not exceed size; 1024 TB or more stays
        // in TB.
        if (size < KB) {
            fileSizeStr = df.format(size) + "B";
        } else if (size < MB) {
            fileSizeStr = df.format(size * 1.0 / KB) + "KB";
        } else if (size < GB) {
            fileSizeStr = df.format(size * 1.0 / MB) + "MB";
        } else if (size < TB) {
            fileSizeStr = df.format(size * 1.0 / GB) + "GB";
        } else {
            fileSizeStr = df.format(size * 1.0 / TB) + "TB";
        }
        return fileSizeStr;
    }
}
