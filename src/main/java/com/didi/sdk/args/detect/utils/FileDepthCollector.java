/*
 * Builds a size report of a directory tree, keyed by path relative to a chosen root.
 * collectUnderRoot checks a slash-leading target path under a root directory and starts a
 * breadth-first walk in collectFiles. The walk records every regular file met above the target
 * depth and every entry reached at it, and depthConfig can give single subdirectories a deeper
 * limit. getDataTargetDepth runs this for the internal data and external storage directories and
 * merges the results. It then keeps the truncSize largest entries and folds the rest into one
 * entry per parent directory.
 */
package com.didi.sdk.args.detect.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class FileDepthCollector {
    public static class FileNode {
        public final File file;
        public final int depth;

        public FileNode(File file, int depth) {
            this.file = file;
            this.depth = depth;
        }
    }

    /**
     * Strips the root as a plain string prefix: with root "/d/app", "/d/app/cache/a" becomes
     * "/cache/a" and "/d/app" itself becomes "/". A path that does not start with the root comes
     * back absolute.
     */
    public static String relativePath(@NonNull File file, @NonNull String root) {
        String absolutePath = file.getAbsolutePath();

        if (absolutePath.startsWith(root)) {
            absolutePath = absolutePath.substring(root.length());
            if (absolutePath.isEmpty()) {
                absolutePath = "/";
            }
        }
        return absolutePath;
    }

    /**
     * A node at targetDepth is recorded whole and not descended, and a shallower directory is
     * listed. Nothing deeper than targetDepth is ever queued, so a start node already past
     * targetDepth yields an empty map.
     */
    @NonNull
    public static HashMap<String, DepthFile> collectFiles(
            String rootPath,
            int targetDepth,
            FileNode startNode,
            Map<String, Integer> depthConfig
    ) {
        final ArrayDeque<FileNode> queue = new ArrayDeque<>();
        queue.offer(startNode);
        final HashMap<String, DepthFile> result = new HashMap<>();

        while (!queue.isEmpty()) {
            FileNode node = queue.poll();
            if (node == null) {
                continue;
            }

            File file = node.file;
            int currentDepth = node.depth;

            if (currentDepth == targetDepth) {

                // Whole days since last access, truncated by integer division, so 36 hours gives
                // 1.
                long inactiveDays = (System.currentTimeMillis() - FileUtils.getLastAccessTime(file)) / TimeUnit.DAYS.toMillis(1);

                // Always tagged "1" and sized recursively, so a directory at this depth stands for
                // its whole subtree.
                result.put(
                        relativePath(file, rootPath),
                        DepthFile.from(
                            currentDepth,
                            "1",
                            FileUtils.sizeOf(file),
                            inactiveDays
                        ));
            } else if (currentDepth <= targetDepth) {

                // A null listing, as for a plain file or an unreadable directory, contributes
                // nothing.
                File[] children = file.listFiles();

                if (children == null) {
                    continue;
                }

                for (File child: children) {
                    int childDepth = currentDepth + 1;;

                    // Files are recorded at once as "0" and never queued, so files shallower than
                    // targetDepth still appear one by one.
                    if (child.isFile()) {
                        long inactiveDays = (System.currentTimeMillis() - FileUtils.getLastAccessTime(child)) / TimeUnit.DAYS.toMillis(1);

                        result.put(
                                relativePath(child, rootPath),
                                DepthFile.from(
                                    childDepth,
                                    "0",
                                    FileUtils.sizeOf(child),
                                    inactiveDays
                                ));
                        continue;
                    }

                    // A child at depth 2 with value 1 is walked to depth 3, and a value of 0
                    // records the child as one entry. The recursive call passes null, so overrides
                    // do not nest. The continue keeps the child from also being queued here.
                    if (depthConfig != null && !depthConfig.isEmpty()) {
                        String key = relativePath(child, rootPath);

                        Integer depth = depthConfig.get(key);
                        // A configured non-negative extra depth is collected separately below this child
                        if (depth != null && depth >= 0) {
                            result.putAll(
                                    collectFiles(
                                            rootPath,
                                            childDepth + depth,
                                            new FileNode(child, childDepth),
                                            null
                                    )
                            );
                            continue;
                        }
                    }

                    queue.offer(new FileNode(child, childDepth));
                }
            }
        }

        return result;
    }

    /**
     * Returns an empty map for a missing rootDir, an empty or relative targetPath, or a target
     * that is not a directory. The start depth is the slash count of targetPath: "/" gives 0 and
     * "/files/cache" gives 2.
     */
    @NonNull
    public static HashMap<String, DepthFile> collectUnderRoot(
            String targetPath,
            int targetDepth,
            Map<String, Integer> depthConfig,
            File rootDir
        ) {
        if (!FileUtils.isValidDirectory(rootDir)) {
            return new HashMap<>();
        }

        if (TextUtils.isEmpty(targetPath) || targetPath.charAt(0) != '/') {
            return new HashMap<>();
        }

        int rootDepth = 0;
        String rootPath =
            TextUtils.equals(
                "/",
                targetPath
            ) ?
            rootDir.getAbsolutePath() :
            rootDir.getAbsolutePath() + targetPath;

        if (!TextUtils.equals(
            "/",
            targetPath
        )) {
            rootDepth = FileUtils.countSlashes(targetPath);

            rootPath = rootDir.getAbsolutePath() + targetPath;
        }

        File rootFile = new File(rootPath);
        if (!FileUtils.isValidDirectory(rootFile)) {
            return new HashMap<>();
        }

        return collectFiles(
            rootPath,
            targetDepth,
            new FileNode(
                rootFile,
                rootDepth
            ),
            depthConfig
        );
    }

    @Keep
    public static class DepthFile {
        int depth;
        long size;
        long daysInactive;
        String is_dir;

        /**
         * Sizes are floored at 4096, so an empty or 100-byte file reports 4096.
         */
        public static DepthFile from(int depth, String isDir, long size, long daysInactive) {
            DepthFile instance = new DepthFile();
            instance.is_dir = isDir;
            instance.size = Math.max(
                    size,
                    4096
            );
            instance.depth = depth;
            instance.daysInactive = daysInactive;
            return instance;
        }

        @Override
        @NonNull
        public String toString() {
            return "{size=" + size + ", is_dir=\'" + is_dir + "\', depth=" + depth + '}';
        }
    }

    /**
     * On a key found in both places, the storage entry replaces the data entry. The result keeps
     * insertion order: the truncSize largest entries by descending size, then the grouped
     * leftovers in HashMap order. Any exception is logged and the entries added so far are
     * returned.
     */
    public static Map<String, DepthFile> getDataTargetDepth (
            Context context,
            String targetPath,
            int targetDepth,
            int truncSize,
            Map<String, Integer> depthConfig
    ) {
        final Map<String, DepthFile> mapRet = new LinkedHashMap<>();

        try {
            File dataDir = FileUtils.getFileFromData(context, targetPath);

            final Map<String, DepthFile> dataInfos = new HashMap<>(collectUnderRoot(targetPath, targetDepth, depthConfig, dataDir));

            File storageDir = FileUtils.getFileFromStorage(context, targetPath);

            Map<String, DepthFile> storageInfos = collectUnderRoot(targetPath, targetDepth, depthConfig, storageDir);
            dataInfos.putAll(storageInfos);


            if (dataInfos.isEmpty()) {
                return mapRet;
            }
            dataInfos.toString();
            final List<Map.Entry<String, DepthFile>> mapList = new ArrayList<>(dataInfos.entrySet());

            Collections.sort(mapList, new EntryComparator());

            for (int i = 0; i < Math.min(truncSize, mapList.size()); i++) {
                Map.Entry<String, DepthFile> entry = mapList.get(i);
                mapRet.put(entry.getKey(), entry.getValue());
            }

            final HashMap<String, List<Map.Entry<String, DepthFile>>> briefGroupBy =
                    new HashMap<>();

            for (int i = truncSize; i < mapList.size(); i++) {
                Map.Entry<String, DepthFile> entry = mapList.get(i);

                // Leftovers are grouped by parent path: "/cache/a" goes under "/cache", and "/a"
                // (last slash at index 0) goes under "/".
                String key = "/";
                String path = entry.getKey();
                int lastSlash = path.lastIndexOf("/");
                if (lastSlash > 0) {
                    key = path.substring(0, lastSlash);
                }

                List<Map.Entry<String, DepthFile>> briefList = briefGroupBy.get(key);

                if (briefList == null) {
                    briefList = new ArrayList<>();
                    briefGroupBy.put(key, briefList);
                }

                briefList.add(entry);
            }

            for (Map.Entry<String, List<Map.Entry<String, FileDepthCollector.DepthFile>>> briefGroup: briefGroupBy.entrySet()) {
                List<Map.Entry<String, FileDepthCollector.DepthFile>> tmpEntries = briefGroup.getValue();

                // Leftovers of 4096, 10000 and 5000 under "/cache" become "/cache/__brief__" with
                // size 19096. The "/" group becomes "//__brief__".
                if (tmpEntries.size() > 1) {
                    long sumSize = 0;
                    // The summary takes its depth from the group's last entry, and daysInactive is
                    // 0.
                    int tmpDepth = 0;

                    for (Map.Entry<String, FileDepthCollector.DepthFile> tmpEntry: tmpEntries) {
                        sumSize += tmpEntry.getValue().size;
                        tmpDepth = tmpEntry.getValue().depth;
                        String s1=tmpEntry.getKey();
                        String s2=briefGroup.getKey();
                    }

                    mapRet.put(
                            briefGroup.getKey() +
                            "/__brief__",
                        FileDepthCollector.DepthFile.from(
                            tmpDepth,
                            "1",
                               sumSize,
                            0
                        )
                    );
                } else {
                    Map.Entry<String, FileDepthCollector.DepthFile> tmpEntry = tmpEntries.get(0);
                    FileDepthCollector.DepthFile depthFile = tmpEntry.getValue();
                    mapRet.put(tmpEntry.getKey(), depthFile);
                }
            }
            mapRet.toString();
        } catch(Exception e) {
            com.didi.sdk.apm.SystemUtils.log(android.util.Log.ERROR, "ArgsPerformanceDetect", "reportDataTargetDepth fail", e);
        }
        return mapRet;
    }

    /**
     * Largest size first, so the truncation keeps the biggest entries.
     */
    static class EntryComparator implements Comparator<Map.Entry<String, DepthFile>> {
        @Override
        public int compare(Map.Entry<String, DepthFile> a, Map.Entry<String, DepthFile> b) {
            // Swapping the arguments sorts largest first; Long.compare cannot overflow as a
            // subtraction could.
            return Long.compare(b.getValue().size, a.getValue().size);
        }
    }
}
