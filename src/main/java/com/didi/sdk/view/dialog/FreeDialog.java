/*
 * Builds a bottom or centered dialog from options that the nested Builder gathers into one Setting
 * object. build() inflates the shared layout, looks up its child views and stores them with the
 * Setting and the fragment in a FreeDialogParam on the fragment's param field. onCreateView
 * returns that prebuilt root, and onStart applies the Setting once: window size, dim, animation
 * and gravity, then the buttons, then the custom view or icon, title and message, then the rounded
 * background, then the cancel, close and dismiss listeners. A FreeDialog not made by build() has
 * param null, so onCreateView returns no view and onStart skips all setup.
 */
package com.didi.sdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.util.DpUtil;
import com.didi.sdk.view.BaseDialogFragment;

import java.util.ArrayList;

/**
 * 自由定制的Dialog, 提供Builder创建类
 * <p>
 * <ul>
 *     <li>非全屏</li>
 *     <li>允许四角倒角</li>
 *     <li>一个icon</li>
 *     <li>一个标题</li>
 *     <li>一个副标题</li>
 *     <li>任意多按钮</li>
 *     <li>是否有关闭按钮</li>
 * </ul>
 */

public class FreeDialog extends BaseDialogFragment {
    /**
     * DO NOT DELETE THIS CONSTRUCTOR! If you need extra operations, please use onCreate() ,onCreateView() and onStart().
     * If you insist, please don't forget to finish super.X()
     */
    @Deprecated
    public FreeDialog() {
        super();
    }

    /**
     * Set only by Builder.build(); onCreateView and onStart read every view and option from it.
     */
    public FreeDialogParam param;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run in onCreate, before the fragment creates its Dialog, or the style
        // and theme are not used.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Android needs requestWindowFeature before content is set, and the fragment sets content
        // only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return param == null ? null : param.rootView;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes visible; without the attrApplied guard, each
        // run would add the buttons to buttonArea again and replace the listeners.
        if ((param != null && !param.attrApplied)) {
            param.attrApplied = true;
            // param.dialog is the same fragment that build() paired with this param.
            final FreeDialog freeDialog = param.dialog;
            Dialog dialog = freeDialog.getDialog();
            final FreeDialogParam.Setting setting = param.setting;

            // 窗口尺寸、遮罩、动画与背景
            if (dialog != null && dialog.getWindow() != null) {
                Window window = dialog.getWindow();
                FreeDialogParam.Window windowSetting = setting.window;
                int width = windowSetting.width;
                int height = windowSetting.height;
                // A width of 0 means automatic: centered dialogs take 71.2% of the screen width
                // (1080 px gives (int) 768.96 = 768), and any other gravity takes the full width.
                if (width == 0) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    freeDialog.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    if (setting.window.gravity == Gravity.CENTER) {
                        width = (int) (metrics.widthPixels * 0.712);
                    } else {
                        width = metrics.widthPixels;
                    }
                }
                // A height of 0 means wrap content; other values are passed to setLayout as they
                // are.
                window.setLayout(width, height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);
                WindowManager.LayoutParams attributes = window.getAttributes();
                FreeDialogParam.Window attrSetting = setting.window;
                float dimAmount = attrSetting.dimAmount;
                // A negative dimAmount falls back to 0.4. FLAG_DIM_BEHIND is what makes the window
                // honour dimAmount at all.
                attributes.dimAmount = dimAmount >= 0.0F ? dimAmount : 0.4F;
                attributes.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                int animationStyle = attrSetting.animationStyle;
                // A negative animationStyle selects the library's common dialog animation.
                attributes.windowAnimations = animationStyle < 0 ? R.style.common_dialog_anim_style : animationStyle;
                window.setAttributes(attributes);
                window.setGravity(setting.window.gravity);
                ColorDrawable background = setting.window.background;
                // With no window background a transparent ColorDrawable is used, so only
                // contentArea's rounded shape is visible.
                window.setBackgroundDrawable(background == null ? new ColorDrawable(0) : background);
            }
            param.closeView.setVisibility(setting.showCloseButton ? View.VISIBLE : View.GONE);
            freeDialog.setCancelable(setting.cancelable);

