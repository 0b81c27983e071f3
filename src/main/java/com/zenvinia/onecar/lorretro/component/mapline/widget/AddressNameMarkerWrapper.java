/*
 * Renders an address name as a bitmap marker on a Map. The name is first broken into at most two
 * lines, then set into an inflated layout's text view. That view is measured, drawn to a bitmap
 * and added under the given tag, which is what lets the caller remove the label later. If the name
 * is empty or the view cannot be turned into a bitmap, nothing is added.
 */
package com.zenvinia.onecar.lorretro.component.mapline.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MarkerOptions;
import com.didi.sdk.util.WindowUtil;
import com.didi.sdk.view.StrokeTextView;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.map.ZIndexUtil;

/**
 * 地址文案覆盖物重叠的时候需要做处理才能避免文案重复。
 * **/
public class AddressNameMarkerWrapper {

    //暂定为('([（
    private static final char[] openBrackets = new char[]{'(', '[', '（'};
    /**
     * Line breaks are shifted around these characters so that a bracket stays with the text next
     * to it.
     */
    private static final char[] closeBrackets = new char[]{')', ']', '）'};

    private String tag;
    private LatLng position;
    private String text;
    private Context context;
    /**
     * Only style 1 changes the layout here, by adding left padding.
     */
    private int style;

    public AddressNameMarkerWrapper(Context context, String tag, LatLng position, String text, int style) {
        this.context = context;
        this.tag = tag;
        this.position = position;
        this.text = text;
        this.style = style;
    }

    public final void addToMap(Map map) {
        drawMarker(this.tag, map);
    }

    /**
     * The tag argument is this.tag, passed in by addToMap.
     */
    private void drawMarker(String tag, Map map) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String addressName = wrapText(text);
        MarkerOptions options = new MarkerOptions();
        View rootView = LayoutInflater.from(context).inflate(R.layout.oc_map_address_name_text, null);
        StrokeTextView mSuNameTextView = rootView.findViewById(R.id.tv_address_name);
        // Style 1 adds left padding only; top, right and bottom padding stay 0.
        if (style == 1) {
            int padding = (int) WindowUtil.a(context, 10f);
            mSuNameTextView.setPadding(padding, 0, 0, 0);
        }
        mSuNameTextView.setText(addressName);
        mSuNameTextView.getPaint().setFakeBoldText(true);

        // A null bitmap means measuring or caching failed, and the label is then skipped.
        Bitmap bitmap = measureToBitmap(rootView);
        if (null == bitmap) {
            return;
        }
        // Anchor (0, 0.5) puts the label's left edge, vertically centred, on the position, so the
        // text runs to the right of the point.
        options.position(position)
                .anchor(0.0F, 0.5F)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .draggable(false)
                .noDistanceScale(true)
                .zIndex(ZIndexUtil.getZIndex(5));
        map.addMarker(tag, options);
    }

    /***
     * 地址文案wrap形式处理
     * @param address 名称
     * @return wrap形式文案
     * */
    private String wrapText(String address) {
        // Names over 14 characters keep the first 6 and the last 6 with "..." on each side of a
        // line break, so a 20-character name becomes 6 characters, "...", newline, "..." and the
        // last 6. Names of 8 to 14 characters get one break. Shorter names are returned unchanged.
        int len = address.length();
        if (len > 14) {
            address = address.substring(0, 6) + "...\n..." + address.substring(len - 6, len);
        } else if (len >= 8) {
            // For 11 to 14 characters the break goes after index 6, or before an opening bracket
            // at index 6, or after a closing bracket at index 7; for example ABCDEFGHIJK becomes
            // ABCDEFG over HIJK.
            if (len > 10) {
                if (isOpenBracket(address.charAt(6))) {
                    address = insertLineBreak(address, 6);
                } else if (isCloseBracket(address.charAt(7))) {
                    address = insertLineBreak(address, 8);
                } else {
                    address = insertLineBreak(address, 7);
                }
            } else {
                // For 8 to 10 characters, an opening bracket at index 5 with a closing one at
                // index 7 keeps the bracketed part on line one by breaking at 8, or not breaking
                // at all when the name is exactly 8 long; for example ABCDE(F)GH becomes ABCDE(F)
                // over GH.
                if (isOpenBracket(address.charAt(5))) {
                    if (isCloseBracket(address.charAt(7))) {
                        if (len != 8) {
                            address = insertLineBreak(address, 8);
                        }
                    } else {
                        address = insertLineBreak(address, 7);
                    }
                } else if (isCloseBracket(address.charAt(6))) {
                    address = insertLineBreak(address, 7);
                } else {
                    address = insertLineBreak(address, 6);
                }
            }
        }
        return address;
    }

    private boolean isOpenBracket(char curChar) {
        return containsChar(openBrackets, curChar);
    }

    private boolean isCloseBracket(char curChar) {
        return containsChar(closeBrackets, curChar);
    }

    private boolean containsChar(char[] arrays, char curChar) {
        for (char c : arrays) {
            if (curChar == c) {
                return true;
            }
        }
        return false;
    }

    /**
     * Splits at insertIndex, so the character at that index starts the second line.
     */
    private String insertLineBreak(String address, int insertIndex) {
        return address.substring(0, insertIndex) + "\n" + address.substring(insertIndex, address.length());
    }

    private Bitmap measureToBitmap(View view) {
        Bitmap bitmap;
        try {
            // UNSPECIFIED in both directions lets the view take its natural size; it is then laid
            // out at that size and drawn into its cache.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            view.layout(0, 0, width, height);
            view.buildDrawingCache();
            bitmap = view.getDrawingCache();
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

}
