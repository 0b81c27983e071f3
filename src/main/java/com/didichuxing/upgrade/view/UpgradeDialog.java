/*
 * Built-in upgrade prompt: a title, up to three message lines, an ignore icon and a confirm
 * button, with a progress bar that takes the button's place while downloading. The UpdateResponse
 * must be set before the first show, because onCreate runs at show time and initViews reads it.
 * The isForce flag (together with debugEnabled) decides cancelability, whether the ignore icon
 * appears, and whether the dialog closes after confirm or install. show sizes the window to a
 * clamped fraction of screen width and then calls the listener.
 */
package com.didichuxing.upgrade.view;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.upgrade.bean.UpdateResponse;
import com.didichuxing.upgrade.sdk.UpgradeConfig;
import com.didichuxing.upgrade.util.FileUtils;
import com.didichuxing.upgrade.util.SystemUtil;
import com.zenvinia.rider.R;

/**
 * 自定义升级提示的Dialog
 */
public class UpgradeDialog extends Dialog implements IUpgradeDialog {

    /**
     * Used for validity checks and string lookup; dismissDialog nulls it, after which safeShow no
     * longer shows.
     */
    private Context context;

    // views
    private TextView titleView;
    private LinearLayout msgRoot;
    private ImageView ignoreButton;
    private Button confirmButton;
    private FrameLayout progressLayout;
    private TextView progressText;
    private ProgressBar progressBar;

    private DialogListener dialogListener;
    private UpdateResponse updateResponse;