            // 按钮组
            FreeDialogParam.Orientation orientation = setting.orientation;
            Window dialogWindow = freeDialog.getDialog().getWindow();
            ArrayList<FreeDialogParam.Button> buttons = setting.buttons;
            // Only AUTO gets a real limit: the window width set above divided by the button count
            // (768 px and 3 buttons give 256 px each). Other orientations, or no buttons, use
            // Integer.MAX_VALUE, so the width check below never switches them.
            int maxButtonWidth = setting.orientation == FreeDialogParam.Orientation.AUTO && !buttons.isEmpty() && dialogWindow != null
                    ? dialogWindow.getAttributes().width / buttons.size()
                    : Integer.MAX_VALUE;
            // buttonArea is made visible only inside this loop, so it keeps its layout visibility
            // when there are no buttons. Each button layout is inflated without attaching so it
            // can be styled before addView.
            for (FreeDialogParam.Button button : buttons) {
                param.buttonArea.setVisibility(View.VISIBLE);
                View buttonLayout = LayoutInflater.from(setting.context).inflate(R.layout.btn_common_free_dialog, param.buttonArea, false);
                Button buttonView = (Button) buttonLayout.findViewById(R.id.button);
                buttonView.setText(button.text);
                // A size set on the button wins over the dialog-wide size. When both are 0 the
                // layout's size stays, and the int passed to setTextSize is in sp.
                int textSize = button.textSize != 0 ? button.textSize : setting.buttonTextSize;
                if (textSize != 0) {
                    buttonView.setTextSize(textSize);
                }
                // A negative style keeps the typeface from the button layout.
                if (setting.buttonTextStyle >= 0) {
                    buttonView.setTypeface(Typeface.defaultFromStyle(setting.buttonTextStyle));
                }
                int textColor = button.textColor;
                if (textColor != 0) {
                    buttonView.setTextColor(textColor);
                }
                // The highlight colour is set after the custom colour, so a highlighted button
                // always shows the highlight colour.
                if (button.highlight) {
                    buttonView.setTextColor(setting.context.getResources().getColor(R.color.free_dialog_btn_high_light));
                }
                // The adapter holds the fragment, the button view and the caller's listener, so
                // the click handling can reach all three.
                FreeDialogParam.OnClickerListenerAdapter adapter = new FreeDialogParam.OnClickerListenerAdapter();
                adapter.dialog = freeDialog;
                adapter.button = buttonView;
                adapter.listener = button.clickListener;
                buttonView.setOnClickListener(adapter);
                param.buttonArea.addView(buttonLayout);
                // 自适应方向时，按钮文字超出平均宽度则改为竖排
                if (orientation == FreeDialogParam.Orientation.AUTO
                        && buttonView.getPaint().measureText(button.text.toString()) > maxButtonWidth) {
                    // The text width is measured in pixels with the button's own Paint. One button
                    // over its share is enough to stack the whole group, and later buttons are not
                    // checked again.
                    orientation = FreeDialogParam.Orientation.VERTICAL;
                }
            }
            // -1 keeps the margin from the layout; any other value is in dp. The cast requires
            // buttonArea's parent to be a LinearLayout.
            if (setting.buttonTopMargin != -1) {
                ((LinearLayout.LayoutParams) param.buttonArea.getLayoutParams()).topMargin =
                        DpUtil.dp2px(setting.context, setting.buttonTopMargin);
            }
            // Vertical groups show a top line on every button. Horizontal groups also show a left
            // line on every button but the first, so three buttons get two dividers between them.
            if (setting.showButtonLine) {
                for (int i = 0; i < param.buttonArea.getChildCount(); i++) {
                    View child = param.buttonArea.getChildAt(i);
                    if (orientation == FreeDialogParam.Orientation.VERTICAL) {
                        child.findViewById(R.id.btn_line_top).setVisibility(View.VISIBLE);
                    } else {
                        if (i != 0) {
                            child.findViewById(R.id.btn_line_left).setVisibility(View.VISIBLE);
                        }
                        child.findViewById(R.id.btn_line_top).setVisibility(View.VISIBLE);
                    }
                }
            }
            // An AUTO group that never switched is laid out horizontally.
            param.buttonArea.setOrientation(orientation == FreeDialogParam.Orientation.VERTICAL
                    ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);

