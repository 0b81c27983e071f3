/*
 * Builds the query part of a route-planning request by appending parameters to a StringBuffer that
 * the caller owns. Each method only appends, so the order of calls fixes the order of the
 * parameters. Start, destination and pass points have two encodings chosen by type: 20001 writes
 * integer Mercator x,y plus an optional linkId, and any other type writes a record with the uid,
 * the coordinates and the UTF-8 name. Whenever a point is missing, the name with its asterisks
 * stripped is sent in its place. The remaining methods add fence, device, city, feature and
 * vehicle-status parameters.
 */
package com.didi.hawiinav.outer.json;

import android.graphics.Point;
import android.text.TextUtils;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.StringUtil;
import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.outer.wrapper.NavigationWrapperUtil_V2;
import com.didi.hawiinav.route.data.Poi;
import com.didi.hawiinav.wrapper.NavigationPlanNodeDescriptor;
import com.didi.map.common.utils.MathBaseUtil;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.NavigationGlobal;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class NavigationJsonUri {

    /**
     * Parameter prefixes, each with its leading '&'. They are public and not final, so reassigning
     * one changes every URI built afterwards.
     */
    public static String DEST_DRAWLINE = "&dst=";
    public static String START_DRAWLINE = "&src=";
    public static String START = "&start=";
    public static String DEST = "&dest=";
    public static String CITY = "&c=";
    public static String FEATURE = "&cond=";

    /**
     * Example: in draw-line mode a point that maps to x=100, y=200 with linkId 7 appends
     * &dst=100,200,7, and with an empty linkId it stops at &dst=100,200. In the other mode the
     * same point appends &dest= followed by 1;;uid;;100,200;;;;;; and the encoded name. end.name
     * is dereferenced whenever the name is written, which is every case except draw-line mode with
     * a point, so it must be non-null then.
     */
    public static void appendUriDestInfo(StringBuffer sb, Poi end, int type) {
        // 20001: draw-line request
        if (type == 20001) {
            if (end.point == null) {
                sb.append(DEST_DRAWLINE);
                sb.append("2;;;;;;");
                sb.append(StringUtil.toUTF8(end.name.replaceAll("\\*", "")));
            } else {
                Point pointServer = MercatorUtils.latLng2MercatorInt(end.point);
                sb.append(DEST_DRAWLINE).append(pointServer.x).append(",").append(pointServer.y);
                if (!TextUtils.isEmpty(end.linkId)) {
                    sb.append(",").append(end.linkId);
                }
            }
        } else {
            if (end.point == null) {
                sb.append(DEST);
                sb.append("2;;;;;;");
                sb.append(StringUtil.toUTF8(end.name.replaceAll("\\*", "")));
            } else {
                Point pointServer = MercatorUtils.latLng2MercatorInt(end.point);
                sb.append(DEST).append("1;;").append(end.uid).append(";;").append(pointServer.x).append(",").append(pointServer.y);
                sb.append(";;;;;;").append(StringUtil.toUTF8(end.name.replaceAll("\\*", "")));
            }
        }
    }

    /**
     * Mirrors appendUriDestInfo field for field, but writes &src= or &start= as the prefix.
     */
    public static void appendUriStartInfo(StringBuffer sb, Poi start, int type) {
        if (type == 20001) {
            if (start.point == null) {
                sb.append(START_DRAWLINE);
                sb.append("2;;;;;;");
                sb.append(StringUtil.toUTF8(start.name.replaceAll("\\*", "")));
            } else {
                Point pointServer = MercatorUtils.latLng2MercatorInt(start.point);
                sb.append(START_DRAWLINE).append(pointServer.x).append(",").append(pointServer.y);
                if (!TextUtils.isEmpty(start.linkId)) {
                    sb.append(",").append(start.linkId);
                }
            }
        } else {
            if (start.point == null) {
                sb.append(START);
                sb.append("2;;;;;;");
                sb.append(StringUtil.toUTF8(start.name.replaceAll("\\*", "")));
            } else {
                Point pointServer = MercatorUtils.latLng2MercatorInt(start.point);
                sb.append(START).append("1;;").append(start.uid).append(";;").append(pointServer.x).append(",").append(pointServer.y);
                sb.append(";;;;;;").append(StringUtil.toUTF8(start.name.replaceAll("\\*", "")));
            }
        }

    }

    /**
     * userData is appended as given, without UTF-8 encoding, and is skipped when empty.
     */
    public static void appendUriArgs(StringBuffer sb, String userData) {
        if (!StringUtil.isEmpty(userData)) {
            sb.append("&args=" + userData);
        }
    }

    /**
     * Joins every usable pass node into one &pass value, separated by ||. Nodes that are null,
     * have no pass Poi or fail MathBaseUtil.isValidPosition are skipped, and if none remain
     * nothing at all is appended.
     */
    public static void appendUriAllNodesInfo(StringBuffer sb, List<NavigationPlanNodeDescriptor> passNodes, int type) {
        if (passNodes == null || passNodes.size() == 0) {
            HWLog.i("passNodeBug", "pass nodes == null");
            return;
        }
        StringBuffer allPassNode = new StringBuffer();
        StringBuffer allpassTag = new StringBuffer();
        String bounds = "";
        for (int i = 0; i < passNodes.size(); i++) {
            NavigationPlanNodeDescriptor node = passNodes.get(i);
            if (node == null || node.pass == null) {
                continue;
            }
            if (!MathBaseUtil.isValidPosition(node.pass.point)) {
                continue;
            }
            Poi mPass = node.pass;
            // The separator is added only after a node has been written, so skipped nodes never
            // leave empty slots.
            if (allPassNode.length() != 0)
                allPassNode.append("||");
            if (type == 20001) {
                if (mPass.point == null) {
                    allPassNode.append("2;;;;;;" + StringUtil.toUTF8(mPass.name.replaceAll("\\*", "")));
                } else {
                    Point pointServer = MercatorUtils.latLng2MercatorInt(mPass.point);
                    allPassNode.append(pointServer.x + "," + pointServer.y);
                    if (!TextUtils.isEmpty(mPass.linkId)) {
                        allPassNode.append("," + mPass.linkId);
                    }
                }
            } else {
                if (mPass.point == null) {
                    allPassNode.append("2;;;;;;" + StringUtil.toUTF8(mPass.name.replaceAll("\\*", "")));
                } else {
                    Point pointServer = MercatorUtils.latLng2MercatorInt(mPass.point);
                    allPassNode.append("1;;" + mPass.uid + ";;" + pointServer.x + "," + pointServer.y);
                    allPassNode.append(";;;;;;" + StringUtil.toUTF8(mPass.name.replaceAll("\\*", "")));
                }
                // Pass tags are collected only outside draw-line mode, one per written node and
                // joined by ';', so tags 0 and 1 give passtag=0;1. In draw-line mode this buffer
                // stays empty and &passtag= is written with no value.
                if (allpassTag.length() == 0)
                    allpassTag.append(node.passTag);
                else {
                    allpassTag.append(";" + (int) node.passTag);
                }

                // For a node tagged 1 the bounds string is rebuilt from scratch, so when several
                // nodes carry tag 1 only the last one's &bound and &scale remain. If either corner
                // is missing, only &scale=level is kept.
                if (node.passTag == 1) {
                    bounds = "";
                    GeoPoint nodeTl = node.tl;
                    GeoPoint nodeBr = node.br;
                    if (nodeTl != null && nodeBr != null) {
                        Point tl = TransformUtil.geoPointToServerPoint(nodeTl);
                        Point br = TransformUtil.geoPointToServerPoint(nodeBr);
                        bounds = "&bound=" + tl.x + "," + tl.y + ";" + br.x + "," + br.y;
                    }
                    if (StringUtil.isEmpty(bounds)) {
                        bounds = "&scale=" + node.scaleLevel;
                    } else {
                        bounds = bounds + "&scale=" + node.scaleLevel;
                    }
                }
            }
        }
        if (allPassNode.length() > 0) {
            sb.append("&pass=" + allPassNode.toString());
            sb.append("&passtag=" + allpassTag.toString());
            if (!StringUtil.isEmpty(bounds)) {
                sb.append(bounds);
            }
        }
    }

    /**
     * With a positive adsorb length, for example (50, 3), this appends
     * &mt=0&reason=ph&adsorb_len=50&yawp=3. With a zero or negative length it appends
     * &mt=2&yawp=-1 and the yawp argument goes unused.
     */
    public static void appendUriFenceInfo(StringBuffer sb, int sdkAdsorbLen, int yawp) {
        if (sdkAdsorbLen > 0) {
            sb.append("&mt=0");
            sb.append("&reason=ph");
            sb.append("&adsorb_len=" + sdkAdsorbLen);
            sb.append("&yawp=" + yawp);
        } else {
            sb.append("&mt=2");
            sb.append("&yawp=-1");
        }
    }

    //追加walk的路径话数据
    public static void appendUriWalkFenceInfo(StringBuffer sb, int sdkAdsorbLen) {
        // Unlike appendUriFenceInfo, mt=0 is written in every case. reason and adsorb_len follow
        // only for a positive length, and no yawp is sent.
        sb.append("&mt=0");
        if (sdkAdsorbLen > 0) {
            sb.append("&reason=ph");
            sb.append("&adsorb_len=" + sdkAdsorbLen);
        }
    }

    public static void appendUriImei(StringBuffer sb, String mIMEI) {
        if (!StringUtil.isEmpty(mIMEI)) {
            sb.append("&ddfp=" + mIMEI);
        }
    }

    /**
     * The city id is UTF-8 encoded, while the device id above is appended as it is.
     */
    public static void appendUriCityInfo(StringBuffer sb, String cityId) {
        if (!StringUtil.isEmpty(cityId)) {
            sb.append(CITY + StringUtil.toUTF8(cityId));
        }

    }

    /**
     * cond=0, nohighway=1 and notoll=1 are always sent. Only traffic depends on
     * NavigationGlobal.iSGangAoTai(): it is 0 when that returns true and 1 otherwise.
     */
    public static void appendUriFeatureInfo(StringBuffer sb) {
        if (NavigationGlobal.iSGangAoTai()) {
            sb.append(FEATURE + "0&traffic=0");
        } else {
            sb.append(FEATURE + "0&traffic=1");
        }
        sb.append("&nohighway=1");
        sb.append("&notoll=1");
    }

    public static void appendUriLocationInfo(StringBuffer sb, float bearing, int speed, float realSpeed) {
        // US symbols keep the decimal separator a dot whatever the device locale. Example: bearing
        // 90, speed 12, realSpeed 12.34 and network type N give
        // &angle=90.0&status=12;;N;;12.3&car_status=12.3,90.0,12.
        NumberFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        sb.append("&angle=" + df.format(bearing));
        sb.append("&status=" + speed + ";;" + NavigationWrapperUtil_V2.strNetType + ";;" + df.format(realSpeed));

        sb.append("&car_status=" + df.format(realSpeed) + "," + df.format(bearing) + "," + speed);
    }
}
