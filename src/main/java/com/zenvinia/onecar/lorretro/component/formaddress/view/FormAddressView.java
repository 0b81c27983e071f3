/*
 * Builds the address card: a layout inflated with no parent, with a diversion tab row put in as
 * its first child. Clicks on the start area and on the destination background go to a
 * FormAddressCallBack, which also receives the destination area's screen rect after a delayed
 * measurement. Start-address text is drawn with a bold address part, an optional pickup suffix and
 * an arrow. The destination bubble text and icon are cached so that setEndBubbleVisible can show
 * them again. The bubble is suppressed when FormStore's flow type is "book".
 */
package com.zenvinia.onecar.lorretro.component.formaddress.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.didi.sdk.util.ResourcesHelper;
import com.zenvinia.onecar.data.home.FormStore;
import com.zenvinia.onecar.lorretro.component.formaddress.tab.model.KfHomeDiversionTabData;
import com.zenvinia.onecar.lorretro.component.formaddress.tab.view.KfHomeDiversionTabView;
import com.zenvinia.onecar.utils.HighlightUtil;
import com.zenvinia.onecar.utils.LogUtil;
import com.didi.sdk.util.WindowUtil;
import com.zenvinia.onecar.utils.TypeSpanUtils;
import com.zenvinia.rider.R;