    public UpgradeDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this precedes
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mas_upgrade_dialog);
        // Outside taps never close the dialog; the back key is governed by setCancelable in
        // setUpdateResponse.
        setCanceledOnTouchOutside(false);
        initViews();
    }


    @Override
    public final void setUpdateResponse(UpdateResponse updateResponse) {
        // The response must be non-null because isForce is read at once; a forced update makes the
        // dialog non-cancelable.
        this.updateResponse = updateResponse;
        // 是否需要能够取消
        setCancelable(!this.updateResponse.isForce);
    }

    @Override
    public final void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * 安全显示dialog
     */
    @Override
    public final void safeShow() {
        // Repeats DialogHelper's context checks so the dialog also guards itself when shown
        // directly.
        if (context == null) {
            return; // 不展示
        } else if (context instanceof Application) {
            return; // 不展示
        } else if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return; // 不展示
        } else {
            SystemUtils.showDialog(this);
        }
    }

    @Override
    public final boolean isDialogShowing() {
        return this.isShowing();
    }

    @Override
    public final void dismissDialog() {
        // Dropping the context after dismissal stops a later safeShow from showing this instance
        // again.
        this.dismiss();
        if (context != null) {
            context = null;
        }
    }

    @Override
    public final void updateProgress(int progress) {
        // Any call swaps the confirm button for the progress area, but only values 0 to 100 update
        // it; 45 becomes "45%" formatted into download_progress_tv, and 150 changes nothing else.
        progressLayout.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.GONE);
        if (progress >= 0 && progress <= 100) {
            String rate = progress + "%";
            String text = context.getString(R.string.download_progress_tv, rate);
            progressText.setText(text);
            progressBar.setProgress(progress);
        }
    }

    @Override
    public final void showInstallButton(boolean isForceUpgrade, final String apkPath) {
        // For forced updates or debug mode the dialog stays open after the install tap; otherwise
        // it is dismissed once installation is launched.
        if (isForceUpgrade || UpgradeConfig.debugEnabled) {
            // 强制升级不允许关闭，所以无需关闭Dialog
            progressLayout.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText(context.getString(R.string.go_to_install));
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileUtils.installApk(context, apkPath);
                }
            });
        } else {
            //非强制版本
            progressLayout.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText(context.getString(R.string.go_to_install));
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileUtils.installApk(context, apkPath);
                    dismiss();
                }
            });
        }
    }

    @Override
    public void show() {
        super.show();
        Window window = this.getWindow();
        if (window != null) {
            //自定义样式宽高
            if (UpgradeConfig.scale <= 0) {
                // 默认比例为0.712
                UpgradeConfig.scale = 0.712;
            } else if (UpgradeConfig.scale >= 0.88) {
                // 超出最大大小，则取最大值0.88
                UpgradeConfig.scale = 0.88;
            }
            double factor = UpgradeConfig.scale;

            // Example: on a 1080 px screen with scale 0 the width is 1080 × 0.712 = 768.96,
            // truncated to 768 px; the height wraps its content.
            int width = (int) (SystemUtil.getScreenWidth() * factor);
            int height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setLayout(width, height);

            //默认样式
            //设置弹窗背景透明度
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Dims what is behind the dialog to 40%.
            layoutParams.dimAmount = 0.4f;
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(layoutParams);
            // A transparent window background lets the layout's own background show.
            window.setBackgroundDrawableResource(android.R.color.transparent); //背景为透明
        }
        if (dialogListener != null) {
            dialogListener.onShow();
        }
    }

    @Override
    public void hide() {
        // onHide is tied to hide(); dismiss and dismissDialog in this class do not call it.
        super.hide();

        if (dialogListener != null) {
            dialogListener.onHide();
        }
    }

    /**
     * 初始化子View
     */
    private void initViews() {
        titleView = findViewById(R.id.tv_upgrade_title);
        // updateResponse must already be set, since this runs from onCreate.
        titleView.setText(updateResponse.title);

        msgRoot = findViewById(R.id.ll_msg_root);
        addMessages(msgRoot, updateResponse.message);

        ignoreButton = findViewById(R.id.iv_upgrade_btn_ignore);
        // Forced updates hide the ignore icon, so with cancelability off they can't be closed.
        ignoreButton.setVisibility(updateResponse.isForce ? View.GONE : View.VISIBLE);
        ignoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogListener != null) {
                    dialogListener.onIgnore();
                }

                // Ignoring also dismisses and drops the context.
                dismissDialog();
            }
        });

        confirmButton = findViewById(R.id.btn_upgrade_one_btn);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(updateResponse.buttonText);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogListener != null) {
                    dialogListener.onUpgrade(updateResponse);
                }

                // Forced or debug prompts stay open so that download progress and the install
                // button can appear.
                if (!updateResponse.isForce && !UpgradeConfig.debugEnabled) {
                    dismissDialog();
                }
            }
        });

        progressLayout = findViewById(R.id.fl_progress);
        // Hidden until updateProgress is first called.
        progressLayout.setVisibility(View.GONE);
        progressText = findViewById(R.id.tv_progress);
        progressBar = findViewById(R.id.pb_progress);
    }

    /**
     * 添加多个消息(最多3条)
     *
     * @param root 要添加至子view的根View
     * @param msg  字符串以 | 来分割
     */
    private void addMessages(ViewGroup root, String msg) {
        if (root == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The bar is wrapped in a character class because a bare "|" would be a regex alternation
        // matching empty strings; "A|B|C|D" gives four parts, of which the loop shows the first
        // three.
        String[] msgs = msg.split("[|]");
        for (int i = 0, size = msgs.length; i < size && i <= 2; i++) {
            View item = LayoutInflater.from(root.getContext()).
                    inflate(R.layout.layout_mas_upgrade_msg_item,
                            null);
            TextView tvMsg = item.findViewById(R.id.tv_upgrade_msg);
            tvMsg.setText(msgs[i]);
            root.addView(item);
        }
    }

    public interface DialogListener {
        /**
         * 更新按钮点击回调
         *
         * @param info 更新数据
         */
        void onUpgrade(UpdateResponse info);

        /**
         * 关闭按钮点击回调
         */
        void onIgnore();

        /**
         * 弹窗显示后回调
         */
        void onShow();

        /**
         * 弹窗隐藏后回调
         */
        void onHide();
    }
}
