/*
 * Shows an intercept notice as a bottom-anchored dialog. Its title, content, optional link and up
 * to three buttons come from the pageInfo inherited from AbsInterceptDialogFragment. bindViews
 * caches the views, and onPageInfoBound then fills them in order: the header, the text passed
 * through formatText, the link row, and the buttons from setupButtons. When no button can be
 * bound, a single dismiss button is used instead. The layout, the highlight colour and the button
 * style switch on whether the IPCallCore role is 2.
 */
package com.garvidor.didi.ipcall.ui;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenvinia.rider.R;
import com.garvidor.didi.ipcall.manager.IPCallCore;
import com.garvidor.didi.ipcall.nmodel.NInterceptPageInfo;

import java.util.List;

public class InterceptDialogFragment extends AbsInterceptDialogFragment {

    private ViewGroup headerLayout;
    private TextView cancelButton;
    private LinearLayout showLayout;
    private RelativeLayout iconLayout;
    private ImageView iconView;
    private TextView titleText;
    private TextView contentText;
    private RelativeLayout extraLayout;
    private TextView linkText;
    private TextView firstButton;
    private TextView horizontalSecondButton;
    private TextView secondButton;
    private TextView thirdButton;
    /**
     * Set by setupButtons once a second button is bound; updateButtons reads it to swap in the
     * horizontal variant.
     */
    private boolean secondButtonUsed;

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
        if(IPCallCore.getInstance().getRole() != 2) {
            return inflater.inflate(R.layout.intercept_dialog_layout, container);
        }else {
            return inflater.inflate(R.layout.intercept_dialog_layout_flower_pig, container);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a dialog with no title that outside touches cannot cancel, placed at the bottom
        // at full width with the share_pop_menu animation.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(IPCallCore.getInstance().getRole() != 2) {
            dialog.setContentView(R.layout.intercept_dialog_layout);
        }else {
            dialog.setContentView(R.layout.intercept_dialog_layout_flower_pig);
        }
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        // A colour of 0 gives a transparent window background, so only the layout's own drawing is
        // visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.windowAnimations = R.style.share_pop_menu_anim_style;
        window.setAttributes(params);

