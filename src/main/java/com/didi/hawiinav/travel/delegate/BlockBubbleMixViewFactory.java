/*
 * Builds map marker bubbles that combine a message, an optional picture and time/distance text,
 * and turns them into anchored bitmap descriptors. Callers fill a BlockBubbleMixData and pass it
 * with a position code to createView. createView picks one of three inflated layouts from what the
 * data holds, renders the view to a bitmap and sets the anchor from that bitmap's size. The
 * position code chooses both the nine-patch background and the anchor corner, so both helpers
 * branch on the same codes. Digit runs in time and distance strings get a bundled font through
 * highlightNumbers.
 */
package com.didi.hawiinav.travel.delegate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.utils.BitmapUtil;
import com.didi.hawaii.utils.CollectionsUtils;
import com.didi.hawaii.utils.DisplayUtils;
import com.didi.hawaii.utils.HWUtils;
import com.didi.map.alpha.maps.internal.BlockBubbleStr;
import com.didi.map.core.element.SCTXBubbleTextDesc;
import com.didi.map.mapbase.R;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.widget.RoundImageView;

import java.util.List;

public final class BlockBubbleMixViewFactory {

  // --- anchor ---

  // 锚点距气泡对应边缘 30px，按位置换算为比例
  @NonNull
  public static float[] computeAnchorOffsets(int w, int h, int position) {
    // Codes other than 5 to 8 keep (0, 0), the top-left corner of the bitmap.
    float ax = 0f;
    float ay = 0f;
    // The margin is in bitmap pixels, not dp; a zero width or height gives an infinite or NaN
    // ratio from float division rather than an exception.
    int marginPx = 30;
    // Example: a 200x100 bitmap at position 5 gives ax = 1 - 30/200 = 0.85 and ay = 1 - 30/100 =
    // 0.7, a point 30px in from the bottom-right corner; 7 mirrors this to bottom-left, 6 to
    // top-right, 8 to top-left.
    if (position == 5) {
      ax = 1.0f - ((float) marginPx / w);
      ay = 1.0f - ((float) marginPx / h);
    } else if (position == 7) {
      ax = 0.0f + ((float) marginPx / w);
      ay = 1.0f - ((float) marginPx / h);
    } else if (position == 6) {
      ax = 1.0f - ((float) marginPx / w);
      ay = 0.0f + ((float) marginPx / h);
    } else if (position == 8) {
      ax = 0.0f + (float) marginPx / w;
      ay = 0.0f + (float) marginPx / h;
    }
    return new float[]{ax, ay};
  }

  // --- bean ---
  public static class BlockBubbleMixData {
    /**
     * Filled by the caller; valid() decides whether any bubble is built at all.
     */
    public int type;
    public SCTXBubbleTextDesc main;
    public SCTXBubbleTextDesc sub;
    public Bitmap bitmap;
    public boolean night;
    /**
     * eta and eda are longs but are cast to int before formatting, so values beyond the int range
     * wrap.
     */
    public long eta;
    public long eda;
    public long maxEta;
    public int confidence;

    /**
     * A non-null desc whose text is empty counts as no text.
     */
    public boolean hasText() {
      return (main != null && !TextUtils.isEmpty(main.text))
          || (sub != null && !TextUtils.isEmpty(sub.text));
    }

    public boolean hasETAEDA() {
      // Zero or negative values on both mean there is no time or distance to show.
      return eta > 0 || eda > 0;
    }

    public boolean showETASection() {
      return BlockBubbleStr.canShowETASection(confidence, eta, maxEta );
    }

    public boolean valid() {
      return hasText() || hasETAEDA();
    }
  }

