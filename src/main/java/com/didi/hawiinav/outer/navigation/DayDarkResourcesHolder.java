/*
 * Loads and caches the compass, compass-letter, locator, traffic-light and breathing images in day
 * or night style and in land or default layout. Callers set nightMode and landMode, then call
 * getLocatorDescriptor or getCompassDescriptor. Each getter first runs loadResources, which fills
 * in whatever the current combination still lacks. Images come from map assets and are passed
 * through NaviUtil.adaptFromXhResource, and recycleResources drops every cached reference so later
 * loads start over.
 */
package com.didi.hawiinav.outer.navigation;

import android.content.Context;
import android.graphics.Bitmap;

import com.didi.hawiinav.outer.NaviUtil;
import com.didi.map.common.MapAssets;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.CompassDescriptor;

final class DayDarkResourcesHolder {
    public final Context context;
    /**
     * Selects the day or night set on the next loadResources or getter call; changing it loads
     * nothing by itself.
     */
    public boolean nightMode;
    /**
     * Selects the land compass and locator images instead of the default ones within the current
     * day/night set.
     */
    public boolean landMode;
    public Bitmap compassDay, northDay, eastDay, westDay, southDay;
    public Bitmap compassNight, northNight, southNight, eastNight, westNight, breathBitmap;
    public BitmapDescriptor redGreenLightNightDescriptor, redGreenLightDescriptor;
    public BitmapDescriptor locatorDay, locatorDayGrey, locatorNight, locatorNightGrey, locatorLandDay, locatorLandDayGrey, locatorLandNight, locatorLandNightGrey; 
    public Bitmap compassLandDay, compassLandNight;

