/*
 * Helpers for choosing and sizing a camera2 preview. convert turns a comma-separated string into a
 * list of trimmed, non-empty items. getCameraId walks the device's camera ids and keeps those
 * facing the configured way; for the front side this also requires getCameraID() to be 1. It
 * grades each kept camera by hardware level, exact YUV output size, video autofocus, optical
 * stabilization and flash, then returns the best grade found. getLayoutParams picks one of two
 * sizing methods by orientation, and each scales the preview to fit the screen at its own aspect
 * ratio and returns RelativeLayout parameters.
 */
package com.didi.safety.onesdk.recorder2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.text.TextUtils;
import android.util.Size;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.didi.safety.onesdk.CameraConfig;
import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.dfbasesdk.camera2.PhoneList2;

import java.util.LinkedList;
import java.util.List;

public class CameraUtils {

    /**
     * Null gives an empty list. Otherwise " a, ,b " splits into " a", " " and "b ", which yields
     * [a, b]. An empty string also yields an empty list, because its single piece trims to empty.
     */
    public static List<String> convert(String str) {
        if (str == null) {
            return new LinkedList<>();
        } else {
            String[] strings = str.split(",");
            if (strings == null || strings.length <= 0) {
                return new LinkedList<>();
            } else {
                List<String> list = new LinkedList<>();
                for (String s : strings) {
                    s = s.trim();
                    if (!TextUtils.isEmpty(s)) {
                        list.add(s);
                    }
                }
                return list;
            }
        }
    }