  // --- factory ---
  @Nullable
  public static AnchorBitmapDescriptor createView(@NonNull Context ctx,
                                                  @NonNull BlockBubbleMixData data,
                                                  int position) {
    // A bubble needs text or a positive eta/eda; otherwise null is returned and nothing is
    // inflated.
    if (!data.valid()) return null;
    View view = null;
    // Text plus eta/eda always takes the two-line layout, with or without a picture; a picture
    // with only one kind of content takes the picture layout; everything else takes the plain
    // single-line layout.
    if (data.hasText() && data.hasETAEDA()) {
      // 有文案且有ETA/EDA：双行布局
      view = inflateTwoLine(ctx, data, position);
    } else if (data.bitmap != null) {
      // 有图片：单行图片布局

      view = inflateImageSinLine(ctx, data, position);
    } else {
      // 无图片：单行布局
      view = inflateNoImageDoubleLine(ctx, data, position);
    }
    if (view == null) return null;

    // The anchor is computed from the rendered bitmap's size, so it tracks whatever size the
    // chosen layout measured to.
    Bitmap bmp = BitmapUtil.convertViewToBitmap(view);
    float[] anchor = computeAnchorOffsets(bmp.getWidth(), bmp.getHeight(), position);
    return BitmapDescriptorFactory.fromBitmap(bmp, bmp.getWidth(), bmp.getHeight(), anchor[0], anchor[1], true);
  }

  private static View inflateNoImageDoubleLine(Context ctx, BlockBubbleMixData data, int position){
    View root = LayoutInflater.from(ctx).inflate(R.layout.sctx_bubble_block_layout_1line, null);
    if (root == null) return null;
    TextView tvEda = root.findViewById(R.id.eda);
    TextView tvEta = root.findViewById(R.id.eta);
    // Main text, when present, fills the first view alone and hides eta; when only sub has text,
    // this layout does not show it and shows distance and time instead.
    if (data.main!=null && !TextUtils.isEmpty(data.main.text)) {
      tvEda.setText(data.main.text);
      tvEta.setVisibility(View.GONE);
      tvEda.setTextColor(parseColorOrDefault(Color.parseColor("#DC2727"), data.main.textColor));
      tvEda.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
      LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) tvEda.getLayoutParams();
      lp2.rightMargin = DisplayUtils.dip2px(ctx,8);
      tvEta.setLayoutParams(lp2);
    }else{
    // Digit runs are set to 14dp; a null highlight means highlightNumbers failed, so the raw
    // string is shown.
    String eda = BlockBubbleStr.getDistanceForPassenger((int)data.eda);
    SpannableString edaHighlight = highlightNumbers(ctx, eda, 14);
    if (edaHighlight == null) {
      tvEda.setText(eda);
    } else {
      tvEda.setText(edaHighlight);
    }
    String etaStr = getEtaText(data);
    SpannableString etaHighlight = highlightNumbers(ctx, etaStr, 14);
    if (etaHighlight == null) {
      tvEta.setText(etaStr);
    } else {
      tvEta.setText(etaHighlight);
    }
    }

