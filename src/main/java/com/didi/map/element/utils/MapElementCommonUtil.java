/*
 * Text and view helpers for map elements. applySpan turns brace-tagged strings into styled text
 * for a TextView. It either parses {type=NN...} tags into strikethrough or colored segments, or
 * delegates to highlight, which strips braces and applies a span from MapHighlightSpanFactory. The
 * other methods convert between dp and px, find the Activity behind a View, open a web page
 * through an implicit intent, scale bitmaps and test the screen size.
 */
package com.didi.map.element.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.map.element.draw.marker.MapHighlightSpanFactory;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.util.TextUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MapElementCommonUtil {
    public static final char TAG_BRACKS_START = '{', TAG_BRACKS_END = '}';

    /**
     * Returns true when both brace characters appear anywhere, in any order; a null name throws.
     */
    public static boolean hasBracks(String poiName) {
        if (poiName.contains(TAG_BRACKS_START + "") &&
                poiName.contains(TAG_BRACKS_END + "")) {
            return true;
        }
        return false;
    }

    public static void applySpan(TextView endNameTV, String keyWord, int highLightColor) {
        if (!hasBracks(keyWord)) {
            endNameTV.setText(keyWord);
            return;
        }

        // Strings containing "type=" are split into alternating plain and tagged segments, each
        // held in a MapElementOCEstimateSpanConfig; type -1 marks plain text.
        if (keyWord.contains("type=")) {
            // 色异化的样式
            List<MapElementOCEstimateSpanConfig> spanConfigList = new ArrayList<>();
            int start = 0, end = 0;
            for (int i = 0, n = keyWord.length(); i < n; i++) {
                char ch = keyWord.charAt(i);

                // An opening brace closes the plain run that began after the previous closing
                // brace, or at 0 if there was none; a tag at index 0 therefore yields an empty
                // plain segment.
                if (ch == TAG_BRACKS_START) {
                    start = i;
                    MapElementOCEstimateSpanConfig configTemp = new MapElementOCEstimateSpanConfig();
                    configTemp.text = keyWord.substring(end == 0 ? 0 : end + 1, start);
                    configTemp.type = -1;
                    spanConfigList.add(configTemp);
                } else if (ch == TAG_BRACKS_END) {
                    end = i;
                    MapElementOCEstimateSpanConfig configTemp = new MapElementOCEstimateSpanConfig();

                    // 标签内第 6、7 位为类型，第 9 位起为文本
                    configTemp.text = keyWord.substring(start + 9, end);

                    // For a tag written "{type=04,abc}", the characters at offsets 6 and 7 are
                    // "04" and parse as type 4, the character at offset 8 is skipped, and the text
                    // is "abc". A tag shorter than nine characters or a non-digit type throws.
                    CharSequence sequence = keyWord.subSequence(start, end);
                    String type = sequence.subSequence(6, 8).toString();
                    configTemp.type = Integer.parseInt(type);
                    spanConfigList.add(configTemp);
                }

                // Text after the last closing brace is captured when the string ends; if the
                // string ends with a closing brace, no trailing segment is added.
                if (i == keyWord.length() - 1 && ch != TAG_BRACKS_END) {
                    // 最后一个
                    MapElementOCEstimateSpanConfig configTemp = new MapElementOCEstimateSpanConfig();
                    configTemp.text = keyWord.substring(end == 0 ? 0 : end + 1, keyWord.length());
                    configTemp.type = -1;
                    spanConfigList.add(configTemp);
                }

            }

            // 拼接字符串
            StringBuffer buffer = new StringBuffer();
            for (int i = 0, n = spanConfigList.size(); i < n; i++) {
                MapElementOCEstimateSpanConfig config = spanConfigList.get(i);
                buffer.append(config.text);
                // 计算偏移量
                for (int j = 0; j < i; j++) {
                    config.start += spanConfigList.get(j).text.length();
                }
                config.end = config.start + config.text.length();
            }

            SpannableString spannableString = new SpannableString(buffer);
            for (int i = 0, n = spanConfigList.size(); i < n; i++) {
                MapElementOCEstimateSpanConfig config = spanConfigList.get(i);
                // Only types 2 and 4 get a span; -1 and every other type stay plain.
                switch (config.type) {
                    case 2: // 删除线
                        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                        spannableString.setSpan(strikethroughSpan, config.start, config.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        break;
                    case 4: // 特殊色
                        int rgb = Color.rgb(41, 179, 149);
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(rgb);
                        spannableString.setSpan(colorSpan, config.start, config.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        break;
                }
            }
            endNameTV.setText(spannableString);

        } else {
            // 处理一般的高亮
            if (highLightColor == -1) {
                endNameTV.setText(highlight(keyWord));
            } else {
                endNameTV.setText(highlight(keyWord, highLightColor));
            }
        }

    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10dp at density 2.75 is 27.5, which gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static Activity getActivityFromView(View view) {
        if (null != view) {
            Context context = view.getContext();
            // Walks through nested ContextWrapper base contexts until an Activity appears; returns
            // null if the chain ends first or the view is null.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return null;
    }

    public static Intent getWebActivityIntent(Uri link, Context activity) {
        // Creates an implicit intent for the web activity action with the URL in the "url" extra.
        // When a context is given, the package is pinned to the name WsgSecInfo returns, so only
        // that package can resolve it. A null link throws.
        Intent intent = new Intent("didi.passenger.intent.action.WebActivity");
        intent.putExtra("url", link.toString());
        if (activity != null) {
            intent.setPackage(WsgSecInfo.packageName(activity.getApplicationContext()));
        }
        return intent;
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // This truncates rather than rounds, so 28px at density 2.75 is 10.18 and becomes 10.
        return (int) (pxValue / scale);
    }

    public static void startWebActivity(
            @Nullable View hostView,
            @Nullable String url) {
        // Returns silently on a null view, an empty URL or a view that is not backed by an
        // Activity.
        if (hostView == null || TextUtil.isEmpty(url)) {
            return;
        }
        Activity activity = MapElementCommonUtil.getActivityFromView(hostView);
        if (activity == null) {
            return;
        }
        // Any exception from startActivity, such as no activity matching the action, is caught and
        // dropped.
        try {
            activity.startActivity(MapElementCommonUtil.getWebActivityIntent(Uri.parse(url), activity));
        } catch (Exception e) {
        }
    }

    public static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的 matrix 对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }

    /**
     * Immutable start and end offsets of one brace match in highlight.
     */
    public static class Range {
        public final int start, end;

        public Range(int s, int e) {
            start = s;
            end = e;
        }
    }

    public static boolean isUseResolution3xUrl(Context context) {
        if (context == null) {
            return false;
        }
        WindowManager windowsManager = (WindowManager) SystemUtils.getSystemService(context, Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowsManager.getDefaultDisplay().getMetrics(dm);
        // True only when the default display is more than 1000 pixels high and more than 750
        // pixels wide; a null context gives false.
        return (dm.heightPixels > 1000 && dm.widthPixels > 750);
    }

    public static CharSequence highlight(CharSequence text) {
        return highlight(text, "#FC9153"); // 淡橙色
    }

    public static CharSequence highlight(CharSequence text, int highlightColor) {
        // Null or empty text returns an empty string before any matching.
        if (text == null || TextUtil.isEmpty(text.toString())) {
            return "";
        }
        // Each match runs from an opening brace to the first closing brace after it, braces
        // included.
        final Pattern pattern = Pattern.compile("\\{[^}]*\\}");
        final Matcher m = pattern.matcher(text);
        final Stack<Range> stack = new Stack<Range>();
        while (m.find()) {
            stack.push(new Range(m.start(), m.end()));
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // Popping from the stack handles matches from last to first, so deleting a brace never
        // shifts the offsets of matches still waiting.
        while (stack.size() > 0) {
            Range range = stack.pop();
            ssb.delete(range.start, range.start + 1);
            final int end = range.end;
            Object span = MapHighlightSpanFactory.createHighlightSpan(end, 1, ssb,
                    end - 2, highlightColor);

            // For "a{bc}d" the match is 1 to 5. Deleting index 1 gives "abc}d", and the span
            // covers 1 to 3, which is "bc", with the closing brace now at end - 2.
            ssb.setSpan(span, range.start, range.end - 2,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return ssb;
    }

    public static CharSequence highlight(CharSequence text, String highlightColor) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        return highlight(text, Color.parseColor(highlightColor));
    }

}
