package com.didi.map.synctrip.sdk.mapelements.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.collision.AnchorBitmapDescriptor;
import com.didi.common.map.model.collision.CollisionGroup;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.map.model.collision.CollisionMarkerOption;
import com.didi.map.synctrip.sdk.mapelements.IMap;
import com.didi.map.synctrip.sdk.mapelements.utils.ZIndexUtil;
import com.didi.sdk.view.StrokeTextView;
import com.zenvinia.rider.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用Marker在地图上画地址文本
 */
public class AddressNameMarkerWrapper {


    /**
     * name is the tag used to add and remove the marker, and address is the text drawn.
     */
    public AddressNameMarkerWrapper(final Context context, String name, LatLng position, String address) {
        this.context = context;
        this.name = name;
        this.position = position;
        this.address = address;
    }

    /**
     * Label of the given z-index, drawn on the map under the name tag by {@link #addToMap(Map)}.
     */
    public AddressNameMarkerWrapper(final Context context, String name, LatLng position, String address, int zIndex) {
        this(context, name, position, address);
        this.zIndex = zIndex;
    }

    /**
     * Label of the given z-index that {@link #addToMap(Map)} puts into the collision group, so the
     * group keeps it clear of the other overlays.
     */
    public AddressNameMarkerWrapper(final Context context, CollisionGroup collisionGroup, String name, LatLng position,
                                    String address, int zIndex) {
        this(context, name, position, address, zIndex);
        this.collisionGroup = collisionGroup;
    }

    /** Z-index of the label; -1 means the default label level. */
    private int zIndex = -1;
    private CollisionGroup collisionGroup;
    private CollisionMarker collisionNameMarker;
    private Marker firstMarker;
    private Marker labelMarker;
    private Context context;
    private String name;
    private LatLng position;
    private String address;
    /** Second line drawn under the address; empty for none. */
    private String addressDesc;
    /** The side of the position the text was last drawn on. */
    private TextSideType sideType;

    /**
     * Defaults to placing the text below the position.
     */
    public final void addToMap(IMap map) {
        this.addToMap(map, TextSideType.TEXT_SIDE_TYPE_BOTTOM);
    }

    public final void addToMap(IMap map, TextSideType sideType) {
        if (map == null) return;
        addMarker(name, map, sideType);
    }


    public final void removeFromMap(IMap map) {
        if (map == null) return;
        // Removes everything added under the name tag.
        map.removeElementGroup(name);
        labelMarker = null;
    }


    /**
     * Full-width brackets are included so Chinese punctuation also counts when choosing a line
     * break.
     */
    private static final char[] openBrackets = {
            '(', '[', '（'
    };
    private static final char[] closeBrackets = {
            ')', ']', '）'
    };

    private boolean isOpenBracket(char c) {
        return containsChar(openBrackets, c);
    }

    private boolean isCloseBracket(char c) {
        return containsChar(closeBrackets, c);
    }

    private boolean containsChar(char[] array, char c) {
        for (char ch : array) {
            if (c == ch) return true;
        }
        return false;
    }

    /**
     * The caller passes a non-empty string. Text under 8 characters is unchanged. Text over 14
     * characters keeps the first and last 6, so 20 characters become 6 + "...\n..." + 6.
     */
    private String wrapAddressText(String name) {
        String name2 = "";
        final int len = name.length();
        if (len > 14) {
            name2 = name.substring(0, 6) + "...\n..." + name.substring(len - 6, len);
        } else if (len >= 8) {
            // For 11 to 14 characters, the first line holds 7 characters by default. It holds 6 if
            // index 6 opens a bracket, and 8 if index 7 closes one.
            if (len > 10) {
                if (isOpenBracket(name.charAt(6))) {
                    name2 = insertLineBreak(name, 6);
                } else if (isCloseBracket(name.charAt(7))) {
                    name2 = insertLineBreak(name, 8);
                } else {
                    name2 = insertLineBreak(name, 7);
                }
            } else {
                // For 8 to 10 characters, the first line holds 6 by default, or 7 if index 6
                // closes a bracket. If index 5 opens a bracket, it holds 7, or 8 when index 7
                // closes it, and an 8-character name then stays on one line.
                if (isOpenBracket(name.charAt(5))) {
                    if (!isCloseBracket(name.charAt(7))) {
                        name2 = insertLineBreak(name, 7);
                    } else {
                        if (len != 8) {
                            name2 = insertLineBreak(name, 8);
                        } else {
                            name2 = name;
                        }
                    }
                } else if (isCloseBracket(name.charAt(6))) {
                    name2 = insertLineBreak(name, 7);
                } else {
                    name2 = insertLineBreak(name, 6);
                }
            }
        } else {
            name2 = name;
        }
        return name2;
    }