    // The background file depends only on position; night does not change the chosen file.
    Drawable bg = BitmapUtil.getNinePatchDrawable(ctx, getMarkerFileName(data.night, position));
    root.setBackgroundDrawable(bg);
    return root;
  }

  public static String getEtaText(@NonNull BlockBubbleMixData data) {
    // The section text, when non-empty, takes precedence over the plain time string; both come
    // from the same eta.
    String etaStr = BlockBubbleStr.getTimeForPassenger((int)data.eta);
    String etaStr2 = BlockBubbleStr.getETASectionText(data.confidence, data.eta, data.maxEta);
    return !TextUtils.isEmpty(etaStr2) ? etaStr2 : etaStr;
  }

  private static View inflateTwoLine(Context ctx, BlockBubbleMixData data, int position) {
    View root = LayoutInflater.from(ctx).inflate(R.layout.sctx_bubble_block_layout_2line, null);
    if (root == null) return null;
    // This layout is used only when both text and eta/eda exist, so the eta/eda row is always
    // filled here.
    RoundImageView img = root.findViewById(R.id.block_img);
    TextView tvMain = root.findViewById(R.id.mainText);
    LinearLayout secondLayout = root.findViewById(R.id.second_layout);
    TextView tvSec = secondLayout.findViewById(R.id.secondText);
    TextView tvEda = root.findViewById(R.id.eda);
    TextView tvEta = root.findViewById(R.id.eta);

    boolean hasImage = data.bitmap != null;

    if (hasImage) {
      img.setVisibility(View.VISIBLE);
      img.setImageBitmap(data.bitmap);
      img.setRadius(DisplayUtils.dip2px(ctx,4));
    }else{
      img.setVisibility(View.GONE);
      // Without the picture, main text is moved 8dp in from the left and 3dp down.
      RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams)tvMain.getLayoutParams();
      lp2.leftMargin = DisplayUtils.dip2px(ctx,8);
      lp2.topMargin = DisplayUtils.dip2px(ctx,3);
      tvMain.setLayoutParams(lp2);
    }


    // 第一行文字
    if (data.main != null) {
      // A non-null main is set even if its text is empty; the color falls back to red when
      // textColor is missing or cannot be parsed.
      tvMain.setText(data.main.text);
      tvMain.setTextColor(parseColorOrDefault(Color.parseColor("#DC2727"), data.main.textColor));
    }
    // 第二行文字
    if (data.sub != null && !TextUtils.isEmpty(data.sub.text)) {

      if (!hasImage) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) secondLayout.getLayoutParams();
        lp.topMargin = DisplayUtils.dip2px(ctx,5);
        secondLayout.setLayoutParams(lp);
      }

      secondLayout.setVisibility(View.VISIBLE);

      tvSec.setText(data.sub.text);
      tvSec.setTextColor(parseColorOrDefault(Color.parseColor("#0B8779"), data.sub.textColor));
      // The cast needs the second row's background to be a GradientDrawable; its fill, 1px border
      // and 2dp corners take sub's colors, with defaults for missing or unparsable values.
      GradientDrawable drawable = (GradientDrawable) secondLayout.getBackground();

      drawable.setColor(parseColorOrDefault(Color.parseColor("#E8FAFA"), data.sub.backgroundColor));

      // 设置边框粗细和颜色
      drawable.setStroke(1, parseColorOrDefault(Color.parseColor("#1F129485"), data.sub.borderColor));

      // 设置圆角
      drawable.setCornerRadius(DisplayUtils.dip2px(ctx,2));

    }
    else{
      secondLayout.setVisibility(View.GONE);
      // With no second row, main text gets an 8dp right margin; the null check covers a view
      // without layout params.
      RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams)tvMain.getLayoutParams();
      if (lp2 != null ) {
        lp2.rightMargin = DisplayUtils.dip2px(ctx,8);
        tvMain.setLayoutParams(lp2);
      }
    }

    // ETA & EDA
    String eda = BlockBubbleStr.getDistanceForPassenger((int)data.eda);
    // Digits are 12dp here, smaller than the 14dp used by the single-line layouts.
    SpannableString edaHighlight = highlightNumbers(ctx, eda, 12);
    if (edaHighlight == null) {
      tvEda.setText(eda);
    } else {
      tvEda.setText(edaHighlight);
    }
    String etaStr = getEtaText(data);
    SpannableString etaHighlight = highlightNumbers(ctx, etaStr, 12);
    if (etaHighlight == null) {
      tvEta.setText(etaStr);
    } else {
      tvEta.setText(etaHighlight);
    }

    Drawable bg = BitmapUtil.getNinePatchDrawable(ctx, getMarkerFileName(data.night, position));
    root.setBackgroundDrawable(bg);
    return root;
  }

  private static View inflateImageSinLine(Context ctx, BlockBubbleMixData data, int position) {
    View root = LayoutInflater.from(ctx).inflate(R.layout.sctx_bubble_block_layout_1line_image, null);
    if (root == null) return null;
    // Only reached with a non-null bitmap, so the picture is always set; its corners are rounded
    // to 4dp.
    RoundImageView img = root.findViewById(R.id.block_img);
    img.setImageBitmap(data.bitmap);
    img.setRadius(DisplayUtils.dip2px(ctx,4)); // 设置4dp圆角

    TextView tvEda = root.findViewById(R.id.one_line_text);
    TextView tvEta = root.findViewById(R.id.two_line_text);

    if(data.hasText()){
      // hasText guarantees that one of the two is non-empty, so desc is not null here: main wins,
      // otherwise sub.
      SCTXBubbleTextDesc desc = (data.main != null && !TextUtils.isEmpty(data.main.text)) ? data.main : data.sub;
      tvEta.setVisibility(View.GONE);
      tvEda.setText(desc.text);
      tvEda.setTextColor(parseColorOrDefault(Color.parseColor("#DC2727"), desc.textColor));
      // Centering the lone text and clearing its vertical margins fills the space left by the
      // hidden second view.
      RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvEda.getLayoutParams();
      // 垂直居中
      lp.addRule(RelativeLayout.CENTER_VERTICAL);
      lp.bottomMargin = 0;
      lp.topMargin = 0;
      // 应用修改
      tvEda.setLayoutParams(lp);


    }else{
      // Without text, the two views carry distance and then time, with 14dp digits.
      String eda = BlockBubbleStr.getDistanceForPassenger((int)data.eda);
      SpannableString edaHighlight = highlightNumbers(ctx, eda, 14);
      if (edaHighlight == null) {
        tvEda.setText(eda);
      } else {
        tvEda.setText(edaHighlight);
      }
      String etaStr = getEtaText(data);
      SpannableString etaHighlight = highlightNumbers(ctx, etaStr, 14);
      if (etaHighlight == null) {
        tvEta.setText(etaStr);
      } else {
        tvEta.setText(etaHighlight);
      }
    }


    Drawable bg = BitmapUtil.getNinePatchDrawable(ctx, getMarkerFileName(data.night, position));
    root.setBackgroundDrawable(bg);
    return root;
  }

  /**
   * Null or empty input returns the default without parsing; any parse exception, such as for
   * "#12", also yields the default.
   */
  public static int parseColorOrDefault(int defaultValue, String rawColor) {
    try {
      return TextUtils.isEmpty(rawColor) ? defaultValue : Color.parseColor(rawColor);
    } catch (Exception ignore) { return defaultValue; }
  }

  /**
   * Position 5 and any unknown code share the left-top file.
   */
  public static String getMarkerFileName(boolean night, int position) {
    if (position == 7) {
      return "map/sctx_right_top_block_bubble_3x.9.png";
    } else if (position == 6) {
      return "map/sctx_left_bottom_block_bubble_3x.9.png";
    } else if (position == 8) {
      return "map/sctx_right_bottom_block_bubble_3x.9.png";
    } else {
      return "map/sctx_left_top_block_bubble_3x.9.png";
    }
  }

  @Nullable
  public static
  SpannableString highlightNumbers(Context context, String text, int size) {
    try {
      // If the bundled font cannot load, the text is returned without spans rather than as null.
      SpannableString spannableString = new SpannableString(text);
      Typeface digitTypeface = HWUtils.loadTypefaceFromAsset(context.getAssets(), "fonts/BarlowSemiCondensedBold.ttf");
      if (digitTypeface == null) {
        return spannableString;
      }
      List<Pair<Integer, Integer>> numberRanges = HWUtils.findNumberRanges(text);
      if (!CollectionsUtils.isEmpty(numberRanges)) {
        for (Pair<Integer, Integer> range : numberRanges) {
          // Example: a run found at the inclusive range (3, 4) becomes a span from 3 to end 5.
          int start = range.first;
          int end = range.second + 1; // 区间结束位置是包含的，而SpannableString的结束位置不包含
          spannableString.setSpan(new CustomTypefaceSpan(digitTypeface), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          // true makes size a dip value, so 14 means 14dp.
          spannableString.setSpan(new AbsoluteSizeSpan(size, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          spannableString.setSpan(new StyleSpan(Typeface.NORMAL), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
      }
      return spannableString;
    } catch (Exception e) {
      // Any failure, including null text, returns null; every caller then falls back to the plain
      // string.
      return null;
    }
  }

  /**
   * 自定义TypefaceSpan，使用指定的Typeface
   */
  public static class CustomTypefaceSpan extends TypefaceSpan {
    /**
     * Applied in both draw and measure so the text is measured with the same glyphs that are
     * drawn.
     */
    public final Typeface typeface;

    public CustomTypefaceSpan(Typeface typeface) {
      super("");  // 传递空字符串，因为we use custom typeface
      this.typeface = typeface;
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
      // Replaces the paint's typeface outright, so the family name passed to super has no effect
      // on drawing.
      ds.setTypeface(typeface);
    }

    @Override
    public final void updateMeasureState(TextPaint paint) {
      paint.setTypeface(typeface);
    }
  }
}
