/*
 * Splits one video into two MP4 files at a key frame near a requested time. It copies compressed
 * video samples straight from a MediaExtractor into two MediaMuxers, with no decoding or
 * re-encoding. splitVideo reads track metadata and every key-frame time, snaps the requested
 * millisecond time to the nearest listed key frame, and hands that time to splitVideoOnlyMp4. That
 * method selects the first video track and starts both muxers with that track's format. It then
 * asks findNearestSyncSample for a sync-sample time in microseconds and calls copySamples twice on
 * the same extractor: samples before that time go to the first file, and samples from it onward go
 * to the second. Only the video track is selected, so other tracks are not copied.
 */
package com.didi.security.diface.utils;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import com.didi.sdk.apm.SystemUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class VideoSplitUtil {

    /**
     * Filled by getVideoInfo from the first video track. Fields stay at 0 or null when the track
     * lacks a key or when no video track exists.
     */
    public static class VideoInfo {
        public long durationUs;
        public int width;
        public int height;
        public int frameRate;
        public int bitrate;
        public String mimeType;

        /**
         * Integer division truncates, so 1,999 µs gives 1 ms.
         */
        public long getDurationMs() {
            return durationUs / 1000;
        }

        @Override
        public String toString() {
            return "VideoInfo{" +
                    "durationMs=" + getDurationMs() +
                    ", width=" + width +
                    ", height=" + height +
                    ", frameRate=" + frameRate +
                    ", bitrate=" + bitrate +
                    ", mimeType='" + mimeType + '\'' +
                    '}';
        }
    }

    /**
     * 找到最接近指定时间的同步帧（关键帧）时间
     * 找出距离目标时间最近的关键帧（向前和向后分别搜索，取距离最小的）
     * @param extractor MediaExtractor
     * @param targetTimeUs 目标时间
     * @return 最接近的关键帧时间
     */
    public static long findNearestSyncSample(MediaExtractor extractor, long targetTimeUs) {
        // 首先定位到最接近目标时间的同步帧
        extractor.seekTo(targetTimeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        // Time of the sample the seek landed on, or -1 when the extractor has no sample there. It
        // is the fallback result when neither search below finds anything.
        long backwardSyncTime = extractor.getSampleTime();
        boolean isSyncFrame = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0;

        if (isSyncFrame) {
            // 如果定位到的样本就是同步帧，直接返回
            return backwardSyncTime;
        }
        // Both values are read before the extractor moves again, so originalSampleTime equals
        // backwardSyncTime.
        long originalSampleTime = extractor.getSampleTime();
        int originalSampleFlags = extractor.getSampleFlags();
        // 当前样本不是同步帧，找到前面最近的同步帧
        long actualBackwardSyncTime = -1;
        // Each pass seeks to the sync sample before a point 1 ms earlier than the current sample.
        // The loop stops at the first sample flagged as sync or at an invalid position, and gives
        // up after 20 tries.
        for (int i = 0; i < 20; i++) { // 限制尝试次数
            if (extractor.getSampleTime() < 0) break;
            long checkTime = extractor.getSampleTime() - 1000; // 向前微调1ms
            extractor.seekTo(checkTime, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            if ((extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0) {
                actualBackwardSyncTime = extractor.getSampleTime();
                break;
            }
        }
        // 恢复原始位置
        extractor.seekTo(originalSampleTime, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        // 尝试移动到原始位置
        while (extractor.getSampleTime() != originalSampleTime && extractor.advance()) {
        }
        // 然后尝试找到目标时间点之后的下一个同步帧
        long actualForwardSyncTime = -1;
        // The forward search starts again from the target. It advances one sample at a time for up
        // to 20 samples and keeps the first sample flagged as sync after the seek point.
        extractor.seekTo(targetTimeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);

        for (int i = 0; i < 20; i++) { // 限制尝试次数
            if (extractor.getSampleTime() < 0) break;
            extractor.advance();
            long checkTime = extractor.getSampleTime();
            if ((extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0) {
                actualForwardSyncTime = checkTime;
                break;
            }
        }
        // The extractor is left near the target. copySamples does its own seek, so callers do not
        // depend on this position.
        extractor.seekTo(targetTimeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        // 比较两个同步帧与目标时间点的距离，选择更近的一个
        if (actualBackwardSyncTime != -1 && actualForwardSyncTime != -1) {
            // Example: target 5,000,000 µs, backward 4,000,000, forward 6,500,000. The distances
            // are 1,000,000 and 1,500,000, so backward wins. On a tie the forward time is
            // returned, because the test is strict.
            long distanceBackward = Math.abs(targetTimeUs - actualBackwardSyncTime);
            long distanceForward = Math.abs(actualForwardSyncTime - targetTimeUs);
            return distanceBackward < distanceForward ? actualBackwardSyncTime : actualForwardSyncTime;
        } else if (actualBackwardSyncTime != -1) {
            return actualBackwardSyncTime;
        } else if (actualForwardSyncTime != -1) {
            return actualForwardSyncTime;
        }
        // 如果都找不到，返回首次定位到的样本时间
        return backwardSyncTime;
    }

    /**
     * 复制指定时间范围内的视频样本
     */
    @SuppressLint("WrongConstant")
    public static void copySamples(MediaExtractor extractor, MediaMuxer muxer,
                                      int trackIndex, long startTimeUs, long endTimeUs, boolean isFirstPart) {
        // 1MB的缓冲区
        ByteBuffer buffer = ByteBuffer.allocateDirect(1024 * 1024); 
        // The 1 MB direct buffer above is reused for every sample at offset 0, and is replaced by a
        // larger one when a sample reports a bigger size.
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        // 定位到起始位置
        extractor.seekTo(startTimeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        // Counts only samples actually written, for the final log line.
        int sampleCount = 0;
        // -1 means no sample has been read yet. After the first read it keeps that first sample's
        // time for the whole call.
        long firstSampleTimeUs = -1;
        // The loop ends when readSampleData reports no data, or at the first sample whose time
        // reaches endTimeUs.
        while (true) {
            // 读取样本数据
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P
                    && extractor.getSampleSize() > buffer.capacity()) {
                // getSampleSize exists only from API 28, so older devices always use the 1 MB
                // buffer.
                buffer = ByteBuffer.allocateDirect((int) extractor.getSampleSize());
            }
            // Each read writes the sample at offset 0, and the same offset is passed to the muxer
            // below. A negative size means the selected track has no more samples.
            int sampleSize = extractor.readSampleData(buffer, 0);
            if (sampleSize < 0) {
                // 没有更多样本
                break; 
            }
            // 获取当前样本的时间戳(微秒)
            long sampleTimeUs = extractor.getSampleTime();
            // 第一个样本时间
            if (firstSampleTimeUs == -1) {
                // Recorded before the end-time check, so it is logged even if this sample is not
                // written.
                firstSampleTimeUs = sampleTimeUs;
                SystemUtils.log(Log.INFO, "real-time", "First sample time: " + sampleTimeUs + " us", null);
            }
            // 如果超过结束时间，停止
            if (sampleTimeUs >= endTimeUs) {
                // The end is exclusive. A sample exactly at actualSplitTimeUs goes to the second
                // part, and Long.MAX_VALUE lets the second part run to the end of the track.
                break;
            }
            // 第一部分的首个样本若不是关键帧则跳过
            if (isFirstPart && firstSampleTimeUs == sampleTimeUs) {
                // 检查是否是关键帧
                int flags = extractor.getSampleFlags();
                // This check applies only while the current sample time equals the first one read.
                // Once the extractor advances, later samples no longer match, so at most the very
                // first sample is skipped.
                boolean isKeyFrame = (flags & MediaExtractor.SAMPLE_FLAG_SYNC) != 0;
                if (!isKeyFrame) {
                    // 如果第一个样本不是关键帧，跳过
                    SystemUtils.log(Log.INFO, "real-time", "Skipping non-key frame at start: " + sampleTimeUs + " us", null);
                    extractor.advance();
                    // continue skips writing and counting, and the loop re-reads from the advanced
                    // position.
                    continue;
                }
            }
            // 设置当前样本信息
            bufferInfo.set(0, sampleSize, sampleTimeUs, extractor.getSampleFlags());
            // 写入数据
            muxer.writeSampleData(trackIndex, buffer, bufferInfo);
            // The sample is written with its original timestamp, so the second file's timestamps
            // start near the split time rather than at zero.
            sampleCount++;
            // 移动到下一个样本
            extractor.advance();
        }
        // The count excludes a skipped leading non-key frame.
        SystemUtils.log(Log.INFO, "real-time", "Processed " + sampleCount + " frames for " + (isFirstPart ? "first" : "second") + " part", null);
    }

    /**
     * 查找最接近指定时间的关键帧
     * @param keyFrameTimesMs 关键帧时间列表（毫秒）
     * @param targetTimeMs 目标时间（毫秒）
     * @param videoDurationMs 视频时长（毫秒）
     * @return 最接近的关键帧时间（毫秒）
     */
    public static long findClosestKeyFrame(List<Long> keyFrameTimesMs, long targetTimeMs, long videoDurationMs) {
        // With no key frames the requested time is used unchanged.
        if (keyFrameTimesMs.isEmpty()) {
            return targetTimeMs;
        }

        // Starting from the target means it is returned when every listed time falls outside
        // 0..videoDurationMs.
        long closestKeyFrameMs = targetTimeMs;
        long minDiff = Long.MAX_VALUE;

        // Linear scan with a strict comparison, so on a tie the earlier entry wins. Example: times
        // [0, 2000, 4000], target 2900, duration 5000. The diffs are 2900, 900 and 1100, so the
        // result is 2000.
        for (long keyFrameMs : keyFrameTimesMs) {
            // 确保关键帧时间在视频范围内
            if (keyFrameMs < 0 || keyFrameMs > videoDurationMs) {
                continue;
            }

            long diff = Math.abs(keyFrameMs - targetTimeMs);
            if (diff < minDiff) {
                minDiff = diff;
                closestKeyFrameMs = keyFrameMs;
            }
        }

        return closestKeyFrameMs;
    }

    /**
     * 获取视频中的所有关键帧时间
     * @param inputFile 输入视频文件路径
     * @return 关键帧时间列表（毫秒）
     */
    public static List<Long> getKeyFrameTimes(String inputFile) {
        // Stays empty when no video track is found or setDataSource fails.
        List<Long> keyFrameTimes = new ArrayList<>();
        MediaExtractor extractor = new MediaExtractor();

        try {
            extractor.setDataSource(inputFile);
            // 找到视频轨道
            int videoTrackIndex = -1;
            // Only the first track whose MIME type starts with "video/" is scanned.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    videoTrackIndex = i;
                    break;
                }
            }

            if (videoTrackIndex == -1) {
                SystemUtils.log(Log.ERROR, "real-time", "No video track found", null);
                return keyFrameTimes;
            }
            // 选择视频轨道
            extractor.selectTrack(videoTrackIndex);
            // 遍历所有样本，记录关键帧时间
            while (true) {
                // The flags are read before the end-of-data check, but they are used only once the
                // time is known to be valid.
                int flags = extractor.getSampleFlags();
                long timeUs = extractor.getSampleTime();
                if (timeUs < 0) {
                    // 没有更多样本
                    break;
                }
                // 如果是关键帧，添加到列表
                if ((flags & MediaExtractor.SAMPLE_FLAG_SYNC) != 0) {
                    // Microseconds are truncated to whole milliseconds, matching
                    // findClosestKeyFrame's units.
                    keyFrameTimes.add(timeUs / 1000); // 转换为毫秒
                }
                // 移动到下一个样本
                if (!extractor.advance()) {
                    break;
                }
            }
        } catch (IOException e) {
            SystemUtils.log(Log.ERROR, "real-time", "Error getting key frame times", e);
        } finally {
            // Runs on every path, including the early return when there is no video track.
            extractor.release();
        }

        SystemUtils.log(Log.INFO, "real-time", "Found " + keyFrameTimes.size() + " key frames", null);
        return keyFrameTimes;
    }

    /**
     * 获取视频信息
     * @param inputFile 输入视频文件路径
     * @return 视频信息对象
     */
    public static VideoInfo getVideoInfo(String inputFile) {
        MediaExtractor extractor = new MediaExtractor();
        VideoInfo info = new VideoInfo();
        try {
            extractor.setDataSource(inputFile);
            // 找到视频轨道
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // The first video track fills the info, and break stops at it.
                if (mime.startsWith("video/")) {
                    // 获取视频时长（微秒）
                    info.durationUs = format.containsKey(MediaFormat.KEY_DURATION) ?
                        format.getLong(MediaFormat.KEY_DURATION) : 0;
                    // 获取视频尺寸
                    info.width = format.getInteger(MediaFormat.KEY_WIDTH);
                    info.height = format.getInteger(MediaFormat.KEY_HEIGHT);
                    // 获取帧率
                    if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        // Frame rate and bitrate are optional in the format and stay 0 when
                        // absent.
                        info.frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                    }
                    // 获取比特率
                    if (format.containsKey(MediaFormat.KEY_BIT_RATE)) {
                        info.bitrate = format.getInteger(MediaFormat.KEY_BIT_RATE);
                    }
                    // 获取MIME类型
                    info.mimeType = mime;
                    break;
                }
            }
        } catch (IOException e) {
            SystemUtils.log(Log.ERROR, "real-time", "Error getting video info", e);
        } finally {
            extractor.release();
        }
        // Returned even after an error or with no video track, with all fields at their defaults.
        // Callers then see a duration of 0.
        return info;
    }

    /**
     * 分割视频文件
     * @param inputFile 输入视频文件路径
     * @param outputFile1 输出视频文件路径1
     * @param outputFile2 输出视频文件路径2
     * @param splitTimeMs 分割点时间(毫秒)
     */
    public static void splitVideo(String inputFile, String outputFile1, String outputFile2, long splitTimeMs) {
        // 获取视频信息
        VideoInfo videoInfo = getVideoInfo(inputFile);
        // The duration read here bounds which key frames findClosestKeyFrame will accept.
        Objects.toString(videoInfo);

        // 获取关键帧时间列表
        List<Long> keyFrameTimes = getKeyFrameTimes(inputFile);
        // 查找最接近分割点的关键帧
        long closestKeyFrameTimeMs = findClosestKeyFrame(keyFrameTimes, splitTimeMs, videoInfo.getDurationMs());

        // 直接处理MP4文件
        splitVideoOnlyMp4(inputFile, outputFile1, outputFile2, closestKeyFrameTimeMs);
    }

    /**
     * 直接处理MP4文件的分割
     */
    public static boolean splitVideoOnlyMp4(String inputFile, String outputFile1, String outputFile2, long splitTimeMs) {
        // Starting each handle at null lets the finally block release only what was created.
        MediaExtractor extractor = null;
        MediaMuxer muxer1 = null;
        MediaMuxer muxer2 = null;
        try {
            // 初始化提取器
            extractor = new MediaExtractor();
            extractor.setDataSource(inputFile);
            // 找到视频轨道
            int videoTrackIndex = -1;
            MediaFormat format = null;
            // format keeps the last inspected track's format, which is the video track's because
            // of the break.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    videoTrackIndex = i;
                    break;
                }
            }
            // Returns before any muxer exists, so no output file is created.
            if (videoTrackIndex == -1) {
                SystemUtils.log(Log.ERROR, "real-time", "No video track found in the file", null);
                return false;
            }
            extractor.selectTrack(videoTrackIndex);
            // 创建第一个Muxer用于输出前半部分
            muxer1 = new MediaMuxer(outputFile1, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Each muxer gets one track in the source format. start must come after addTrack and
            // before any writeSampleData.
            int muxerTrackIndex1 = muxer1.addTrack(format);
            muxer1.start();
            // 创建第二个Muxer用于输出后半部分
            muxer2 = new MediaMuxer(outputFile2, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int muxerTrackIndex2 = muxer2.addTrack(format);
            muxer2.start();
            // 转换时间单位为微秒
            long splitTimeUs = splitTimeMs * 1000;
            // 以最接近分割点的同步帧作为实际分割点
            long actualSplitTimeUs = findNearestSyncSample(extractor, splitTimeUs);
            // The actual time may differ from the requested one, because findNearestSyncSample
            // snaps it to a sync sample.
            SystemUtils.log(Log.INFO, "real-time", "Original split time: " + splitTimeUs + " us" +
                    ", Actual split time: " + actualSplitTimeUs + " us", null);
            // 复制前半部分
            copySamples(extractor, muxer1, muxerTrackIndex1, 0, actualSplitTimeUs, true);
            // The track is deselected and reselected before the second pass. The second
            // copySamples call then seeks to actualSplitTimeUs itself.
            extractor.unselectTrack(videoTrackIndex);
            extractor.selectTrack(videoTrackIndex);
            // 复制后半部分
            copySamples(extractor, muxer2, muxerTrackIndex2, actualSplitTimeUs, Long.MAX_VALUE, false);
            // The files are finalized only in the finally block, which runs after this return.
            return true;
        } catch (IOException e) {
            // setDataSource and the MediaMuxer constructors can throw IOException. Muxers already
            // created are still stopped and released below.
            SystemUtils.log(Log.ERROR, "real-time", "Error splitting MP4 file", e);
            return false;
        } finally {
            // The extractor is released before the muxers are stopped.
            if (extractor != null) {
                extractor.release();
            }
            if (muxer1 != null) {
                try {
                    // stop can throw, for example IllegalStateException. Catching it here lets
                    // release still run and lets muxer2 be handled.
                    muxer1.stop();
                } catch (Exception e) {
                    SystemUtils.log(Log.ERROR, "real-time", "Error releasing muxer1", e);
                } finally {
                    muxer1.release();
                }
            }
            if (muxer2 != null) {
                try {
                    // Same handling as muxer1, so a failure in either muxer does not stop the
                    // other from being released.
                    muxer2.stop();
                } catch (Exception e) {
                    SystemUtils.log(Log.ERROR, "real-time", "Error releasing muxer2", e);
                } finally {
                    muxer2.release();
                }
            }
        }
    }
}