    public DayDarkResourcesHolder(Context context) {
        // The application context is kept rather than the one passed in.
        this.context = context.getApplicationContext();
    }
    /**
     * Returns null when the asset can't be loaded, instead of wrapping a null bitmap.
     */
    public static BitmapDescriptor createDescriptor(Context context, String filePath) {
        BitmapDescriptor descriptor = null;
        Bitmap bitmap = loadBitmap(context, filePath);
        if (null != bitmap) {
            descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        }
        return descriptor;
    }
    /**
     * Null when MapAssets finds nothing; a loaded bitmap is adapted before it is returned.
     */
    public static Bitmap loadBitmap(Context context, String filePath) {
        Bitmap bitmap = MapAssets.bitmap(context, filePath);
        if (bitmap != null) {
            bitmap = NaviUtil.adaptFromXhResource(bitmap);
        }
        return bitmap;
    }
    /**
     * Only clears references; it calls no recycle on the bitmaps. The next loadResources reloads
     * what the current mode needs.
     */
    public void recycleResources() {
        compassDay = null;
        northDay = null;
        eastDay = null;
        westDay = null;
        southDay = null;

        compassNight = null;
        northNight = null;
        southNight = null;
        eastNight = null;
        westNight = null;
        breathBitmap = null;

        redGreenLightNightDescriptor = null;
        redGreenLightDescriptor = null;

        locatorDay = null;
        locatorDayGrey = null;
        locatorNight = null;
        locatorNightGrey = null;
        locatorLandDay = null;
        locatorLandDayGrey = null;
        locatorLandNight = null;
        locatorLandNightGrey = null;

        compassLandDay = null;
        compassLandNight = null;
    }
    /**
     * Loads only images still missing for the current mode, so repeated calls reload nothing.
     * Within the active day or night set, the land and default compass and locator images exclude
     * each other: loading one layout clears the other layout's three references. Images of the
     * inactive day/night set are left as they are. Example: with nightMode and landMode both true,
     * it loads the land-night compass and locators and clears compassNight and both night
     * locators. It then fills the four night letters, the night traffic light and the breathing
     * image.
     */
    public void loadResources() {
        if (nightMode) {
            if (landMode) {
                if (compassLandNight == null) {
                    compassLandNight = loadBitmap(context, "hawaii_compass_land_night.png");
                }
                if (locatorLandNight == null) {
                    locatorLandNight = createDescriptor(context, "hawaii_locator_land_night.png");
                }
                if (locatorLandNightGrey == null) {
                    locatorLandNightGrey = createDescriptor(context, "hawaii_locator_land_night_grey.png");
                }
                compassNight = null;
                locatorNight = null;
                locatorNightGrey = null;
            } else {
                if (compassNight == null) {
                    compassNight = loadBitmap(context, "hawaii_compass_night.png");
                }
                if (locatorNight == null) {
                    locatorNight = createDescriptor(context, "hawaii_locator_night.png");
                }
                if (locatorNightGrey == null) {
                    locatorNightGrey = createDescriptor(context, "hawaii_locator_night_grey.png");
                }
                compassLandNight = null;
                locatorLandNight = null;
                locatorLandNightGrey = null;
            }
            if (northNight == null) {
                northNight = loadBitmap(context, "hawaii_north_night.png");
            }
            if (southNight == null) {
                southNight = loadBitmap(context, "hawaii_south_night.png");
            }
            if (eastNight == null) {
                eastNight = loadBitmap(context, "hawaii_east_night.png");
            }
            if (westNight == null) {
                westNight = loadBitmap(context, "hawaii_west_night.png");
            }
            if (redGreenLightNightDescriptor == null) {
                redGreenLightNightDescriptor = BitmapDescriptorFactory.fromBitmap(
                        loadBitmap(context, "navi/red_green_light_night_v2.png"));
            }
        } else {
            if (landMode) {
                if (compassLandDay == null) {
                    compassLandDay = loadBitmap(context, "hawaii_compass_land.png");
                }
                if (locatorLandDay == null) {
                    locatorLandDay = createDescriptor(context, "hawaii_locator_land.png");
                }
                if (locatorLandDayGrey == null) {
                    locatorLandDayGrey = createDescriptor(context, "hawaii_locator_land_grey.png");
                }
                compassDay = null;
                locatorDay = null;
                locatorDayGrey = null;
            } else {
                if (compassDay == null) {
                    compassDay = loadBitmap(context, "hawaii_compass.png");
                }
                if (locatorDay == null) {
                    locatorDay = createDescriptor(context, "hawaii_locator.png");
                }
                if (locatorDayGrey == null) {
                    locatorDayGrey = createDescriptor(context, "hawaii_locator_grey.png");
                }
                compassLandDay = null;
                locatorLandDay = null;
                locatorLandDayGrey = null;
            }
            if (northDay == null) {
                northDay = loadBitmap(context, "hawaii_north.png");
            }
            if (southDay == null) {
                southDay = loadBitmap(context, "hawaii_south.png");
            }
            if (eastDay == null) {
                eastDay = loadBitmap(context, "hawaii_east.png");
            }
            if (westDay == null) {
                westDay = loadBitmap(context, "hawaii_west.png");
            }
            if (redGreenLightDescriptor == null) {
                redGreenLightDescriptor = BitmapDescriptorFactory.fromBitmap(
                        loadBitmap(context, "navi/red_green_light_v2.png"));
            }
        }
        // The breathing image serves both modes and is loaded whichever mode is active.
        if (breathBitmap == null) {
            breathBitmap = loadBitmap(context, "hawaii_locator_breath.png");
        }
    }
    /**
     * Returns the normal locator for the current mode, or null if its asset failed to load. The
     * grey variants are loaded by loadResources but not returned here.
     */
    public BitmapDescriptor getLocatorDescriptor() {
        loadResources();
        if (nightMode) {
            return landMode ? locatorLandNight : locatorNight;
        } else {
            return landMode ? locatorLandDay : locatorDay;
        }
    }


    /**
     * Builds a new CompassDescriptor on every call from the cached bitmaps. It uses the land or
     * default compass for the current mode plus that mode's north, south, east and west images.
     */
    public CompassDescriptor getCompassDescriptor() {
        loadResources();
        CompassDescriptor compassDescriptor;
        if (nightMode) {
            compassDescriptor = new CompassDescriptor(
                    BitmapDescriptorFactory.fromBitmap(landMode ? compassLandNight : compassNight, false),
                    BitmapDescriptorFactory.fromBitmap(northNight, false),
                    BitmapDescriptorFactory.fromBitmap(southNight, false),
                    BitmapDescriptorFactory.fromBitmap(eastNight, false),
                    BitmapDescriptorFactory.fromBitmap(westNight, false));
        } else {
            compassDescriptor = new CompassDescriptor(
                    BitmapDescriptorFactory.fromBitmap(landMode ? compassLandDay : compassDay, false),
                    BitmapDescriptorFactory.fromBitmap(northDay, false),
                    BitmapDescriptorFactory.fromBitmap(southDay, false),
                    BitmapDescriptorFactory.fromBitmap(eastDay, false),
                    BitmapDescriptorFactory.fromBitmap(westDay, false));
        }
        return compassDescriptor;
    }

}
