/*
 * Draws an address on the map as two markers at the same position: a dot centered on the point,
 * and a label anchored at its left-middle edge so the text starts at the point and extends to the
 * right. Both icons come from inflated layouts that are measured, laid out and captured as
 * bitmaps. formatAddress first splits the name onto two lines according to its length and bracket
 * positions. Call addMarkers or addTextToMap before getElements, removeMarkers or getTextWidth,
 * since the marker fields stay null until then.
 */
package com.didi.map.flow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.flow.utils.ZIndexUtil;
import com.didi.sdk.view.StrokeTextView;
import com.zenvinia.rider.R;

import java.util.ArrayList;
import java.util.List;

public class AddressNameMarkerWrapper {

    private static final char[] openBrackets = {
        '(',
        '[',
        '（'
    }; // 半角括号，全角括号
    /**
     * Closing counterparts of openBrackets, in the same half-width and full-width forms.
     */
    private static final char[] closeBrackets = {
        ')',
        ']',
        '）'
    };

    private Context context;
    private LatLng position;
    private String addressName;
    private String textColor;
    private Marker dotMarker;
    private Marker textMarker;

    public AddressNameMarkerWrapper(Context context, LatLng position, String addressName) {
        this.context = context;
        this.position = position;
        this.addressName = addressName;
    }

    /** textColor ("#RRGGBB" from the server) colours the label; empty or unparsable keeps the layout's colour. */
    public AddressNameMarkerWrapper(Context context, LatLng position, String addressName, String textColor) {
        this(context, position, addressName);
        this.textColor = textColor;
    }

    public final Marker getmTextMarker() {
        return textMarker;
    }

    /**
     * Returns a new list holding whichever markers have been added; it is empty before addMarkers.
     */
    public final List<IMapElement> getElements() {
        List<IMapElement> list = new ArrayList<>();
        if (dotMarker != null) {
            list.add(dotMarker);
        }
        if (textMarker != null) {
            list.add(textMarker);
        }
        return list;
    }

    public final void addMarkers(Map map) {
        dotMarker = addDotMarker(map);
        // Each call adds fresh markers and overwrites both fields, so call removeMarkers first or
        // the earlier markers stay on the map with no reference to them.
        textMarker = addTextMarker(map);
    }

    /** Adds only the name label, without the dot. */
    public final void addTextToMap(Map map) {
        textMarker = addTextMarker(map);
    }

    public final void removeMarkers(Map map) {
        if (map == null) {
            return;
        }
        if (dotMarker != null) {
            map.remove(dotMarker);
        }
        if (textMarker != null) {
            map.remove(textMarker);
        }
    }

    private Marker addDotMarker(Map map) {
        final MarkerOptions options = new MarkerOptions();
        final View markView = LayoutInflater.from(context).inflate(R.layout.mfv_address_name_dot, null);
        Bitmap bitmap = viewToBitmap(markView);
        if (bitmap == null) {
            return null;
        }
        options.position(position).anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .draggable(false)
                .avoidAnnocation(true)
                .zIndex(ZIndexUtil.getZIndex(9));
        return map.addMarker(options);
    }

    private Marker addTextMarker(Map map) {
        // A null or empty name adds no label, and textMarker becomes null.
        if (TextUtils.isEmpty(addressName)) {
            return null;
        }
        String text = formatAddress(addressName);
        final MarkerOptions options = new MarkerOptions();
        View markView = LayoutInflater.from(context).inflate(R.layout.mfv_address_name_text, null);
        StrokeTextView textView = (StrokeTextView) markView.findViewById(R.id.tv_address_name);
        textView.setText(text);
        textView.getPaint().setFakeBoldText(true);
        if (!TextUtils.isEmpty(textColor)) {
            try {
                // An unparsable colour string is ignored, so the label keeps the colour set in the
                // layout.
                textView.setTextColor(Color.parseColor(textColor));
            } catch (IllegalArgumentException ignored) {
            }
        }
        Bitmap bitmap = viewToBitmap(markView);
        if (bitmap == null) {
            return null;
        }
        // Anchor x 0.0 pins the label's left edge to the address point, beside the dot, whose
        // anchor is at its center.
        options.position(position).anchor(0.0f, 0.5f)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .draggable(false)
                .avoidAnnocation(true)
                .zIndex(ZIndexUtil.getZIndex(9));
        return map.addMarker(options);
    }

    private String formatAddress(String text) {
        // Names under 8 characters are left as they are. Names over 14 keep the first 6 and last 6
        // characters around "...\n...": 20 characters become 6 + 7 + 6.
        int length = text.length();
        if (length > 14) {
            text = text.substring(0, 6) + "...\n..." + text.substring(length - 6, length); // 前6后6
        } else if (length >= 8) {
            // For 11 to 14 characters the break goes after character 7, or after 8 when character
            // 8 is a closing bracket. When character 7 is an opening bracket, the code falls
            // through to the break after 6, so the bracket starts line two. For example,
            // "ABCDEFGHIJKL" becomes "ABCDEFG\nHIJKL".
            if (length > 10) {
                if (!isOpenBracket(text.charAt(6))) {
                    if (isCloseBracket(text.charAt(7))) {
                        text = insertLineBreak(text, 8);
                    } else {
                        text = insertLineBreak(text, 7);
                    }
                    return text;
                }
            } else { // 8 9 10
                // For 8 to 10 characters, an opening bracket at index 5 keeps the bracket on line
                // one: "ABCDE(F)GH" breaks after ")" to give "ABCDE(F)\nGH". An 8-character name
                // ending in that bracket pair stays on one line.
                if (isOpenBracket(text.charAt(5))) {
                    if (isCloseBracket(text.charAt(7))) {
                        if (length != 8) { // 8个字符不插入换行符
                            text = insertLineBreak(text, 8);
                        }
                    } else {
                        text = insertLineBreak(text, 7);
                    }
                    return text;
                } else if (isCloseBracket(text.charAt(6))) {
                    text = insertLineBreak(text, 7);
                    return text;
                }
            }
            text = insertLineBreak(text, 6);
        }
        return text;
    }

    private boolean isOpenBracket(char c) {
        return containsChar(openBrackets, c);
    }

    private boolean isCloseBracket(char c) {
        return containsChar(closeBrackets, c);
    }

    private boolean containsChar(char[] array, char c) {
        for (char tmp: array) {
            if (c == tmp) {
                return true;
            }
        }
        return false;
    }

    private String insertLineBreak(String text, int offset) {
        // Splits before the character at the given offset: offset 7 leaves characters 0 to 6 on
        // the first line.
        return text.substring(0, offset) + "\n" + text.substring(offset, text.length());
    }

    private Bitmap viewToBitmap(View view){
        Bitmap bitmap = null;
        try {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.buildDrawingCache();
            bitmap = view.getDrawingCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public final int getTextWidth() {
        // Reads the label marker's size, so it needs a successful addMarkers or addTextToMap with
        // a non-empty name.
        return textMarker.getMarkerSize().width;
    }
}
