/*
 * Defines the calling contract between the native map engine and Java. A single callback method
 * receives an integer type code, matching one of the CB_TYPE constants, plus generic arguments,
 * and the implementer acts on that code. The nested classes carry data exchanged for drawn text
 * and icons, and the nested interfaces let app code receive individual events such as heat tile
 * loads, indoor building changes and labels on a route.
 */
package com.didi.map.core.gl;

import android.graphics.Bitmap;

import com.didi.map.base.TextLableOnRoute;
import com.didi.map.common.utils.MapSerializeUtil;

import java.util.Arrays;
import java.util.List;

public interface MapJNICallback {

    static int TEXT_BITMAP_HEIGHT = 400;

    static int TEXT_BITMAP_WIDTH = 800;

    /**
     * Notice that this magic numbers should be consistent with ones in Native
     * Code
     */
    static int CB_TYPE_DRAW_TEXT = 1;
    static int CB_TYPE_CAL_TEXT_SIZE = 2;
    static int CB_TYPE_DOWNLOAD = 3;
    static int CB_TYPE_LOAD_RES = 4;
    static int CB_TYPE_WRITE_FILE = 5;
    static int CB_TYPE_UPDATE_MAP_PARAM = 6;
    static int CB_TYPE_REPORT_ENGINE_CRASH_INFO = 7;

    static int CB_TYPE_INDOOR_BUILDING_CHANGED = 8;

    static int CB_TYPE_LOAD_HEAT_TILE = 9;

    static int CB_TYPE_TEXT_LABLE_ON_ROUTE = 10;

    // 给result赋值为1，表示加载卫星图
    static int IMG_TYPE_SAT = 1;

    /**
     * The meaning of arg1, arg2, result and the returned object depends on cb_type; result is a
     * byte buffer the implementer can write into, as the IMG_TYPE_SAT note shows.
     */
    Object callback(int cb_type, int arg1, String arg2, byte[] result);

    void onDestroy();

    public class TextBitmapInfo {
        public float density;

        public int width;

        public int height;

        public int pitch;

        public boolean bold;

        /**
         * One 4-byte buffer is reused so that each MapSerializeUtil read sees exactly one field.
         */
        byte[] scratchBytes = new byte[4];

        /**
         * Decodes a packed record: density from bytes 0 to 3, width from 4 to 7, height from 8 to
         * 11, pitch from 12 to 15, and bold from byte 16, so vals needs at least 17 bytes or
         * arraycopy throws.
         */
        public void fill(byte[] vals) {
            Arrays.fill(scratchBytes, (byte) 0);
            System.arraycopy(vals, 0, scratchBytes, 0, 4);
            density = MapSerializeUtil.readFloat(scratchBytes);
            System.arraycopy(vals, 4, scratchBytes, 0, 4);
            width = MapSerializeUtil.readInt(scratchBytes);
            System.arraycopy(vals, 8, scratchBytes, 0, 4);
            height = MapSerializeUtil.readInt(scratchBytes);
            System.arraycopy(vals, 12, scratchBytes, 0, 4);
            pitch = MapSerializeUtil.readInt(scratchBytes);
            // Only one byte is copied here, so buffer bytes 1 to 3 still hold the pitch bytes when
            // the boolean is read.
            System.arraycopy(vals, 16, scratchBytes, 0, 1);
            bold = MapSerializeUtil.readBoolean(scratchBytes);
        }
    }

    /**
     * Plain holder pairing a bitmap with its anchor point and scale, with no logic of its own.
     */
    public class IconImageInfo {
        public float anchorPointX1;

        public float anchorPointY1;

        public float scale;

        public Bitmap bitmap;
    }

    /** 
     * update map lableshowtype
     * 
     */
    public interface MapParamChangeCallback {
        public void onMapParamChanged(int labelshowtype);
    }

    public interface HeatTileLoadCallback {
        /**
         * 
         * load a heat tile
         */
        public Bitmap onLoadHeatTile(byte[] resName);
    }

    public interface TextLableOnRouteCallback {
        /**
         * 
         * receive the text labels placed on a route
         */
        public void onLableRouteCallback(List<TextLableOnRoute> textLableOnRoutes);
    }

    public interface IndoorBuildingChangedCallback {
        public void onIndoorBuildingChanged();
    }
    
    public interface DownloadCallback {
        public void onRequest(String req);
    }

    public void setHeatTileLoadCallback(HeatTileLoadCallback heatTileLoadCallback);

}
