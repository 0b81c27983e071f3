/*
 * Static helpers for the navigation wrapper: dp-to-pixel conversion, great-circle distance, LatLng
 * to GeoPoint conversion, loading images from assets, and an append-only timestamped log. The
 * public static fields are shared across the process. writeLogFile does nothing unless RECORD_LOG
 * is true, and it fills in logDirectory on first use. The asset loaders catch every exception and
 * return null, or options with no bounds, instead of throwing.
 */
package com.didi.hawiinav.outer.wrapper;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.TypedValue;

import com.didi.hawaii.utils.IO;
import com.didi.hawaii.utils.StorageUtils;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.wrapper.NavigationWrapperUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NavigationWrapperUtil_V2 extends NavigationWrapperUtil {
	public static long DidiDestinationId = 0;
	public static String DidiTraverId;
	public static boolean RECORD_LOG = false;
	public static String logDirectory;
	public static String strNetType = "";
	public static String strPackageName;

	/**
	 * Unit 1 is TypedValue.COMPLEX_UNIT_DIP. The result is truncated, so 10 dp at density 2 gives
	 * 20 pixels and 10 dp at density 1.5 gives 15.
	 */
	public static int dip2Pixels(Context context, int dp) {
		return (int) TypedValue.applyDimension(1, (float) dp,
				context.getResources().getDisplayMetrics());
	}
    
    // 半正矢公式，返回米
    public static double distanceBetween(double startlatitude, double startlogitude, double endlatitude,
                                         double endlongitude) {
        // The radius is in kilometres. It is converted to metres by the factor of 1000 at the end.
        double EARTH_RADIUS = 6371.0;
        double halfLatDelta = (endlatitude - startlatitude) * Math.PI / 180.0 / 2.0;
        double latTerm = Math.sin(halfLatDelta) * Math.sin(halfLatDelta);
        double halfLngDelta = (endlongitude - startlogitude) * Math.PI / 180.0 / 2.0;
        double lngTerm = Math.sin(halfLngDelta) * Math.sin(halfLngDelta);
        // Haversine term: sin² of half the latitude change plus the cosines of both latitudes
        // times sin² of half the longitude change.
        double haversine = Math.cos(endlatitude * Math.PI / 180.0)
                * (Math.cos(startlatitude * Math.PI / 180.0) * lngTerm) + latTerm;
        // For one degree of latitude at the same longitude, the half angle is 0.0087266 rad, so
        // the result is 2 × 0.0087266 × 6371000 ≈ 111195 m.
        double distance = Math.atan2(Math.sqrt(haversine), Math.sqrt(1.0 - haversine)) * 2.0 * EARTH_RADIUS * 1000.0;
        return distance;
    }
    
    public static void distanceBetween(double startlatitude, double startlogitude, double endlatitude,
                                       double endlongitude,
                                       float results[]) {      
		// Needs at least one slot. The Android call below can also write bearings into slots 1 and
		// 2 if the array is long enough.
		if (results == null || results.length < 1) {
            throw new IllegalArgumentException("results is null or has length < 1");
        } 
		android.location.Location.distanceBetween(startlatitude, startlogitude, endlatitude, endlongitude, results);
		double distance = distanceBetween(startlatitude, startlogitude, endlatitude, endlongitude); //米
		// Overwrites the Android distance with the haversine value, so slot 0 comes from the
		// formula above while any bearings come from Android.
		results[0] = (float)distance; 
    }

    public static GeoPoint getGeoPointFromLatLng(LatLng pos) {
        if (pos == null) {
            return null;
        } else {
            // Scales degrees to millionths of a degree. intValue truncates toward zero, so (39.5,
            // 116.25) becomes (39500000, 116250000).
            int lat = 1000000;
            int lon = 1000000;
            double lat1 = pos.latitude * (double) lat;
            double lon1 = pos.longitude * (double) lon;
            return new GeoPoint(new java.lang.Double(lat1).intValue(), new java.lang.Double(lon1).intValue());
        }
    }

    public static Bitmap readAssetsImg(Context context, String strDirAndImgName, boolean addPrex) {
    	if(addPrex)
    	{
    		// When addPrex is true, the name is looked up under the navi/ asset folder.
    		strDirAndImgName = "navi/"+strDirAndImgName;
    		
    	}

    	Bitmap bitmap = null;
		AssetManager am = context.getAssets();
		// A missing asset or a stream that cannot be decoded yields null.
		try {
			InputStream is;
			is = am.open(strDirAndImgName);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
		}
		return bitmap;
	}
    
    public static BitmapFactory.Options readAssetsImgOption(Context context, String strDirAndImgName, boolean addPrex) {
    	if(addPrex)
    	{
    		strDirAndImgName = "navi/"+strDirAndImgName;
    		
    	}
    	InputStream is = null;
		AssetManager am = context.getAssets();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the size fields are filled, and no pixels are decoded. If the asset cannot be
		// opened, the options come back without a size.
		options.inJustDecodeBounds = true;
		try {

			is = am.open (strDirAndImgName);
			BitmapFactory.decodeStream(is, null, options);
			is.close();
		} catch (Exception e) {
		}
		return options;
	}
    
    public static NinePatchDrawable loadNinePatchFromAssets3(Context context, String strImg){    	
   	 NinePatchDrawable nBitmap = null;    	
   	 String strPath = "navi/"+strImg;   	
   	 AssetManager am = context.getAssets();    	
   	 try {    		
   		Bitmap bitmap = BitmapFactory.decodeStream(am.open(strPath));
   		// Only a bitmap carrying a nine-patch chunk becomes a drawable. Plain images, missing
   		// assets and decode failures all return null.
   		if(android.graphics.NinePatch.isNinePatchChunk(bitmap.getNinePatchChunk()))    		
   		{    			
   			nBitmap = new NinePatchDrawable(context.getResources(), bitmap, bitmap.getNinePatchChunk(), new Rect(), null);    		
   		}    	
   	 } catch (Exception e) {    	
   	 }    	
   	 
   	 	return nBitmap;    }

    /**
     * Synchronized on the class, so concurrent calls append whole entries one after another.
     */
    public static synchronized void writeLogFile(String dstFileName, String content) {
        if (!RECORD_LOG) {
            return;
        }
        if (dstFileName == null || dstFileName.length() == 0) {
            // A null or empty file name falls back to nv.log. Empty content writes nothing.
            dstFileName = "nv.log";
        }
        if (content == null || content.length() == 0) {
            return;
        }

        if (logDirectory== null) {
            // Fills logDirectory on first use with a folder under the storage root, and later
            // calls reuse it.
            logDirectory = StorageUtils.getSDRootPath()+File.separator+"didi/nv/log/";
        }

        File destDir = new File(logDirectory);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        File destFile = new File(destDir, dstFileName);


        boolean bCanUse = true;
        if (!destFile.exists()) {
            try {
                // If creating the file throws, writing is still attempted. If it returns false,
                // the method stops.
                bCanUse = destFile.createNewFile();
            } catch (IOException ee) {
                bCanUse = true;
            }
        }


        if (bCanUse == false) {
            return;
        }

        RandomAccessFile accessFile = null;
        try {
            // "rws" mode writes content and metadata to storage on every write.
            accessFile = new RandomAccessFile(destFile, "rws");
            long fLength = accessFile.length();
            // Seeking to the current length makes every call append.
            accessFile.seek(fLength);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String str = sdf.format(new Date());

            // Each entry is two lines: the current time, then the content.
            accessFile.writeBytes(str + System.getProperty("line.separator", "/n"));
            accessFile.writeBytes(content + System.getProperty("line.separator", "/n"));
        } catch (IOException e) {
        } finally {
            IO.safeClose(accessFile);
        }
    }

}