        return dialog;
    }

    @Override
    protected final void bindViews(View viewRoot) {
        headerLayout = (ViewGroup) viewRoot.findViewById(R.id.header_layout);
        cancelButton = (TextView) viewRoot.findViewById(R.id.cancel_btn);
        showLayout = (LinearLayout) viewRoot.findViewById(R.id.show_layout);
        iconLayout = (RelativeLayout) viewRoot.findViewById(R.id.icon_layout);
        iconView = (ImageView) viewRoot.findViewById(R.id.icon);
        titleText = (TextView) viewRoot.findViewById(R.id.title);
        contentText = (TextView) viewRoot.findViewById(R.id.content);
        extraLayout = (RelativeLayout) viewRoot.findViewById(R.id.extra);
        linkText = (TextView) viewRoot.findViewById(R.id.link);
        firstButton = (TextView) viewRoot.findViewById(R.id.first_button);
        horizontalSecondButton = (TextView) viewRoot
                .findViewById(R.id.horizontal_second_button);
        secondButton = (TextView) viewRoot.findViewById(R.id.second_button);
        thirdButton = (TextView) viewRoot.findViewById(R.id.third_button);

        // Lets long content scroll inside the TextView instead of being cut off.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected final void onPageInfoBound() {
        super.onPageInfoBound();
        // header
        if (pageInfo.show_header == 0) {
            headerLayout.setVisibility(View.GONE);
        } else {
            headerLayout.setVisibility(View.VISIBLE);
            if (pageInfo.show_header == 1) {
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unregisterFragment();
                    }
                });
            }
        }

        // The icon is always hidden here and the title is forced to the left, whatever the layout
        // file says.
        iconLayout.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
        ((LinearLayout.LayoutParams) titleText.getLayoutParams()).gravity = Gravity.LEFT;
        titleText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        if (!TextUtils.isEmpty(pageInfo.title)) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(formatText(pageInfo.title));
        } else {
            titleText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(pageInfo.content)) {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(formatText(pageInfo.content));
        } else {
            contentText.setVisibility(View.GONE);
        }

        // extra
        if (!TextUtils.isEmpty(pageInfo.link_text)) {
            linkText.setVisibility(View.VISIBLE);
            linkText.setText(pageInfo.link_text);
            if (!TextUtils.isEmpty(pageInfo.link_url)) {
                linkText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
            extraLayout.setVisibility(View.VISIBLE);
        } else {
            linkText.setVisibility(View.GONE);
            extraLayout.setVisibility(View.GONE);
        }

        // button
        dismissWithCancel();

        // The fallback applies when the list is null or empty, or when setupButtons binds no first
        // button; because of short-circuiting, setupButtons runs only on a non-empty list.
        if (pageInfo.button == null || pageInfo.button.size() == 0
                || !setupButtons(pageInfo.button)) {
            firstButton.setText(getResources().getText(R.string.i_known));
            if(IPCallCore.getInstance().getRole() != 2) {
                firstButton.setBackgroundResource(R.drawable.bg_abnormal_intercept_highlight_button);
            }else {
                firstButton.setTextColor(getResources().getColor(R.color.white));
                firstButton.setBackgroundResource(R.drawable.bg_abnormal_intercept_highlight_button_flower_pig);
            }
            firstButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    unregisterFragment();
                }
            });
        }

        // Role 2 always uses the horizontal second button; other roles use it only when
        // buttonLayout is 1.
        if (IPCallCore.getInstance().getRole() == 2 ||
                pageInfo.buttonLayout == 1) {
            updateButtons(true);
        }
    }

    /**
     * Hides show_layout only when icon, title, content and extra are all not visible, so it must
     * run after those sections are set.
     */
    private void dismissWithCancel() {
        if (iconLayout.getVisibility() != View.VISIBLE
                && titleText.getVisibility() != View.VISIBLE
                && contentText.getVisibility() != View.VISIBLE
                && extraLayout.getVisibility() != View.VISIBLE) {
            showLayout.setVisibility(View.GONE);
        } else {
            showLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateButtons(boolean vertical) {
        // Swaps the stacked second button for its horizontal copy when a second button was bound
        // and the swap has not been done yet.
        if (secondButtonUsed && horizontalSecondButton.getVisibility() != View.VISIBLE) {
            secondButton.setVisibility(View.GONE);
            horizontalSecondButton.setVisibility(View.VISIBLE);
        }
    }

    private boolean setupButtons(List<NInterceptPageInfo.InterceptPageButton> buttons) {
        boolean firstButtonUsed = false;
        // Bindable entries fill the first, second and third slots in order, and entries for which
        // bindButton returns false are skipped. Example: [A not bindable, B, C, D, E] puts B
        // first, C second (and its horizontal copy) and D third, then stops, so E is dropped.
        for (NInterceptPageInfo.InterceptPageButton button : buttons) {
            if (!firstButtonUsed) {
                if (bindButton(firstButton, button)) {
                    firstButtonUsed = true;
                }
            } else if (!secondButtonUsed) {
                if (bindButton(secondButton, button)) {
                    bindButton(horizontalSecondButton, button);
                    secondButton.setVisibility(View.VISIBLE);
                    secondButtonUsed = true;
                }
            } else {
                if (bindButton(thirdButton, button)) {
                    thirdButton.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        // Success depends only on the first slot; the caller shows the default button when it is
        // false.
        return firstButtonUsed;
    }

    /**
     * Null or empty text is returned unchanged; otherwise the braces are turned into colour tags
     * and the result is parsed as HTML with a role-dependent colour.
     */
    private static CharSequence formatText(String text) {
        if (!TextUtils.isEmpty(text)) {
            if(IPCallCore.getInstance().getRole() != 2) {
                return Html.fromHtml(applyColorTags(text, "#ff7e33"));
            }else {
                return Html.fromHtml(applyColorTags(text, "#7f00ff"));
            }
        }
        return text;
    }

    private static String applyColorTags(String text, String color) {
        if(TextUtils.isEmpty(text)) {
            return text;
        }
        // Example with the default colour: "Pay {5}\nnow" becomes "Pay <font
        // color='#ff7e33'>5</font><br>now". Each brace is replaced on its own, so unmatched braces
        // still produce tags.
        return text.replace("{", "<font color='" + color + "'>").replace("}",
                "</font>").replace("\n", "<br>");
    }
}
