/*
 * Builds a vertical guide screen shown ahead of a capture: onViewCreated binds the layout widgets
 * and registers this object as their click listener, after which the host pushes content in
 * through the setters (titles, requirements, colors, plate number, example image, voice and album
 * switches). setViewColor stores the theme that formatColoredText reads, so it has to run before
 * setPlateNo or showAlbumGuideDialog. Clicks are routed by view id in onClick to the
 * IGuideViewListener. The album flow opens a bottom sheet whose upload button also reports back
 * through onClick.
 */
package com.didichuxing.security.carface.view;

import android.app.Activity;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.safety.onesdk.business.guide.BaseGuideView;
import com.didi.safety.onesdk.business.guide.IGuideViewListener;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.util.HtmlUtils;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.saimageloader.DiSafetyImageLoader;
import com.didichuxing.security.carface.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Map;

public class CarfaceVerticalGuideView extends BaseGuideView implements View.OnClickListener {

    // header
    public TextView pageTitleView;
    public View notificationView;
    public TextView notificationText;
    // require view
    public TextView requireTitleView;
    public TextView requireContentView;
    // operate button
    public TextView startCaptureView;
    public View albumEntryView; // 从相册获取区域
    public TextView albumCaptureView; // 点击从相册获取
    // guide outline
    public ImageView guideOutlineView;
    // foot view
    public ImageView voiceSwitchView;

    /**
     * Holds the most recently shown album bottom sheet so hideAlbumGuideDialog can dismiss it;
     * null until showAlbumGuideDialog runs.
     */
    public BottomSheetDialog albumGuideDialog;

    /**
     * Theme colors from setViewColor; formatColoredText dereferences this, so it must be set
     * before any colored text is built.
     */
    public GuideResponseResult.ViewColor viewColor;

