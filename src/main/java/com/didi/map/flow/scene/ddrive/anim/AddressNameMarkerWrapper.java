/*
 * Builds a text marker for an address: the name is shortened or split onto two lines, drawn into
 * an inflated view, turned into a bitmap and added to a map under the wrapper's tag, which
 * removeFromMap later uses to take it off. Nothing is added for an empty name or when no bitmap
 * can be produced.
 */
package com.didi.map.flow.scene.ddrive.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.flow.R;
import com.didi.sdk.view.StrokeTextView;

public class AddressNameMarkerWrapper {
    /**
     * ASCII and full-width brackets, checked around the split point so a break falls before an
     * opening bracket or after a closing one.
     */
    public static final char[] openBrackets = {'(', '[', '（'};
    public static final char[] closeBrackets = {')', ']', '）'};
    public final Context context;
    public final String tag;
    public final LatLng position;
    public final String addressName;

    public AddressNameMarkerWrapper(Context ctx, String tag, LatLng position, String addressName) {
        this.context = ctx;
        this.tag = tag;
        this.position = position;
        this.addressName = addressName;
    }

    public static boolean containsChar(char[] chars, char target) {
        for (char tmp : chars) {
            if (target == tmp) {
                return true;
            }
        }
        return false;
    }

    /**
     * index must lie between 0 and the length; insertLineBreak(6, "ABCDEFGH") gives "ABCDEF\nGH".
     */
    public static String insertLineBreak(int index, String address) {
        return address.substring(0, index) + "\n" + address.substring(index, address.length());
    }

    public void addToMap(Map aMap) {
        String address = addressName;
        if (!TextUtils.isEmpty(address)) {
            int len = addressName.length();
            // Over 14 characters, the first and last six are kept with ellipses around the break:
            // "ABCDEFGHIJKLMNOPQRST" becomes "ABCDEF...\n...OPQRST". Names shorter than 8 are
            // never split.
            if (len > 14) {
                address = address.substring(0, 6) + "...\n..." + address.substring(len - 6, len);
            } else if (len >= 8) {
                char[] opens = openBrackets;
                char[] closes = closeBrackets;
                // 11 to 14 characters: the break goes at 7, moves to 6 if position 6 opens a
                // bracket, or to 8 if position 7 closes one.
                if (len > 10) {
                    char c = address.charAt(6);
                    if (containsChar(opens, c)) {
                        address = insertLineBreak(6, address);
                    } else {
                        c = address.charAt(7);
                        if (containsChar(closes, c)) {
                            address = insertLineBreak(8, address);
                        } else {
                            address = insertLineBreak(7, address);
                        }
                    }
                } else {
                    // 8 to 10 characters: the break goes at 6, or at 7 when position 6 closes a
                    // bracket; when position 5 opens one, it goes after a closing bracket at 7,
                    // otherwise at 7, and an 8-character name ending in that bracket stays on one
                    // line.
                    int iSplitLoc;
                    char c = address.charAt(5);
                    if (containsChar(opens, c)) {
                        c = address.charAt(7);
                        if (containsChar(closes, c)) {
                            if (len == 8) {
                                iSplitLoc = -1;
                            } else {
                                iSplitLoc = 8;
                            }
                        } else {
                            iSplitLoc = 7;
                        }
                    } else {
                        c = address.charAt(6);
                        if (containsChar(closes, c)) {
                            iSplitLoc = 7;
                        } else {
                            iSplitLoc = 6;
                        }
                    }
                    if (iSplitLoc != -1) {
                        address = insertLineBreak(iSplitLoc, address);
                    }
                }
            }

            MarkerOptions options = new MarkerOptions();

            Bitmap bmp = null;
            View markerView = LayoutInflater.from(context).inflate(R.layout.oc_map_address_name_text, null);
            TextView addressTxt = (StrokeTextView) markerView.findViewById(R.id.tv_address_name);
            addressTxt.setText(address);
            TextPaint tp = addressTxt.getPaint();
            tp.setFakeBoldText(true);
            // Measures with an unspecified size so the view takes its natural size, lays it out at
            // that size and reads its drawing cache; any exception leaves bmp null.
            try {
                int iView = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                markerView.measure(iView, iView);
                markerView.layout(0, 0,
                        markerView.getMeasuredWidth(),
                        markerView.getMeasuredHeight());
                markerView.buildDrawingCache();
                bmp = markerView.getDrawingCache();
            } catch (Exception e) {
            }
            if (bmp != null) {
                // Not draggable, z-index 95, with annotation dodging and avoidance enabled.
                options.position(position).anchor(0.5f, 0f).icon(BitmapDescriptorFactory.fromBitmap(bmp)).draggable(false).dodgeAnnotation(true).avoidAnnocation(true).zIndex(95);
                aMap.addMarker(tag, options);
            }
        }
    }

    /**
     * Removes by tag, since addToMap keeps no reference to the marker.
     */
    public void removeFromMap(Map aMap) {
        aMap.removeElementGroupByTag(tag);
    }
}
