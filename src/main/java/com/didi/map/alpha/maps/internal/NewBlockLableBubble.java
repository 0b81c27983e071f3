/*
 * Renders traffic block bubbles for map markers as bitmaps by building Android view trees in code
 * and then measuring or rasterising them. Callers enter through getMarkerBitmap or getBitmapWh.
 * Both write text size, colours and padding into the caller's BlockBubbleParams and then call
 * buildBubbleView. That method splits params.text on underscores into distance, time and optional
 * event info, and picks a layout from blockBubbleType. It assembles rows with createTextView,
 * createTextWithDivider or createMergeImageView. formatDistance and formatTime turn the raw
 * numeric fields into labelled strings, and getMarkerFileName picks the nine-patch background
 * asset by night mode and bubble type.
 */
package com.didi.map.alpha.maps.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.hawaii.utils.CollectionsUtils;
import com.didi.hawaii.utils.DisplayUtils;
import com.didi.map.mapbase.R;
import com.didi.map.widget.RoundImageView;

public class NewBlockLableBubble implements ILableBlockBubble {
    /**
     * Interpreted in dp, because createTextView applies it with COMPLEX_UNIT_DIP.
     */
    public static final int TEXT_SIZE = 14;

    @Override
    public String getIconFileName(boolean isNightMode, String styleName) {
        return "";
    }

    /**
     * Wraps the arguments into a fresh BlockBubbleParams with blockBubbleType 0 and no thumbnail
     * URL, then uses the params-based overload. bubbleName becomes the nine-patch asset name.
     * lableType, bubbleText2 and isNightMode play no part in the result.
     */
    @Override
    public Bitmap getMarkerBitmap(Context context, @NonNull String text, int lableType, String bubbleName,
                                  String bubbleText2, boolean isNightMode, int markerPositionType) {
        LableMarkerManager.BlockBubbleParams params = new LableMarkerManager.BlockBubbleParams();
        params.text = text;
        params.fileName = bubbleName;
        params.blockBubbleType = 0;
        return getMarkerBitmap(context, markerPositionType, params);

    }