            // 自定义布局或图片、标题、文本
            if (setting.customView != null) {
                // A custom view replaces icon, title and message entirely. It is removed from any
                // earlier parent first, because a View can have only one parent.
                param.customRoot.removeAllViews();
                ViewParent parent = setting.customView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(setting.customView);
                }
                // If the old parent was not a ViewGroup, the view still has a parent and is not
                // added.
                if (setting.customView.getParent() == null) {
                    param.customRoot.addView(setting.customView);
                    param.customRoot.setVisibility(View.VISIBLE);
                }
            } else {
                FreeDialogParam.FreeIcon icon = setting.icon;
                if (icon != null) {
                    // FILL and FLOAT pick their own image views; any other style, null included,
                    // uses the inside image.
                    FreeDialogParam.IconStyle style = icon.style;
                    ImageView imageView;
                    if (style == FreeDialogParam.IconStyle.FILL) {
                        imageView = param.fillImage;
                    } else if (style == FreeDialogParam.IconStyle.FLOAT) {
                        imageView = param.floatImage;
                    } else {
                        imageView = param.insideImage;
                    }
                    // A resource id wins over a URL. With neither set, nothing is loaded and
                    // showImage is not called, but the top margin below still applies.
                    if (icon.resId != 0) {
                        RequestBuilder<Drawable> builder = Glide.with(setting.context).load(setting.icon.resId);
                        FreeDialogParam.FreeIcon freeIcon = setting.icon;
                        if (freeIcon.style == FreeDialogParam.IconStyle.FILL) {
                            // FILL icons use the icon itself as placeholder and are clipped with
                            // cornerRadius in dp; cornerRadii is not used here.
                            builder.placeholder(freeIcon.resId);
                            builder.transform(new RoundedCorners(DpUtil.dp2px(setting.context, setting.cornerRadius)));
                        }
                        builder.into(imageView);
                        param.showImage(imageView);
                    } else if (!TextUtils.isEmpty(icon.url)) {
                        RequestBuilder<Drawable> builder = Glide.with(setting.context).load(setting.icon.url);
                        int placeholder = R.drawable.free_dialog_place_holder;
                        FreeDialogParam.FreeIcon freeIcon = setting.icon;
                        // Placeholder order: the icon's own placeholderRes, else the fill
                        // placeholder for FILL, else the default placeholder.
                        int placeholderRes = freeIcon.placeholderRes;
                        if (placeholderRes != 0) {
                            placeholder = placeholderRes;
                        } else if (freeIcon.style == FreeDialogParam.IconStyle.FILL) {
                            placeholder = R.drawable.free_dialog_place_holder_fill;
                        }
                        builder.placeholder(placeholder);
                        if (setting.icon.style == FreeDialogParam.IconStyle.FILL) {
                            int radius = DpUtil.dp2px(setting.context, setting.cornerRadius);
                            builder.transform(new RoundedCorners(radius));
                        }
                        builder.into(imageView);
                        param.showImage(imageView);
                    }
                    // -1 keeps the layout margin. The params type depends on which image view was
                    // chosen; anything that is not LinearLayout params is cast to RelativeLayout
                    // params.
                    if (setting.icon.topMargin != -1) {
                        if (imageView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                            ((LinearLayout.LayoutParams) imageView.getLayoutParams()).topMargin =
                                    DpUtil.dp2px(setting.context, setting.icon.topMargin);
                        } else {
                            ((RelativeLayout.LayoutParams) imageView.getLayoutParams()).topMargin =
                                    DpUtil.dp2px(setting.context, setting.icon.topMargin);
                        }
                    }
                }
                param.bindText(param.titleText, setting.title);
                param.bindText(param.messageText, setting.message);
            }

            // 弹窗背景
            Drawable backgroundDrawable = setting.backgroundDrawable;
            // A background drawable overrides both cornerRadii and backgroundColor.
            if (backgroundDrawable != null) {
                param.contentArea.setBackgroundDrawable(backgroundDrawable);
            } else {
                int[] cornerRadii = setting.cornerRadii;
                float topLeft;
                float topRight;
                float bottomRight;
                float bottomLeft;
                // cornerRadii holds dp values in the order top-left, top-right, bottom-right,
                // bottom-left and needs at least four entries.
                if (cornerRadii != null) {
                    topLeft = DpUtil.dp2px(setting.context, cornerRadii[0]);
                    topRight = DpUtil.dp2px(setting.context, setting.cornerRadii[1]);
                    bottomRight = DpUtil.dp2px(setting.context, setting.cornerRadii[2]);
                    bottomLeft = DpUtil.dp2px(setting.context, setting.cornerRadii[3]);
                } else {
                    topLeft = DpUtil.dp2px(setting.context, setting.cornerRadius);
                    topRight = topLeft;
                    bottomRight = topRight;
                    bottomLeft = bottomRight;
                }
                // RoundRectShape takes x/y radius pairs clockwise from top-left, so each corner is
                // repeated to make it circular.
                float[] radii = {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
                RoundRectShape shape = new RoundRectShape(radii, null, null);
                ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
                Paint paint = shapeDrawable.getPaint();
                int backgroundColor = setting.backgroundColor;
                // As an ARGB int, -1 is opaque white; resetBackgroundColor's 0 is fully
                // transparent.
                paint.setColor(backgroundColor == -1 ? -1 : backgroundColor);
                param.contentArea.setBackgroundDrawable(shapeDrawable);
                // The custom view gets its own shape. Its bottom corners are square when buttons
                // follow below: an 8 dp radius with two buttons gives 8, 8, 0, 0 dp.
                if (setting.customView != null) {
                    // 有按钮时自定义布局底部不做倒角
                    float[] customRadii = {topLeft, topLeft, topRight, topRight,
                            buttons.isEmpty() ? bottomRight : 0.0F, buttons.isEmpty() ? bottomRight : 0.0F,
                            buttons.isEmpty() ? bottomLeft : 0.0F, buttons.isEmpty() ? bottomLeft : 0.0F};
                    RoundRectShape customShape = new RoundRectShape(customRadii, null, null);
                    ShapeDrawable customDrawable = new ShapeDrawable(customShape);
                    Paint customPaint = customDrawable.getPaint();
                    int customColor = setting.backgroundColor;
                    customPaint.setColor(customColor != -1 ? customColor : -1);
                    setting.customView.setBackgroundDrawable(customDrawable);
                }
            }

            // 取消、按键、关闭与消失回调
            Dialog shownDialog = freeDialog.getDialog();
            shownDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    freeDialog.onCancel(dialogInterface);
                }
            });
            shownDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    return false;
                }
            });
            param.closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the close listener runs; with no listener the
                    // close button only dismisses.
                    freeDialog.dismiss();
                    if (setting.closeListener != null) {
                        setting.closeListener.onClose();
                    }
                }
            });
            shownDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    freeDialog.onDismiss(dialogInterface);
                }
            });
        }
    }

    @Override
    public final void show(@NonNull FragmentManager manager, String tag) {
        // TextUtils.isEmpty also catches null, so a missing tag becomes a fixed default tag.
        if (TextUtils.isEmpty(tag)) {
            tag = "__didi_FreeDialog";
        }
        super.show(manager, tag);
    }

    /**
     * Each option is written straight into one Setting instance. build() hands that same instance
     * to the dialog, so dialogs built from one Builder share it, and later changes show up until
     * onStart has applied it.
     */
    public static class Builder {
        public final FreeDialogParam.Setting setting;

        public Builder(@NonNull Context context) {
            setting = new FreeDialogParam.Setting();
            // This context is later used for inflation, Glide loads, colour lookups and dp
            // conversion.
            setting.context = context;
        }

        /**
         * 设置总体参数
         */
        public final void setWindow(FreeDialogParam.Window window) {
            // Replaces the whole window object. setGravity writes into it, so calling setWindow
            // after setGravity discards that gravity.
            setting.window = window;
        }

        public final Builder setTitle(FreeDialogParam.FreeText freeText) {
            setting.title = freeText;
            return this;
        }

        /**
         * 设置自定义布局，设置后不再显示图片、标题和文本
         */
        public final Builder setCustomView(View view) {
            setting.customView = view;
            return this;
        }

        /**
         * 设置文本
         */
        public final Builder setMessage(FreeDialogParam.FreeText freeText) {
            setting.message = freeText;
            return this;
        }

        /**
         * 便捷方法，设置文本内容，文本为空时先创建默认FreeText
         */
        public final Builder setMessage(CharSequence text) {
            // getMessage creates a default FreeText when none is set, so this never needs a prior
            // setMessage(FreeText).
            getMessage().text = text;
            return this;
        }

        /**
         * 设置文本的对齐方式（取值同 Gravity），文本为空时先创建默认FreeText
         */
        public final Builder setMessageGravity(int gravity) {
            getMessage().gravity = gravity;
            return this;
        }

        /**
         * 设置图片
         */
        public final Builder setIcon(FreeDialogParam.FreeIcon icon) {
            setting.icon = icon;
            return this;
        }

        /**
         * 便捷方法，设置标题文本，标题为空时先创建居中的默认FreeText
         */
        public final void setTitleText(CharSequence text) {
            if (setting.title == null) {
                // Only a title created here is centered; a FreeText passed to setTitle keeps its
                // own gravity.
                setting.title = new FreeDialogParam.FreeText.Builder().freeText;
                setting.title.gravity = Gravity.CENTER;
            }
            setting.title.text = text;
        }

        /**
         * 便捷方法，获取图片，可以直接修改，如果未设置，将返回默认属性的图片
         */
        public final FreeDialogParam.FreeIcon getIcon() {
            if (setting.icon == null) {
                // Creates the icon once; later calls return that same object, so edits made
                // through it reach the dialog.
                setting.icon = new FreeDialogParam.FreeIcon.Builder().freeIcon;
            }
            return setting.icon;
        }

        /**
         * 便捷方法，获取文本，可以直接修改，如果未设置，将返回默认属性的文本
         */
        public final FreeDialogParam.FreeText getMessage() {
            if (setting.message == null) {
                setting.message = new FreeDialogParam.FreeText.Builder().freeText;
            }
            return setting.message;
        }

        /**
         * 添加新按钮，允许重复添加已存在按钮
         */
        public final Builder addButton(FreeDialogParam.Button button) {
            // No duplicate check is made: adding the same Button twice inflates two button views.
            setting.buttons.add(button);
            return this;
        }

        /**
         * 便捷方法，按文字和点击回调添加按钮
         */
        public final Builder addButton(CharSequence text, FreeDialogParam.OnClickListener listener) {
            // Wraps the text and listener in a Button built with default properties.
            return addButton(new FreeDialogParam.Button.Builder(text).setClickListener(listener).build());
        }

        /**
         * 是否支持使用返回键/屏幕外取消弹窗
         */
        public final Builder setCancelable(boolean cancelable) {
            setting.cancelable = cancelable;
            return this;
        }

        /**
         * 按钮文字大小(sp)，按钮自身设置了大小时以按钮为准
         */
        public final Builder setTextSize(int sp) {
            setting.buttonTextSize = sp;
            return this;
        }

        /**
         * 按钮文字样式，取值同 Typeface.NORMAL / BOLD / ITALIC
         */
        public final Builder setTextStyle(int style) {
            setting.buttonTextStyle = style;
            return this;
        }

        /**
         * 弹窗在窗口中的位置，取值同 Gravity
         */
        public final Builder setGravity(int gravity) {
            // Writes into the current window object, so it must come after any setWindow call.
            setting.window.gravity = gravity;
            return this;
        }

        /**
         * 隐藏close按钮
         */
        public final void hideCloseButton() {
            setting.showCloseButton = false;
        }

        /**
         * 是否显示close按钮
         */
        public final Builder setCloseVisible(boolean visible) {
            setting.showCloseButton = visible;
            return this;
        }

        /**
         * 便捷方法，同{@link #setCornerRadius(int)}
         */
        public final Builder setCorner(@Dimension(unit = Dimension.DP) int radius) {
            // Does the same as setCornerRadius but returns the Builder so calls can be chained.
            setCornerRadius(radius);
            return this;
        }

        /**
         * 设置弹窗四个角的半径，会平等设置到四个角，如果想针对角进行个性化，可以调用{@link #setCornerRadii(int[])}，二者取其一即可
         */
        public final void setCornerRadius(@Dimension(unit = Dimension.DP) int radius) {
            // The value is in dp. It is ignored when cornerRadii or a background drawable is set,
            // except for FILL icon rounding, which always uses it.
            setting.cornerRadius = radius;
        }

        /**
         * 设置弹窗四个角半径，优先级高于{@link #setCornerRadius(int)}, 四个角的半径分别设置参数0、1、2、3
         */
        public final void setCornerRadii(int[] radii) {
            // Only indices 0 to 3 are read, each in dp.
            setting.cornerRadii = radii;
        }

        /**
         * 设置弹窗背景，设置后将覆盖掉{@link #setCornerRadius(int)}和{@link #setCornerRadii(int[])}的影响
         */
        public final void setBackgroundDrawable(Drawable drawable) {
            // The drawable is used as it is for contentArea, and the custom view then gets no
            // shape of its own.
            setting.backgroundDrawable = drawable;
        }

        /**
         * 便捷方法，将弹窗背景颜色置为0
         */
        public final void resetBackgroundColor() {
            // 0 in ARGB is fully transparent.
            setting.backgroundColor = 0;
        }

        /**
         * 将按钮组的顶部距离(TitleText最下方文本到下一部分按钮组的间距)置为0
         */
        public final void resetTopMargin() {
            // 0 rather than -1, so onStart really applies a zero margin instead of keeping the
            // layout's.
            setting.buttonTopMargin = 0;
        }

        /**
         * 按钮组的方向，如果设置成{@link FreeDialogParam.Orientation#AUTO}，会根据按钮长度自适应
         */
        public final void setOrientation(FreeDialogParam.Orientation orientation) {
            // With AUTO, onStart stacks the buttons vertically when any button's text is wider
            // than its share of the window width.
            setting.orientation = orientation;
        }

        /**
         * 设置关闭回调
         */
        public final void setOnCloseListener(FreeDialogParam.OnCloseListener closeListener) {
            // Called only from the close button, after the dialog is dismissed.
            setting.closeListener = closeListener;
        }

        /**
         * 构造一个Dialog
         */
        public final FreeDialog build() {
            // Each call makes a new fragment and new views but reuses this Builder's Setting. The
            // root is inflated with a null parent, so the XML root's layout params are not
            // applied.
            FreeDialog dialog = new FreeDialog();
            FreeDialogParam param = new FreeDialogParam();
            param.setting = setting;
            param.dialog = dialog;
            param.rootView = (ViewGroup) LayoutInflater.from(setting.context)
                    .inflate(R.layout.layout_common_free_dialog, null);
            param.customRoot = (FrameLayout) param.rootView.findViewById(R.id.fl_custom_root);
            param.insideImage = (ImageView) param.rootView.findViewById(R.id.image_inside);
            param.fillImage = (ImageView) param.rootView.findViewById(R.id.image_fill);
            param.floatImage = (ImageView) param.rootView.findViewById(R.id.image_float);
            param.closeView = param.rootView.findViewById(R.id.image_close);
            param.titleText = (TextView) param.rootView.findViewById(R.id.text_title);
            param.messageText = (TextView) param.rootView.findViewById(R.id.text_message);
            param.contentArea = (LinearLayout) param.rootView.findViewById(R.id.ll_title_content_area);
            param.buttonArea = (LinearLayout) param.rootView.findViewById(R.id.ll_btn_area_horizontal);
            // The fragment must get its param before it is shown, because onCreateView and onStart
            // read only this field.
            dialog.param = param;
            return dialog;
        }
    }
}