    private void addMarker(String markerName, IMap map, TextSideType sideType) {
        MarkerOptions bottomLabelOption = buildLabelOption(sideType);
        if (bottomLabelOption == null) return;
        labelMarker = map.addMarker(markerName, bottomLabelOption);
    }

    /**
     * The text marker's options for the given side, or null when there is no address or the text
     * could not be drawn.
     */
    private MarkerOptions buildLabelOption(TextSideType sideType) {
        // A null or empty address adds nothing and leaves labelMarker as it was.
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        String text = wrapAddressText(address);
        MarkerOptions bottomLabelOption = new MarkerOptions();
        // Inflated without a parent, then drawn to a bitmap for the marker icon.
        View view = LayoutInflater.from(context).inflate(R.layout.sync_trip_map_address_name_text, null);
        StrokeTextView addressNameTv = view.findViewById(R.id.tv_address_name);
        addressNameTv.setText(text);
        addressNameTv.getPaint().setFakeBoldText(true);
        if (!TextUtils.isEmpty(addressDesc)) {
            StrokeTextView addressDescTv = view.findViewById(R.id.tv_address_desc);
            addressDescTv.setText(addressDesc);
            addressDescTv.setVisibility(View.VISIBLE);
        }
        Bitmap bitmap = renderToBitmap(view);
        // A failed render adds no marker.
        if (bitmap == null) return null;
        bottomLabelOption.position(this.position);
        this.sideType = sideType;

        // 上下左右
        if (sideType != null) {
            if (sideType == TextSideType.TEXT_SIDE_TYPE_LEFT) {
                bottomLabelOption.anchor(1.0f, 0.5f);
            } else if (sideType == TextSideType.TEXT_SIDE_TYPE_RIGHT) {
                bottomLabelOption.anchor(0.0f, 0.5f);
            } else if (sideType == TextSideType.TEXT_SIDE_TYPE_TOP) {
                bottomLabelOption.anchor(0.5f, 1.0f);
            } else {
                bottomLabelOption.anchor(0.5f, 0.0f);
            }
        } else {
            bottomLabelOption.anchor(0.5f, 0.0f);
        }

        bottomLabelOption.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        bottomLabelOption.draggable(false);
        bottomLabelOption.noDistanceScale(true);
        bottomLabelOption.zIndex(zIndex >= 0 ? zIndex : ZIndexUtil.getZIndex(5));
        return bottomLabelOption;
    }

    /** Draws the address text below the position on a map, under this wrapper's name tag. */
    public final void addTextToMap(Map map) {
        addTextToMap(map, TextSideType.TEXT_SIDE_TYPE_BOTTOM);
    }

    /** Draws the address text on the given side of the position, on a map under this wrapper's name tag. */
    public final void addTextToMap(Map map, TextSideType sideType) {
        if (map == null) return;
        MarkerOptions option = buildLabelOption(sideType);
        if (option == null) return;
        labelMarker = map.addMarker(name, option);
    }

    /**
     * Draws the address text below the position: into the collision group when the wrapper has
     * one, else on the map under this wrapper's name tag.
     */
    public final void addToMap(Map map) {
        if (collisionGroup == null) {
            addTextToMap(map);
            return;
        }
        MarkerOptions option = buildLabelOption(TextSideType.TEXT_SIDE_TYPE_BOTTOM);
        if (option == null) return;
        CollisionMarkerOption collisionOption = new CollisionMarkerOption(position);
        collisionOption.setzIndex(option.getZIndex());
        collisionOption.setmFlat(false);
        collisionOption.getRects().add(new AnchorBitmapDescriptor(option.getIcon(), option.getAnchorU(), option.getAnchorV()));
        collisionNameMarker = collisionGroup.addCollisionOverlay(collisionOption);
    }

    /** Removes everything added under the name tag from the map, and the label of the collision group. */
    public final void removeFromMap(Map map) {
        if (collisionNameMarker != null) {
            collisionNameMarker.remove();
            collisionNameMarker = null;
        }
        if (map == null) return;
        map.removeElementGroup(name);
        labelMarker = null;
    }

    /** The label put into the collision group, or null when it is drawn on the map. */
    public final CollisionMarker getCollisionNameMarker() {
        return collisionNameMarker;
    }

