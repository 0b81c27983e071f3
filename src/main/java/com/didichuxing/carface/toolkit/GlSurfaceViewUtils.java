package com.didichuxing.carface.toolkit;

import android.app.Activity;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.didichuxing.carface.http.data.GuideResult;
import com.didichuxing.carface.view.DiCarfaceMaskView;
import com.didichuxing.dfbasesdk.camera.ICamera;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.dfbasesdk.utils.LogUtils;

public class GlSurfaceViewUtils {
    public static int topMargin;

    public static void adjustPreview(final Activity activity, final ICamera camera, final GLSurfaceView glSurfaceView, final DiCarfaceMaskView civ, final GuideResult guidePicInfo, final IDetectRect idv) {
        /**
         * 预览可能不是全屏一样，所以需要根据预览宽高适配
         */
        glSurfaceView.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                try {
                    int previewWidth = camera.getPreviewWidth();//预览宽
                    int previewHeigh = camera.getPreviewHeight();//预览高
                    Rect maskRect = civ.getMaskRect();//得到蒙版矩形

                    /**
                     * 但camera没打开面，获取width和heigth是0，为了安全这里判断下，
                     * 如果有任意是0，通过post再次循环发起调整
                    * */
                    if (maskRect.width() == 0 || previewHeigh == 0) {
                        glSurfaceView.post(this);
                        return;
                    }
                    int screenwidth = SystemUtils.getScreenWidth(activity);
                    int vheight = (int) (1.0f * screenwidth * previewWidth / previewHeigh); // 根据预览宽高比计算出需要的view的高度，我们以宽度为基准进行缩放，所以起始预览的可见范围会有差异，超出屏幕的部分需要被裁减掉

                    int calMarginTop = computeTopMargin(civ, vheight, guidePicInfo);

                    topMargin = calMarginTop;

                    //根据计算的新值调整预览大小
                    ViewGroup.MarginLayoutParams marginP = (ViewGroup.MarginLayoutParams) glSurfaceView.getLayoutParams();
                    marginP.width = screenwidth;
                    marginP.height = vheight;
                    marginP.topMargin = calMarginTop;

                    glSurfaceView.setLayoutParams(marginP);
                    int x = (screenwidth - maskRect.width()) / 2;
                    //通知左上角希望的矩形，这个矩形的定义是：相对于原始图片裁减区域的位置
                    notifyRegion(x * previewWidth / screenwidth, calMarginTop, screenwidth, vheight, previewWidth, previewHeigh, civ, idv);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.logException(e);
                }
            }

            private void notifyRegion(int r_x, int calMarginTop, int screenWidth, int screenHeight, int previewWidth, int previewHeight, DiCarfaceMaskView civ, IDetectRect idv) {
                Rect rect = civ.getMaskRect();
                int pv_x = (int) (1.0f * r_x * previewWidth / screenWidth);
                int r_top = rect.top - calMarginTop; //顶部区域高度

                int r_bottom = screenHeight - r_top - rect.height();//下面部分留白区域
                int pv_top = (int) (1.0f * r_top * previewHeight / screenHeight);
                int pv_bottom = (int) (1.0f * r_bottom * previewHeight / screenHeight);
                if (idv != null) {
                    idv.onDetectRegion(IDetectRect.DetectRegion.of(pv_x, pv_top, pv_x, pv_bottom));
                }
            }

            private int computeTopMargin(DiCarfaceMaskView civ, int vheight, GuideResult guidePicInfo) {
                Rect maskRect = civ.getMaskRect();
                return guidePicInfo != null && guidePicInfo.post != null ? maskRect.top - (int) ((float) vheight * (Math.min(guidePicInfo.post.offsetY, ((float) vheight - maskRect.height()) * 1.0f / (float) vheight))) : maskRect.top;
            }
        });
    }

    public interface IDetectRect {
        /**
         * 探测区域
         *
         * @param region 探测区域
         */
        void onDetectRegion(@NonNull DetectRegion region);

        class DetectRegion {
            public int left;
            public int top;
            public int right;
            public int bottom;

            public static DetectRegion of(int left, int top, int right, int bottom) {
                DetectRegion region = new DetectRegion();
                region.left = left;
                region.top = top;
                region.right = right;
                region.bottom = bottom;
                return region;
            }

            @Override
            public String toString() {
                return GsonUtils.toJsonString(this);
            }

            /**
             * 格式：
             * <p>
             * top,bottom,left,right
             */
            public final String toCoordString() {
                return top + "," + bottom + "," + left + "," + right;
            }
        }
    }

}