    /**
     * Replaces every occurrence of each targetText[i] with replaceText[i] and colors the inserted
     * text with the theme color; replaceText needs at least as many entries as targetText. For
     * example, "拍摄{PLATENO}" with plate "京A12345" becomes "拍摄京A12345", with the span covering
     * indices 2 to 9.
     */
    public final SpannableStringBuilder formatColoredText(String srcText, String[] targetText, String[] replaceText) {
        SpannableStringBuilder builder = new SpannableStringBuilder(srcText);
        for (int i = 0; i < targetText.length; i++) {
            String target = targetText[i];
            String replace = replaceText[i];
            // ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
            int index;
            // Searches from the start of the current text on each pass, so the indices stay valid
            // after earlier replacements change the length.
            while ((index = builder.toString().indexOf(target)) != -1) {
                builder.replace(index, index + target.length(), replace);
                // The span is set on the replaced range, so its end is index plus the
                // replacement's length, not the target's length.
                builder.setSpan(new ForegroundColorSpan(ViewColorUtils.parseColor(viewColor.themeColor,
                        -33229)),
                        index,
                        index + replace.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    @Override
    public int getLayout() {
        return R.layout.carface_guide_layout;
    }

    /**
     * set page title text
     *
     * @param title title text
     */
    @Override
    public void setPageTitle(String title) {
        if (pageTitleView != null) {
            pageTitleView.setText(title);
        }
    }

    /**
     * set require content
     */
    @Override
    public void setRequireContent(String content) {
        // Empty or null content leaves the view's previous text in place; non-empty content is
        // rendered as HTML.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (requireContentView != null) {
            requireContentView.setText(HtmlUtils.fromHtml(content));
        }
    }

    /**
     * set require title
     */
    @Override
    public void setRequireTitle(String title) {
        // Empty or null titles are ignored rather than clearing the existing text.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        if (requireTitleView != null) {
            requireTitleView.setText(title);
        }
    }

    /**
     * set theme colors and start button background
     *
     * @param viewColor
     */
    @Override
    public void setViewColor(GuideResponseResult.ViewColor viewColor) {
        this.viewColor = viewColor;
        // Also paints the start button with a gradient between the two colors.
        startCaptureView.setBackground(ViewColorUtils.getPositiveBtnBackground(viewColor.gradientStartColor,
                viewColor.gradientEndColor));
    }

    /**
     * set voice switch drawable
     *
     * @param isVoiceOn
     */
    @Override
    public void setVoiceOn(final boolean isVoiceOn) {
        if (voiceSwitchView != null) {
            if (isVoiceOn) {
                voiceSwitchView.setImageResource(R.drawable.safety_onesdk_icon_volume_on);
            } else {
                voiceSwitchView.setImageResource(R.drawable.safety_onesdk_icon_volume_off);
            }
        }
    }

    /**
     * set voice switch visibility
     */
    @Override
    public void setVoiceSwitchVisible(final boolean visibility) {
        if (voiceSwitchView != null) {
            if (visibility) {
                voiceSwitchView.setVisibility(View.VISIBLE);
            } else {
                // Uses GONE rather than INVISIBLE, so the hidden switch takes no layout space and
                // isVoiceSwitchVisible reports false.
                voiceSwitchView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * whether the voice switch is visible
     *
     * @return
     */
    @Override
    public boolean isVoiceSwitchVisible() {
        // False when the view was never bound or is INVISIBLE or GONE.
        if (voiceSwitchView != null && voiceSwitchView.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    @Override
    public void setPlateNo(String plateNo, String valid) {
        // The notice shows only when both values are non-empty and valid is anything other than
        // "0"; every other case hides it.
        if (TextUtils.isEmpty(plateNo) || TextUtils.isEmpty(valid)) {
            notificationView.setVisibility(View.GONE);
        } else {
            if (!valid.equals("0")) {
                String noticeTemplate = activity.getResources().getString(R.string.dcf_carface_guide_detail_plateNo);
                notificationView.setVisibility(View.VISIBLE);
                // The string resource's {PLATENO} placeholder is replaced by the plate in theme
                // color; a template without the placeholder is shown unchanged.
                String[] srcText = new String[] {"{PLATENO}"};
                String[] replaceText = new String[] {plateNo};
                notificationText.setText(formatColoredText(
                        noticeTemplate,
                        srcText,
                        replaceText
                ));
            } else {
                notificationView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * set guide demo image
     *
     * @param exampleUrl
     */
    @Override
    public void setExampleImage(String exampleUrl) {
        if (guideOutlineView != null && !TextUtils.isEmpty(exampleUrl)) {
            // Nothing is loaded for an empty URL, so whatever image the view already has stays.
            DiSafetyImageLoader.with(activity)
                    .load(exampleUrl)
                    .into(guideOutlineView);
        }
    }

    /**
     * switch to album capture
     */
    @Override
    public void switchToAlbumUpload(boolean isShow) {
        if (isShow) {
            albumEntryView.setVisibility(View.VISIBLE);
        } else {
            albumEntryView.setVisibility(View.GONE);
        }
    }

    /**
     * 从相册获取照片的结果回调
     *
     * @param uri       选择的照片地址
     * @param requestId 请求id
     */
    @Override
    public void setGallarySelectResult(Uri uri, int requestId) {
        // Forwards the picked image straight to the listener without inspecting it.
        viewListener.onImageSelected(uri, requestId);
    }

    /**
     * 显示相册获取照片引导popup
     *
     * @param referenceUrls
     */
    @Override
    public void showAlbumGuideDialog(String plate, final Map<String, String> referenceUrls) {
        // A new dialog is built on every call and overwrites the field, so only the latest one is
        // reachable from hideAlbumGuideDialog.
        albumGuideDialog = new BottomSheetDialog(activity, R.style.BottomSheetDialog);
        View dialogView = LayoutInflater.from(activity).inflate(
                R.layout.carface_album_popup_layout,
                null
        );
        // 文字颜色填充
        TextView album_tip_1 = dialogView.findViewById(R.id.album_tip1);
        String[] srcText1 = new String[] {"{PLATENO}"};
        String[] replaceText1 = new String[] {plate};
        album_tip_1.setText(formatColoredText(
                "拍摄{PLATENO}",
                srcText1,
                replaceText1
        ));
        TextView album_tip_2 = dialogView.findViewById(R.id.album_tip2);
        String[] srcText2 = new String[] {"{PLATENO}"};
        String[] replaceText2 = new String[] {"车牌"};
        album_tip_2.setText(formatColoredText(
                "{PLATENO}完整",
                srcText2,
                replaceText2
        ));
        TextView album_tip_3 = dialogView.findViewById(R.id.album_tip3);
        String[] srcText3 = new String[] {"{PLATENO}"};
        String[] replaceText3 = new String[] {"车牌车标"};
        album_tip_3.setText(formatColoredText(
                "{PLATENO}清晰",
                srcText3,
                replaceText3
        ));

        // 正确示范
        ImageView correct_example = dialogView.findViewById(R.id.album_correct_example);
        // 残缺示范
        ImageView incomplete_example = dialogView.findViewById(R.id.album_incomplete_example);
        // 模糊示范
        ImageView indistinct_example = dialogView.findViewById(R.id.album_indistinct_example);
        // 被遮挡示范
        ImageView shelter_example = dialogView.findViewById(R.id.album_shelter_example);
        // 上传按钮
        Button startUpload = dialogView.findViewById(R.id.start_album_upload);
        // The upload button is routed through onClick, which passes the activity to onClickAlbum.
        startUpload.setOnClickListener(this);

        albumGuideDialog.setContentView(dialogView);
        // The dialog is shown before any example image is requested, so it appears even when no
        // URLs are given.
        SystemUtils.showDialog(albumGuideDialog);

        // 加载示范图
        if (referenceUrls != null) {
            // A null map, or a missing or empty entry under correctUrl, incompleteUrl,
            // indistinctUrl or coverUrl, leaves that example view as the layout defines it.
            if (!TextUtils.isEmpty(referenceUrls.get("correctUrl"))) {
                DiSafetyImageLoader.with(activity)
                        .load(referenceUrls.get("correctUrl"))
                        .into(correct_example);
            }
            if (!TextUtils.isEmpty(referenceUrls.get("incompleteUrl"))) {
                DiSafetyImageLoader.with(activity)
                        .load(referenceUrls.get("incompleteUrl"))
                        .into(incomplete_example);
            }
            if (!TextUtils.isEmpty(referenceUrls.get("indistinctUrl"))) {
                DiSafetyImageLoader.with(activity)
                        .load(referenceUrls.get("indistinctUrl"))
                        .into(indistinct_example);
            }
            if (!TextUtils.isEmpty(referenceUrls.get("coverUrl"))) {
                DiSafetyImageLoader.with(activity)
                        .load(referenceUrls.get("coverUrl"))
                        .into(shelter_example);
            }
        }
    }

    /**
     * 关闭获取相册照片引导popup
     */
    @Override
    public void hideAlbumGuideDialog() {
        // Does nothing if no dialog has been shown yet.
        if (albumGuideDialog != null) {
            albumGuideDialog.dismiss();
        }
    }

    /**
     * Time of the last accepted start-capture click in milliseconds; starting at 0 lets the first
     * click through.
     */
    public long lastClickTime = 0L;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start_capture) {
            // 防止重复点击
            long clickTime = System.currentTimeMillis();
            // Clicks within 3000 ms of the last accepted one are dropped: after one accepted at
            // 10000, a click at 12500 is ignored and one at 13001 goes through. Ignored clicks
            // don't move the window.
            if ((clickTime - lastClickTime) > 3000) {
                lastClickTime = clickTime;
                viewListener.onClickStartCollect();
            }
        } else if (id == R.id.carface_guide_volume) {
            viewListener.onClickVoice();
        } else if (id == R.id.carface_guide_close) {
            viewListener.onClickClose();
        } else if (id == R.id.start_album_capture) {
            // 调起相册
            viewListener.onSelectAlbum();
        } else if (id == R.id.start_album_upload) {
            // 传入activity
            viewListener.onClickAlbum(activity);
        }
    }

    @Override
    public void onViewCreated(Activity activity, IGuideViewListener listener) {
        super.onViewCreated(activity, listener);
        notificationView = findViewById(R.id.check_notification);
        notificationText = (TextView) findViewById(R.id.notification_text);
        startCaptureView = (TextView) findViewById(R.id.start_capture);
        // Each view registered here has a matching branch in onClick.
        startCaptureView.setOnClickListener(this);

        // 相册获取按钮
        albumEntryView = findViewById(R.id.carface_album_entry);
        albumCaptureView = (TextView) findViewById(R.id.start_album_capture);
        albumCaptureView.setOnClickListener(this);

        guideOutlineView = (ImageView) findViewById(R.id.iv_guide_outline);

        ImageView closeView = (ImageView) findViewById(R.id.carface_guide_close);
        closeView.setOnClickListener(this);
        voiceSwitchView = (ImageView) findViewById(R.id.carface_guide_volume);
        voiceSwitchView.setOnClickListener(this);

        pageTitleView = (TextView) findViewById(R.id.carface_guide_page_title);
        requireTitleView = (TextView) findViewById(R.id.carface_guide_info_title);
        requireContentView = (TextView) findViewById(R.id.carface_guide_info_content);
        // Lets long requirement text scroll inside its own view.
        requireContentView.setMovementMethod(new ScrollingMovementMethod());
    }
}