    /**
     * Four slots hold candidates by grade and are returned in the order perfect, final, default,
     * then mayPerfect. Setting perfect, final or default ends the loop, so at most one of them is
     * ever filled, while mayPerfect can be overwritten by each later camera that reaches it. The
     * result is null when no camera faces the wanted way.
     */
    public static String getCameraId(CameraManager cameraManager, Context context, CameraConfig config) throws Exception {
        CameraCharacteristics cameraCharacteristics;
        String perfectCameraId = null;
        String mayPerfectCameraId = null;
        String finalCameraId = null;
        String defaultCameraId = null;
        if (cameraManager == null) {
            // Falls back to the system camera service when the caller passes no manager.
            cameraManager = (CameraManager) SystemUtils.getSystemService(context, Context.CAMERA_SERVICE);
        }
        // A camera counts as size-capable only if it lists exactly this width and height for
        // YUV_420_888 output.
        Size expectSize = new Size(config.getCameraWidth(), config.getCameraHeight());

        boolean isOpticalStabilizationEnabled;
        boolean isFlashAvailable;
        Integer facing;
        int[] afModes;
        boolean isSupportSize;
        String[] cameraIdList = cameraManager.getCameraIdList();
        // Example: back ids "0" (level 1, size listed, autofocus only) and "2" (level 2). "0"
        // lands in the mixed-feature case, is stored as mayPerfect and stops the loop, so "2" is
        // never checked and "0" is returned.
        for (String cameraId : cameraIdList) {
            cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
            //摄像头朝向
            facing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);

            afModes = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
            int[] availableOpticalStabilization =
                    cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);
            // Stabilization counts as available whenever any mode is listed at all.
            isOpticalStabilizationEnabled =
                    availableOpticalStabilization != null && availableOpticalStabilization.length > 0;
            // Boolean.TRUE.equals treats a missing key (null) as false.
            isFlashAvailable = Boolean.TRUE.equals(cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE));

            Integer level = cameraCharacteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
            StreamConfigurationMap map = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

            //是否支持视频自动对焦模式
            boolean isSupportVideoFocus = false;
            if (afModes != null) {
                for (int afMode : afModes) {
                    if (afMode == 4) {//CAF_VIDEO：4
                        isSupportVideoFocus = true;
                    }
                }
            }
            if (config.isBackCamera()) {//后置
                if (facing != null && facing == 1) {//后置
                    Size[] sizes = map.getOutputSizes(ImageFormat.YUV_420_888);
                    isSupportSize = false;
                    for (Size size : sizes) {
                        if (size.equals(expectSize)) {
                            isSupportSize = true;
                        }
                    }
                    if (isSupportSize) {
                        // Levels 1 and 3 go on to the feature checks. Level 0 stops the search as
                        // default, level 2 stops it as final, and any other value is kept as
                        // mayPerfect while the search continues.
                        if (level == null || !(level == 3 || level == 1)) {
                            if (level == 0) {
                                defaultCameraId = cameraId;
                                break;
                            } else if (level == 2) {
                                finalCameraId = cameraId;
                                break;
                            } else {
                                mayPerfectCameraId = cameraId;
                            }
                        } else {
                            // All three features stop the search as perfect. With none of them,
                            // the camera is kept as mayPerfect and the search goes on. With some
                            // but not all, it is kept as mayPerfect and the search stops, so later
                            // cameras can no longer replace it.
                            if (isSupportVideoFocus && Boolean.TRUE.equals(isOpticalStabilizationEnabled) && isFlashAvailable) {
                                perfectCameraId = cameraId;
                                break;
                            } else if (!isSupportVideoFocus && !Boolean.TRUE.equals(isOpticalStabilizationEnabled || isFlashAvailable)) {
                                mayPerfectCameraId = cameraId;
                            } else {
                                mayPerfectCameraId = cameraId;
                                break;
                            }
                        }
                    } else {
                        // A back camera without the exact size is still kept as a last resort, and
                        // any later camera that sets this slot overwrites it.
                        mayPerfectCameraId = cameraId;
                    }
                }
            } else {//前置
                // Front cameras are searched only when getCameraID() returns 1; otherwise nothing
                // is picked and the method returns null.
                if (1 == config.getCameraID()) {
                    if (facing != null && facing == 0) {//前置
                        Size[] sizes = map.getOutputSizes(ImageFormat.YUV_420_888);
                        isSupportSize = false;
                        for (Size size : sizes) {
                            if (size.equals(expectSize)) {
                                isSupportSize = true;
                            }
                        }
                        if (isSupportSize) {
                            if (level == null || !(level == 3 || level == 1)) {
                                if (level == 0) {
                                    defaultCameraId = cameraId;
                                    break;
                                } else if (level == 2) {
                                    finalCameraId = cameraId;
                                    break;
                                } else {
                                    mayPerfectCameraId = cameraId;
                                }
                            } else {
                                // Unlike the back branch, flash is not required here. Video
                                // autofocus plus stabilization is perfect. Neither is mayPerfect
                                // and the search goes on. Exactly one is mayPerfect and the search
                                // stops.
                                if (isSupportVideoFocus && Boolean.TRUE.equals(isOpticalStabilizationEnabled)) {
                                    perfectCameraId = cameraId;
                                    break;
                                } else if (!isSupportVideoFocus && !Boolean.TRUE.equals(isOpticalStabilizationEnabled)) {
                                    mayPerfectCameraId = cameraId;
                                } else {
                                    mayPerfectCameraId = cameraId;
                                    break;
                                }
                            }
                        } else {
                            mayPerfectCameraId = cameraId;
                        }
                    }
                }
            }
        }
        if (perfectCameraId != null) {
            return perfectCameraId;
        } else if (finalCameraId != null) {
            return finalCameraId;
        } else if (defaultCameraId != null) {
            return defaultCameraId;
        }
        return mayPerfectCameraId;
    }

    /**
     * Fits the preview inside the screen at its ratio, using the smaller of the height and width
     * ratios as the scale. For example, a 1080x2340 screen (width x height) and a 1280x720 preview
     * give scale min(3.25, 0.84375) = 0.84375, so the fitted size is 1080 by 607.
     */
    public static ViewGroup.LayoutParams getLandScapeLayoutParam(Context context, int previewWidth, int previewHeight) {
        // True when the current configuration is landscape, whatever the name says; it then puts
        // the longer side along the width.
        boolean isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        RelativeLayout.LayoutParams params;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        float scale = Math.min(screenHeight * 1f / previewHeight, screenWidth * 1f / previewWidth);
        float layoutHeightF = previewHeight * scale;
        float layoutWidthF = previewWidth * scale;

        int layoutHeight = (int) layoutHeightF;
        int layoutWidth = (int) layoutWidthF;
        // On devices listed by PhoneList2, the fitted size is shrunk to 85% and passed with the
        // height value as the width argument. From the example above this gives 516 wide, 918 tall
        // and a top margin of (1080 - 918) / 2 = 81.
        if (PhoneList2.isAdapterPhone()) {
            int adaptationScreenWidth = (int) (layoutWidthF * 0.85);
            int adaptationScreenHeight = (int) (layoutHeightF * 0.85);
            params = new RelativeLayout.LayoutParams(adaptationScreenHeight, adaptationScreenWidth);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.setMargins(0, (int) ((layoutWidthF - adaptationScreenWidth) / 2), 0, 0);
        } else {
            // Otherwise the longer side goes to the width when the flag is true, giving 1080 x 607
            // in the example; when the flag is false the longer side goes to the height.
            if (isPortrait) {
                params = new RelativeLayout.LayoutParams(Math.max(layoutHeight, layoutWidth), Math.min(layoutHeight,
                        layoutWidth));
            } else {
                params = new RelativeLayout.LayoutParams(Math.min(layoutHeight, layoutWidth), Math.max(layoutHeight,
                        layoutWidth));
            }
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        return params;
    }

    /**
     * Orientation 1 selects the landscape sizing; any other value falls through to portrait.
     */
    public static ViewGroup.LayoutParams getLayoutParams(Context context, int previewWidth, int previewHeight, int orientation) {
        if (orientation == 1) {
            return getLandScapeLayoutParam(context, previewWidth, previewHeight);
        } else {
            return getPortraitLayoutParams(context, previewWidth, previewHeight);
        }
    }

    public static ViewGroup.LayoutParams getPortraitLayoutParams(Context context, int previewWidth, int previewHeight) {
        boolean isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        RelativeLayout.LayoutParams params;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Preview width is matched against screen height and preview height against screen width,
        // as if the preview were turned a quarter turn. A 1080x2340 screen and a 1280x720 preview
        // give scale min(1.5, 1.828) = 1.5, so the fitted size is 1920 by 1080.
        float scale = Math.min(screenWidth * 1f / previewHeight, screenHeight * 1f / previewWidth);
        int layoutHeight = (int) (previewHeight * scale);
        int layoutWidth = (int) (previewWidth * scale);
        // In portrait the shorter side goes to the width, so the example becomes 1080 wide and
        // 1920 tall, pinned to the parent's top.
        if (isPortrait) {
            params = new RelativeLayout.LayoutParams(Math.min(layoutHeight, layoutWidth), Math.max(layoutHeight,
                    layoutWidth));
        } else {
            params = new RelativeLayout.LayoutParams(Math.max(layoutHeight, layoutWidth), Math.min(layoutHeight,
                    layoutWidth));
        }
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        return params;
    }
}