    /**
     * Measures the bubble without drawing it. It returns null when there is no context, {0, 0}
     * when buildBubbleView produces no view, and otherwise the natural width and height in pixels.
     * The text size, colours and padding are written into params, so the caller's object is
     * changed by this call.
     */
    @Override
    public int[] getBitmapWh(Context context, int markerPositionType, @NonNull LableMarkerManager.BlockBubbleParams params) {
        if (context == null) {
            return null;
        }
        int blockBubbleType = params.blockBubbleType;
        int leftpadding = 10;
        int rightPadding = 10;
        int topPadding = 12;
        int bottomPadding = 12;
        // The halving uses integer division, giving 5dp left and right and 6dp top and bottom,
        // each converted to pixels. The order is left, top, right, bottom, which is how
        // buildBubbleView indexes paddingVals.
        int[] paddingVals = new int[]{DisplayUtils.dip2px(context, leftpadding / 2), DisplayUtils.dip2px(context, topPadding / 2),
                DisplayUtils.dip2px(context, rightPadding / 2), DisplayUtils.dip2px(context, bottomPadding / 2)};
        params.textSize = TEXT_SIZE;
        params.textColors = getTextColors(blockBubbleType);
        params.padding = paddingVals;
        ViewGroup rootView = buildBubbleView(context, params);
        int[] wh = new int[2];
        if (rootView == null) {
            return wh;
        }
        // UNSPECIFIED specs with size 0 let the wrap-content tree take its natural size. The
        // layout pass then applies those measured bounds to every child before the size is read.
        final int pw = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int ph = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        rootView.measure(pw, ph);
        rootView.layout(0, 0, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
        wh[0] = rootView.getMeasuredWidth();
        wh[1] = rootView.getMeasuredHeight();
        return wh;
    }

    @Override
    public String getMarkerFileName(boolean isNightMode, String styleName, int markerPositionType) {
        // Delegates with blockBubbleType 0, which maps to the single-line background asset.
        return getMarkerFileName(isNightMode, styleName, markerPositionType, 0);
    }

    @Override
    public int getTextColor(boolean isNightMode, String styleName) {
        return getTextColors(0)[0];
    }

    /**
     * Returns the same pair for every type: white at index 0 and black at index 1. Index 0 colours
     * the distance and time labels, and index 1 colours the event-info row and its divider.
     */
    public int[] getTextColors(int blockBubbleType) {
        return new int[]{Color.parseColor("#FFFFFF"), Color.parseColor("#000000")};
    }

    @Override
    public String getMarkerFileName(boolean isNightMode, String styleName, int markerPositionType, int blockBubbleType) {
        if (blockBubbleType == 0) {
            return isNightMode ? "map/new_new_left_bottom_block_bubble_night_3x.9.png" : "map/new_new_left_bottom_block_bubble_3x.9.png";
        } else if (blockBubbleType == 5) {
            return isNightMode ? "map/new_new_left_bottom_block_bubble_night_3x.9.png" : "map/new_new_left_bottom_block_bubble_3x.9.png";
        } else {
            return isNightMode ? "map/new_new_left_bottom_block_bubble_double_line_night_3x.9.png" : "map/new_new_left_bottom_block_bubble_double_line_3x.9.png";
        }
    }

    /**
     * Prepares params exactly as getBitmapWh does, then rasterises the built view with BitmapUtil
     * instead of measuring it. It returns null when there is no context.
     */
    @Override
    public Bitmap getMarkerBitmap(Context context, int markerPositionType, @NonNull LableMarkerManager.BlockBubbleParams params) {
        if (context == null) {
            return null;
        }
        int blockBubbleType = params.blockBubbleType;
        int leftpadding = 10;
        int rightPadding = 10;
        int topPadding = 12;
        int bottomPadding = 12;
        int[] paddingVals = new int[]{DisplayUtils.dip2px(context, leftpadding / 2), DisplayUtils.dip2px(context, topPadding / 2),
                DisplayUtils.dip2px(context, rightPadding / 2), DisplayUtils.dip2px(context, bottomPadding / 2)};
        params.textSize = TEXT_SIZE;
        params.textColors = getTextColors(blockBubbleType);
        params.padding = paddingVals;
        params.blockBubbleType = blockBubbleType;
        ViewGroup rootView = buildBubbleView(context, params);
        return BitmapUtil.convertViewToBitmap(rootView);
    }

    /**
     * Builds the bubble view from params. params.text is expected as distance_time, with an
     * optional third underscore field carrying event info. Type 5 gives a horizontal thumbnail
     * layout. Other types stack an optional first row of event or POI text above a distance and
     * time row, or return the merged image layout when an event icon loads.
     */
    @Nullable
    public static ViewGroup buildBubbleView(Context context, LableMarkerManager.BlockBubbleParams params) {
        int blockBubbleType = params.blockBubbleType;
        // type 5: horizontal bubble with a thumbnail on the left
        if (blockBubbleType == 5) {
            String text = params.text;
            float txtSize = params.textSize;
            int[] textColors = params.textColors;
            String fileName = params.fileName;
            String url = params.thumbUrl;
            LinearLayout rootView = null;
            // Type 5 needs both text and a thumbnail URL. If either is empty, if the text has
            // fewer than two fields, or if the bitmap fails to load, rootView stays null and null
            // is returned.
            if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(url)) {
                String[] infoArray = text.split("_");
                if (infoArray.length < 2) {
                    HWLog.i("BlockLableBubble", "getHorizontalRootLayoutView infoArray.length < 2");
                } else {
                    String distanceStr = infoArray[0];
                    String timeStr = infoArray[1];
                    // loadBitmapFromUrl hands back the bitmap directly, so the fetch is completed
                    // inside this call before any view is built.
                    Bitmap thumbBitmap = BitmapUtil.loadBitmapFromUrl(url, null);
                    if (thumbBitmap == null) {
                        HWLog.i("BlockLableBubble", "bitmap can't be null");
                    } else {
                        rootView = new LinearLayout(context);
                        rootView.setOrientation(LinearLayout.HORIZONTAL);
                        rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                        CornerImageView thumbIv = new CornerImageView(context);
                        // The translucent white background shows through the 1px padding, forming
                        // a thin frame that CornerImageView rounds together with the image.
                        thumbIv.setBackgroundColor(Color.parseColor("#B3FFFFFF"));
                        thumbIv.setPadding(1, 1, 1, 1);
                        thumbIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        thumbIv.setImageBitmap(thumbBitmap);
                        // The thumbnail is a fixed 33dp square with 3dp margins on three sides.
                        // The right side has no margin; the text column's 5dp left margin provides
                        // the gap instead.
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtils.dip2px(context, 33), DisplayUtils.dip2px(context, 33));
                        int margin = DisplayUtils.dip2px(context, 3);
                        lp.setMargins(margin, margin, 0, margin);
                        //添加到根布局中
                        rootView.addView(thumbIv, lp);
                        // Both labels in this layout use palette index 0, which is white from
                        // getTextColors.
                        int dividerColor = textColors[0];
                        LinearLayout actionLl = new LinearLayout(context);
                        actionLl.setOrientation(LinearLayout.VERTICAL);
                        LinearLayout.LayoutParams firstLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                                , ViewGroup.LayoutParams.WRAP_CONTENT);
                        firstLp.setMargins(DisplayUtils.dip2px(context, 5), DisplayUtils.dip2px(context, 1),
                                DisplayUtils.dip2px(context, 5), DisplayUtils.dip2px(context, 0));
                        //添加到根布局中
                        rootView.addView(actionLl, firstLp);
                        String formatDisStr = formatDistance(distanceStr);
                        TextView firstInfoTv = createTextView(context, formatDisStr, txtSize, dividerColor);
                        LinearLayout.LayoutParams firstLpParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                                , ViewGroup.LayoutParams.WRAP_CONTENT);
                        actionLl.addView(firstInfoTv, firstLpParam);
                        String formatTime = formatTime(timeStr);
                        TextView secondInfoTv = createTextView(context, formatTime, txtSize, dividerColor);
                        LinearLayout.LayoutParams secondLpParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                                , ViewGroup.LayoutParams.WRAP_CONTENT);
                        // A negative top margin of 1.5dp pulls the time line up against the
                        // distance line above it.
                        secondLpParam.topMargin = DisplayUtils.dip2px(context, -1.5f);
                        actionLl.addView(secondInfoTv, secondLpParam);
                        // The nine-patch named by params.fileName stretches to fit both the
                        // thumbnail and the text column.
                        Drawable ninePatchDrawable = BitmapUtil.getNinePatchDrawable(context, fileName);
                        rootView.setBackgroundDrawable(ninePatchDrawable);
                    }
                }
            } else {
                HWLog.i("BlockLableBubble", "getHorizontalRootLayoutView text =" + text + ", thumbUrl = " + url);
            }
            return rootView;
        } else {
            String text = params.text;
            float txtSize = params.textSize;
            int[] textColors = params.textColors;
            int[] paddingVals = params.padding;
            String fileName = params.fileName;
            // Non-type-5 bubbles need at least a distance and a time. With empty text or a single
            // field there is nothing to show, so null is returned, and getBitmapWh reports that as
            // {0, 0}.
            if (TextUtils.isEmpty(text)) {
                return null;
            }

            // For example, "1200_540_Accident,Lane closed" gives distance "1200", time "540" and
            // info "Accident,Lane closed". Any fields after the third are ignored.
            String[] infoArray = text.split("_");
            if (infoArray.length < 2) {
                HWLog.i("BlockLableBubble", "getRootLayoutView infoArray.length < 2");
                return null;
            }
            String distance = infoArray[0];
            String time = infoArray[1];
            String thumbUrl = params.thumbUrl;
            Bitmap iconBitmap = null;
            // The icon is optional here. It only matters for the fused and single event types,
            // where a loaded icon switches to the merged image layout.
            if (!TextUtils.isEmpty(thumbUrl)) {
                iconBitmap = BitmapUtil.loadBitmapFromUrl(thumbUrl, null);
            }
            LinearLayout rootView = new LinearLayout(context);
            rootView.setOrientation(LinearLayout.VERTICAL);
            rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            //第一行融合情报
            if (ILableBubble.LableBubbleUtils.isEcologyEvent(blockBubbleType)) { //融合情报
                // Fused events need a third field with at least two comma parts. With fewer, the
                // first row is skipped, but the distance and time row is still built.
                if (infoArray.length >= 3) {
                    String accidentInfo = infoArray[2];
                    String accidentInfoStrAry[] = accidentInfo.split(",");
                    if (accidentInfoStrAry.length >= 2) {
                        // Continuing the example, firstText is "Accident" and secondText is "Lane
                        // closed", shown with a divider between them.
                        String firstText = accidentInfoStrAry[0];
                        String secondText = accidentInfoStrAry[1];
                        int dividerColor = textColors[1];

                        if (iconBitmap != null) {
                            // With an icon, the merged layout is returned at once, and the
                            // distance and time row below is never built, because that layout
                            // shows ETA and EDA itself.
                            return createMergeImageView(iconBitmap, context, firstText, secondText, time, distance, params);
                        } else {
                            LinearLayout firstTitleLl = createTextWithDivider(context, dividerColor, firstText, txtSize, secondText);
                            LinearLayout.LayoutParams firstlayoutParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // The margins reuse the padding but trim 3dp from top and bottom. With
                            // 6dp vertical padding, the row gets roughly 3dp above and below,
                            // subject to pixel rounding.
                            firstlayoutParams.setMargins(paddingVals[0], paddingVals[1] - DisplayUtils.dip2px(context, 3), paddingVals[2], paddingVals[3] - DisplayUtils.dip2px(context, 3));
                            rootView.addView(firstTitleLl, firstlayoutParams);
                        }
                    } else {
                        HWLog.i("BlockLableBubble", "getTextLabels accidentInfo.length < 2");
                    }
                }
            } else if (ILableBubble.LableBubbleUtils.isPOIEvent(blockBubbleType)) { //独立POI
                // POI bubbles show the third field as one label. Passing an empty second text
                // means no divider is drawn. Without a third field, no first row is added.
                if (infoArray.length >= 3) {
                    String poiName = infoArray[2];
                    int lineColor = textColors[1];
                    LinearLayout firstTitleLl = createTextWithDivider(context, lineColor, poiName, txtSize, "");
                    LinearLayout.LayoutParams firstlayoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    firstlayoutParams.setMargins(paddingVals[0], paddingVals[1] - DisplayUtils.dip2px(context, 3), paddingVals[2], paddingVals[3] - DisplayUtils.dip2px(context, 3));
                    rootView.addView(firstTitleLl, firstlayoutParams);
                }
            } else if (ILableBubble.LableBubbleUtils.isTrafficSingleEvent(blockBubbleType)) { //单一情报融合成图片
                if (infoArray.length >= 3) {
                    String accidentInfo = infoArray[2];
                    String accidentInfoStrAry[] = accidentInfo.split(",");
                    // Unlike the branch above, a single comma field is enough here; secondText then
                    // stays empty, so no divider or second label is drawn.
                    if (!CollectionsUtils.isEmpty(accidentInfoStrAry)) {
                        String firstText = "";
                        String secondText = "";
                        if (accidentInfoStrAry.length == 1) {
                            firstText = accidentInfoStrAry[0];
                        } else {
                            firstText = accidentInfoStrAry[0];
                            secondText = accidentInfoStrAry[1];
                        }
                        // Uses the same palette index as the fused branch, so single and fused
                        // events look alike apart from the optional second text.
                        int dividerColor = textColors[1];
                        if (iconBitmap != null) {
                            return createMergeImageView(iconBitmap, context, firstText, secondText, time, distance, params);
                        } else {
                            LinearLayout.LayoutParams firstlayoutParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            LinearLayout firstTitleLl = createTextWithDivider(context, dividerColor, firstText, txtSize, secondText);
                            firstlayoutParams.setMargins(paddingVals[0], paddingVals[1] - DisplayUtils.dip2px(context, 3), paddingVals[2], paddingVals[3] - DisplayUtils.dip2px(context, 3));
                            rootView.addView(firstTitleLl, firstlayoutParams);
                        }
                    } else {
                        HWLog.i("BlockLableBubble", "getTextLabels single.length null");
                    }
                }
            }
            // The second row is added for every non-type-5 bubble that got this far, whether or
            // not a first row was added, and it is coloured with palette index 0.
            int dividerColor = textColors[0];
            //第二行
            LinearLayout actionLl = new LinearLayout(context);
            actionLl.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams lp;
            // Type 0 keeps a wrap-content height, with vertical margins of padding minus 4dp
            // (roughly 2dp from 6dp). Other types get a fixed 22dp row with no vertical margins,
            // so the row's height does not follow the font metrics.
            if (blockBubbleType == 0) {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(paddingVals[0], paddingVals[1] - DisplayUtils.dip2px(context, 4), paddingVals[2], paddingVals[3] - DisplayUtils.dip2px(context, 4));
            } else {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.dip2px(context, 22));
                lp.setMargins(paddingVals[0], 0, paddingVals[2], 0);
            }
            rootView.addView(actionLl, lp);
            String formatDistance = formatDistance(distance);
            TextView firstInfoTv = createTextView(context, formatDistance, txtSize, dividerColor);
            LinearLayout.LayoutParams firstLpParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Centres each label vertically, which matters inside the fixed 22dp row used by the
            // non-zero types.
            firstLpParam.gravity = Gravity.CENTER_VERTICAL;
            actionLl.addView(firstInfoTv, firstLpParam);

            String formatTime = formatTime(time);
            TextView secondInfoTv = createTextView(context, formatTime, txtSize, dividerColor);
            LinearLayout.LayoutParams secondLpParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Adds a 4dp gap between the distance label and the time label.
            secondLpParam.leftMargin = DisplayUtils.dip2px(context, 4);
            secondLpParam.gravity = Gravity.CENTER_VERTICAL;
            actionLl.addView(secondInfoTv, secondLpParam);
            // The background is set last, on the vertical root, so it stretches across both rows.
            Drawable ninePatchDrawable = BitmapUtil.getNinePatchDrawable(context, fileName);
            rootView.setBackgroundDrawable(ninePatchDrawable);
            return rootView;
        }
    }

    @NonNull
    public static TextView createTextView(Context context, String formatTime, float textSize, int textColor) {
        TextView secondInfoTv = new TextView(context);
        secondInfoTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        secondInfoTv.getPaint().setFakeBoldText(true);
        secondInfoTv.setText(formatTime);
        secondInfoTv.setTextColor(textColor);
        secondInfoTv.setSingleLine();
        secondInfoTv.setHorizontallyScrolling(false);
        return secondInfoTv;
    }

    /**
     * Inflates block_merge_image and fills in the rounded icon, one or two info labels, ETA from
     * the formatted time and EDA from the formatted distance. params.fileName supplies the
     * nine-patch background. It returns null only when inflation gives no view. The layout is
     * expected to contain all five ids, with a ViewGroup at its root for the final cast.
     */
    public static ViewGroup createMergeImageView(@NonNull Bitmap iconBitmap,
                                                 Context context,
                                                 String text1,
                                                 String text2,
                                                 String timeStr,
                                                 String distanceStr,
                                                 LableMarkerManager.BlockBubbleParams params) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.block_merge_image, null);
        if (rootView == null) {
            return null;
        }
        RoundImageView icon = (RoundImageView) rootView.findViewById(R.id.merge_block_img);
        TextView text1Tv = (TextView) rootView.findViewById(R.id.merge_text1);
        TextView text2Tv = (TextView) rootView.findViewById(R.id.merge_text2);
        TextView etaTv = (TextView) rootView.findViewById(R.id.eta);
        TextView edaTv = (TextView) rootView.findViewById(R.id.eda);
        // Uses a 5dp corner radius, the same as CornerImageView, so thumbnails in both layouts
        // match.
        icon.setRadius(DisplayUtils.dip2px(context, 5), false);
        icon.setImageBitmap(iconBitmap);
        text1Tv.setText(text1);
        // An empty second text hides its view with GONE, so it takes no space and the first text
        // stands alone.
        if (TextUtils.isEmpty(text2)) {
            text2Tv.setVisibility(View.GONE);
        } else {
            text2Tv.setText(text2);
            text2Tv.setVisibility(View.VISIBLE);
        }
        String time = formatTime(timeStr);
        etaTv.setText(time);
        String distance = formatDistance(distanceStr);
        edaTv.setText(distance);
        Drawable ninePatchDrawable = BitmapUtil.getNinePatchDrawable(context, params.fileName);
        rootView.setBackgroundDrawable(ninePatchDrawable);
        return (ViewGroup) rootView;
    }

    /**
     * Builds a horizontal row: the first text, then optionally a divider and the second text, with
     * both texts coloured dividerColor.
     */
    public static LinearLayout createTextWithDivider(Context context, int dividerColor, String firstText,
                                                     float txtSize, String secondText) {
        LinearLayout firstTitleLl = new LinearLayout(context);
        firstTitleLl.setOrientation(LinearLayout.HORIZONTAL);
        TextView textView1 = createTextView(context, firstText, txtSize, dividerColor);
        firstTitleLl.addView(textView1);
        // The divider and second label are added only when secondText is non-empty; each sits 4dp
        // after the previous view.
        if (!TextUtils.isEmpty(secondText)) {
            Drawable dividerDr = ContextCompat.getDrawable(context, R.drawable.line);
            LinearLayout.LayoutParams imageViewLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            imageViewLp.leftMargin = DisplayUtils.dip2px(context, 4);
            imageViewLp.gravity = Gravity.CENTER_VERTICAL;
            ImageView dividerIv = new ImageView(context);
            dividerIv.setImageDrawable(dividerDr);

            firstTitleLl.addView(dividerIv, imageViewLp);

            TextView textView2 = createTextView(context, secondText, txtSize, dividerColor);
            LinearLayout.LayoutParams textView2Lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            textView2Lp.leftMargin = DisplayUtils.dip2px(context, 4);
            firstTitleLl.addView(textView2, textView2Lp);
        }
        return firstTitleLl;
    }

    /**
     * Parses the string as an int, formats it through BlockBubbleStr.getDistance, and appends "米"
     * below 1000 or "公里" from 1000 upward. For example, "850" takes the first suffix and "1200"
     * the second. Null or non-numeric input throws inside the try, and an empty string is
     * returned.
     */
    public static String formatDistance(String distanceStr) {
        String distance = "";
        try {
            int distanceInt = Integer.parseInt(distanceStr);
            distance = BlockBubbleStr.getDistance(distanceInt);
            if (distanceInt < 1000) {
                distance += "米";
            } else {
                distance += "公里";
            }
        } catch (Exception e) {
        }
        return distance;
    }

    /**
     * Parses an int and splits it with BlockBubbleStr.getTime. The entries at indices 1 and 3
     * decide whether the parts at 0 and 2 are shown, followed by "小时" and "分钟". If neither is
     * shown, the result is empty. A parse failure, or an array too short for these indices, throws
     * before anything is appended, so the result is an empty string.
     */
    public static String formatTime(String timeStr) {
        String time = "";
        try {
            int timeInt = Integer.parseInt(timeStr);
            String[] formatTimeAry = BlockBubbleStr.getTime(timeInt);
            boolean isHasHours = formatTimeAry[1].length() > 0;
            boolean isHasMinutes = formatTimeAry[3].length() > 0;
            if (isHasHours) {
                time += formatTimeAry[0] + "小时";
            }
            if (isHasMinutes) {
                time += formatTimeAry[2] + "分钟";
            }
        } catch (Exception e) {
        }
        return time;
    }

}