    /** The address text marker, or null before it is added. */
    public final Marker getNameMarker() {
        return labelMarker;
    }

    /**
     * Moves a label drawn left or right of the position further away from it by authorU (a
     * fraction of the label's width). Labels above or below stay where they are.
     */
    public final void addAuthorUByTextSideLeftOrRight(float authorU) {
        if (labelMarker == null) return;
        PointF anchor = labelMarker.getAnchor();
        if (sideType == TextSideType.TEXT_SIDE_TYPE_LEFT) {
            labelMarker.setAnchor(anchor.x + authorU, anchor.y);
        } else if (sideType == TextSideType.TEXT_SIDE_TYPE_RIGHT) {
            labelMarker.setAnchor(anchor.x - authorU, anchor.y);
        }
    }

    /**
     * Moves a label drawn above or below the position further away from it by authorV (a
     * fraction of the label's height). Labels left or right stay where they are.
     */
    public final void addAuthorVByTextSideTopAndBottom(float authorV) {
        if (labelMarker == null) return;
        PointF anchor = labelMarker.getAnchor();
        if (sideType == TextSideType.TEXT_SIDE_TYPE_TOP) {
            labelMarker.setAnchor(anchor.x, anchor.y + authorV);
        } else if (sideType == TextSideType.TEXT_SIDE_TYPE_BOTTOM) {
            labelMarker.setAnchor(anchor.x, anchor.y - authorV);
        }
    }

    /** Moves the label to the given side of the position (anchor of a label already on the map). */
    public final void setAddressTextSideType(TextSideType sideType) {
        this.sideType = sideType;
        if (labelMarker == null) return;
        if (sideType == TextSideType.TEXT_SIDE_TYPE_LEFT) {
            labelMarker.setAnchor(1.0f, 0.5f);
        } else if (sideType == TextSideType.TEXT_SIDE_TYPE_RIGHT) {
            labelMarker.setAnchor(0.0f, 0.5f);
        } else if (sideType == TextSideType.TEXT_SIDE_TYPE_TOP) {
            labelMarker.setAnchor(0.5f, 1.0f);
        } else {
            labelMarker.setAnchor(0.5f, 0.0f);
        }
    }

    /** Sets the line under the address and redraws a label already on the map. */
    public final void setAddressDesc(String addressDesc) {
        this.addressDesc = addressDesc;
        if (labelMarker == null) return;
        MarkerOptions option = buildLabelOption(sideType);
        if (option != null) {
            labelMarker.setIcon(option.getIcon());
        }
    }

    /** Whether the address text is drawn and shown. */
    public final boolean isVisible() {
        if (labelMarker != null) {
            return labelMarker.isVisible();
        }
        return collisionNameMarker != null && collisionNameMarker.isVisible();
    }

    /** Shows or hides the address text (on the map or in the collision group). */
    public final void setVisible(boolean visible) {
        if (labelMarker != null) {
            labelMarker.setVisible(visible);
        }
        if (collisionNameMarker != null) {
            collisionNameMarker.setVisible(visible);
        }
    }

    /**
     * Whether this label's text overlaps the other wrapper's text on the screen of map. False
     * when either text is not drawn on the map.
     */
    public final boolean isCollision2(Map map, AddressNameMarkerWrapper other) {
        if (map == null || other == null || labelMarker == null || other.labelMarker == null) {
            return false;
        }
        Rect rect = labelMarker.getScreenRect();
        Rect otherRect = other.labelMarker.getScreenRect();
        return rect != null && otherRect != null && Rect.intersects(rect, otherRect);
    }


    private String insertLineBreak(String str, int position) {
        return str.substring(0, position) + "\n" + str.substring(position, str.length());
    }


    private Bitmap renderToBitmap(View view) {
        Bitmap bitmap = null;
        try {
            // UNSPECIFIED lets the detached view take its own content size. Any exception yields
            // null.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.buildDrawingCache();
            bitmap = view.getDrawingCache();
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Builds a new list on each call. It is empty before a marker is added.
     */
    public final List<IMapElement> getMarkers() {
        List<IMapElement> elements = new ArrayList<>();
        if (firstMarker != null) {
            elements.add(firstMarker);
        }
        if (labelMarker != null) {
            elements.add(labelMarker);
        }
        return elements;
    }

    public enum TextSideType {
        TEXT_SIDE_TYPE_LEFT,
        TEXT_SIDE_TYPE_RIGHT,
        TEXT_SIDE_TYPE_TOP,
        TEXT_SIDE_TYPE_BOTTOM
    }

}