import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class FormAddressView implements View.OnClickListener, IFormAddressView {
    private Context context;
    private View rootView;
    private IFormAddressView.FormAddressCallBack callBack;

    protected TextView startAddressText;
    private TextView startAddressSecondText;
    private View startAddressView;
    protected TextView endAddressText;
    
    // 下面部分为目的地气泡
    protected TextView endAddressBubbleText;
    protected ImageView endAddressBubbleIcon;
    protected ConstraintLayout endAddressBubbleLayout;
    /**
     * 用于上报位置信息
     */
    private View endAddressBg;
    
    // 缓存气泡内容，用于重新显示气泡
    private String bubbleText;
    private String bubbleIconUrl;

    /**
     * 字体
     */
    private Typeface typeface;

    /** The home page's diversion tab row, added above the addresses; hidden until tabs come. */
    private KfHomeDiversionTabView diversionTabView;

    public FormAddressView(Context context) {
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        // With a null parent, the root's own layout params are not applied here; the caller
        // attaches the view returned by getView().
        rootView = LayoutInflater.from(context).inflate(R.layout.c_form_address_lorretro, null);
        startAddressText = rootView.findViewById(R.id.start_address_text);
        startAddressSecondText = rootView.findViewById(R.id.start_address_second_text);
        startAddressView = rootView.findViewById(R.id.start_address_view);
        endAddressText = rootView.findViewById(R.id.end_address_text);
        startAddressView.setOnClickListener(this);

        endAddressBg = rootView.findViewById(R.id.end_address_bg);
        endAddressBg.setOnClickListener(this);

        endAddressBubbleLayout = rootView.findViewById(R.id.end_address_bubble_layout);
        endAddressBubbleText = endAddressBubbleLayout.findViewById(R.id.end_address_bubble_text);
        endAddressBubbleIcon = endAddressBubbleLayout.findViewById(R.id.end_address_bubble_icon);

        // Without a ViewGroup root, diversionTabView stays null and setDiversionTabData does
        // nothing.
        if (rootView instanceof ViewGroup) {
            diversionTabView = new KfHomeDiversionTabView(context);
            diversionTabView.setVisibility(View.GONE);
            ((ViewGroup) rootView).addView(diversionTabView, 0);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the two views registered in initViews reach here; clicks before setCallBack are
        // dropped.
        int id = view.getId();
        if (id == R.id.start_address_view) {
            if (callBack != null) {
                callBack.onStartAddressClick();
            }
        } else if (id == R.id.end_address_bg) {
            if (callBack != null) {
                callBack.onEndAddressClick();
            }
        }

    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public final void setCallBack(IFormAddressView.FormAddressCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 上报位置信息
     */
    private void reportLocation() {
        // 目的地输入区域在屏幕上的位置
        int[] location = new int[2];
        // Screen coordinates of the field's top-left corner. The drawing rect below supplies the
        // size.
        endAddressBg.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 低版本需要减去状态栏高度
            y -= WindowUtil.getStatusBarHeight(context);
        }

        LogUtil.logDebug(String.format(Locale.CHINA, "FormAddressView location[%d, %d]", x, y));

        Rect rect = new Rect();
        endAddressBg.getDrawingRect(rect);
        LogUtil.logDebug(String.format(Locale.CHINA, "FormAddressView Rect[%d, %d, %d, %d]",
                rect.left, rect.top, rect.right, rect.bottom));

        // Moves the local rect to screen space: for example, a drawing rect of (0, 0, 300, 80) at
        // location (20, 500) becomes (20, 500, 320, 580).
        rect.left = x;
        rect.top = y;
        rect.right += rect.left;
        rect.bottom += rect.top;
        LogUtil.logDebug(String.format(Locale.CHINA, "FormAddressView Rect[%d, %d, %d, %d]",
                rect.left, rect.top, rect.right, rect.bottom));

        // Without a callback, the measurement is discarded.
        if (callBack != null) {
            callBack.onLocationReady(rect);
        }
    }

    @Override
    public final void scheduleReportLocation() {
        // Each call posts its own delayed report on the field's queue, so repeated calls produce
        // repeated onLocationReady calls.
        endAddressBg.postDelayed(this::reportLocation, 200);
    }

    @Override
    public final void setBottomCornerBackground(boolean flag) {
        // true gives the bottom-corner card drawable and false gives the white corner card.
        rootView.setBackgroundResource(flag ? R.drawable.kf_bg_bottom_corner_card : R.drawable.kf_bg_white_corner_card);
    }

    /**
     * 设置出发地，附带“上车”两个字
     */
    @Override
    public final void setStartAddressDefault(String startAddress) {
        // The default path uses the fixed gray color plus the pickup suffix and its arrow.
        setStartAddress(startAddress, ResourcesHelper.getColor(context, R.color.oc_color_666666), true);
    }

    @Override
    public final void showStartAddressLoading() {
        String address = ResourcesHelper.getString(context, R.string.oc_form_address_loading);
        // Color 0 skips setTextColor, so the loading text keeps whatever color the previous call
        // set.
        setStartAddress(address, 0, false);
    }

    @Override
    public final void setStartAddressWithColor(String startAddress, int color) {
        setStartAddress(startAddress, color, false);
    }

    /**
     * @param startAddress
     * @param textColor
     * @param showPickupText true:显示上车，false不显示上车。
     */
    private void setStartAddress(String startAddress, int textColor, boolean showPickupText) {
        startAddressView.setClickable(true);
        // startAddress must not be null. The length is taken before the suffix is added, so the
        // bold span covers only the address: "A St" (4) becomes "A St 上车", bold over 0..4.
        int addressLength = startAddress.length();
        if (showPickupText) {
            startAddress += " 上车";
        }
        // 只加粗地址部分，不包括“上车”
        SpannableString spannableString = new SpannableString(startAddress);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, addressLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        startAddressText.setText(spannableString);
        if (textColor != 0) {
            startAddressText.setTextColor(textColor);
        }

        // The trailing triangle appears only together with the pickup text; otherwise all compound
        // drawables are cleared.
        if (showPickupText) {
            startAddressText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.kf_ic_triangle_right, 0);
            startAddressText.setCompoundDrawablePadding(ResourcesHelper.getDimensionPixelSize(context, R.dimen._6dip));
        } else {
            startAddressText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
        // The accessibility description includes the suffix when it is present.
        startAddressText.setContentDescription(String.format(ResourcesHelper.getString(context, R.string.talk_back_start_address), startAddress));
    }

    @Override
    public final void setEndAddress(String endAddress) {
        // A null or empty destination is ignored, so the previous text stays.
        if (TextUtils.isEmpty(endAddress)) {
            return;
        }
        endAddressText.setText(endAddress);
        endAddressText.setContentDescription(String.format(ResourcesHelper.getString(context, R.string.talk_back_end_address), endAddress));
        endAddressText.setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public final void setBubble(String bubbleText, String bubbleIcon) {
        // In this branch the cached text and icon are left as they were.
        if (TextUtils.isEmpty(bubbleText) || "book".equals(FormStore.getInstance().getFlowType())) {
            // 预约时不显示气泡
            endAddressBubbleLayout.setVisibility(View.GONE);
            endAddressBubbleText.setText("");
        } else {
            // Cached so that setEndBubbleVisible can later render the same content again.
            this.bubbleText = bubbleText;
            this.bubbleIconUrl = bubbleIcon;
            endAddressBubbleLayout.setVisibility(View.VISIBLE);
            showBubble(bubbleText, bubbleIcon);
        }
    }

    @Override
    public void setDiversionTabData(List<KfHomeDiversionTabData> tabList,
                                    Function2<KfHomeDiversionTabData, Integer, Unit> onTabClick) {
        if (diversionTabView != null) {
            diversionTabView.bindData(tabList, onTabClick);
        }
    }

    @Override
    public final void setEndBubbleVisible(boolean visible) {
        // Showing needs cached text; each show re-renders the text and reloads the icon.
        if (visible && !TextUtils.isEmpty(bubbleText)) {
            endAddressBubbleLayout.setVisibility(View.VISIBLE);
            showBubble(bubbleText, bubbleIconUrl);
        } else {
            endAddressBubbleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示目的地气泡
     *
     * @param bubbeText 文案
     * @param bubbleIcon 图标
     */
    private void showBubble(@NonNull String bubbeText, @Nullable String bubbleIcon) {
        endAddressBubbleText.setText(HighlightUtil.applyStyleSpans(bubbeText, 14, 0, loadTypeface()));

        // With no icon URL, the icon is hidden and no load is started.
        if (TextUtils.isEmpty(bubbleIcon)) {
            endAddressBubbleIcon.setVisibility(View.GONE);
            return;
        }

        // Both callbacks return false, so Glide still handles the target itself; the listener only
        // switches the icon's visibility.
        Glide.with(context).load(bubbleIcon).listener(new RequestListener() {

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                return handleResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                // A failed load hides the icon so that no blank space is left beside the text.
                endAddressBubbleIcon.setVisibility(View.GONE);
                return false;
            }

            private boolean handleResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                endAddressBubbleIcon.setVisibility(View.VISIBLE);
                return false;
            }
        }).into(endAddressBubbleIcon);
    }

    private Typeface loadTypeface() {
        // Loaded from assets once per view instance and reused for every later bubble.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Barlow_Medium.ttf");
        }

        return typeface;
    }

    @Override
    public final void setStartAddressSecond(String startAddressSecond) {
        // A null or empty value hides the second line entirely.
        if (TextUtils.isEmpty(startAddressSecond)) {
            startAddressSecondText.setVisibility(View.GONE);
        } else {
            String typedText = startAddressSecond;
            // Text with no span markup is wrapped in braces before TypeSpanUtils renders it with
            // the second-line color.
            if (!TypeSpanUtils.containsSpanMarkup(typedText)) {
                typedText = "{" + typedText + "}";
            }
            TypeSpanUtils.setTypedText(startAddressSecondText, typedText, ResourcesHelper.getColor(context, R.color.color_start_address_second));
            startAddressSecondText.setVisibility(View.VISIBLE);
        }
    }

}
