/*
 * A dialog whose content sits in a LinearLayout driven by a BottomSheetBehavior, so it slides up
 * on show and animates down before closing. cancel and dismiss work in two passes: the first call
 * records which was requested and sets the behavior to HIDDEN. The behavior callback then calls
 * the matching method again once the sheet is hidden, and that second call reaches the base
 * dialog. Content goes in through the addContentView overloads only, because every setContentView
 * override throws. Dragging is disabled, so the sheet moves only through setState calls.
 */
package com.didi.address.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.didi.address.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class MBottomSheet extends AppCompatDialog {

    /**
     * Created in the constructor and attached to rootLayout through its CoordinatorLayout layout
     * params.
     */
    public final MBottomSheetBehavior<LinearLayout> behavior;

    /**
     * Mirrors the dialog's cancelable setting and is copied into the behavior's hideable flag.
     */
    public boolean cancelable = true;

    public boolean canceledOnTouchOutside = true;

    public final LinearLayout rootLayout;

    public OnBottomSheetShowListener showListener;

    public static class MBottomSheetBehavior<V extends ViewGroup> extends BottomSheetBehavior<V> {
        /**
         * When this is false, the three overrides below refuse touch and nested scroll, so the
         * user cannot drag the sheet.
         */
        public boolean allowDrag = true;

        public void setAllowDrag(boolean allowDrag) {
            this.allowDrag = allowDrag;
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
            if (!allowDrag) {
                return false;
            }
            return super.onInterceptTouchEvent(parent, child, event);
        }

        @Override
        public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
            if (!allowDrag) {
                return false;
            }
            return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
        }

        @Override
        public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
            if (!allowDrag) {
                return false;
            }
            return super.onTouchEvent(parent, child, event);
        }
    }

    public MBottomSheet(Context context) {
        super(context, R.style.DolphinPoiSelector_BottomSheet);
        ViewGroup rootView;
        // Window features must be requested before any content view is set, which happens at the
        // end of the constructor.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = (ViewGroup) View.inflate(context, R.layout.dolphin_widget_bottom_sheet_dialog,null);
        // 提供背景 view 与 模态内容 view
        rootLayout = rootView.findViewById(R.id.bottom_sheet_root);
        // 生成 instance 行为对象
        behavior = new MBottomSheetBehavior<>();
        // 禁止关联在一起的 view通过拖动事件
        behavior.setAllowDrag(false);
        // 是否可隐藏
        behavior.setHideable(cancelable);
        // The callback finishes the two-pass close.
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // 滑动回调暂不开放
            }

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Reaching HIDDEN calls cancel or dismiss again, which now take their super
                // branch. A hide that neither method requested, for example setState from a caller
                // of getBehavior, is treated as a cancel.
                if (newState == MBottomSheetBehavior.STATE_HIDDEN) {
                    if (cancelRequested) {
                        cancel();
                    } else if (dismissRequested) {
                        dismiss();
                    } else {
                        cancel();
                    }
                }
            }
        });
        // peek 高度为 0
        behavior.setPeekHeight(0);
        // 跳过 collapsed 状态, 直接 已打开
        behavior.setSkipCollapsed(true);
        // 关联关系
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) rootLayout.getLayoutParams();
        // The cast requires rootLayout's parent in the inflated layout to be a CoordinatorLayout.
        // Without this link the behavior never controls the sheet.
        layoutParams.setBehavior(behavior);

        // 设置点击外部事件
        rootView.findViewById(R.id.touch_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside taps cancel only when cancelable and canceledOnTouchOutside are both
                // true and the dialog is showing.
                if (cancelable && isShowing() && canceledOnTouchOutside) {
                    cancel();
                }
            }
        });

        // 拦截点击事件溯源
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch that reaches the sheet and is not taken by its children is consumed
                // here, so it is not dispatched further.
                return true;
            }
        });
        // The base method is used because this class's own setContentView overrides throw.
        super.setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 外部是否触发 cancel@dismiss
     */
    public boolean cancelRequested = false;
    /**
     * Set by the first pass of cancel or dismiss and read by the HIDDEN callback. Both flags are
     * reset in show and in the final pass.
     */
    public boolean dismissRequested = false;

    @Override
    public void cancel() {
        if (behavior.getState() != MBottomSheetBehavior.STATE_HIDDEN) {
            cancelRequested = true;
            // The behavior refuses HIDDEN while not hideable, so hideable is forced on even when
            // cancelable is false. onStart restores it on the next show.
            behavior.setHideable(true);
            // 走动画效果
            behavior.setState(MBottomSheetBehavior.STATE_HIDDEN);
        } else {
            cancelRequested = false;
            // Dialog.cancel calls dismiss, which finds the state already HIDDEN and goes straight
            // to the base dismiss.
            super.cancel();
        }
    }

    @Override
    public void dismiss() {
        if (behavior.getState() != MBottomSheetBehavior.STATE_HIDDEN) {
            dismissRequested = true;
            behavior.setHideable(true);
            // 走动画效果
            behavior.setState(MBottomSheetBehavior.STATE_HIDDEN);
        } else {
            dismissRequested = false;
            super.dismiss();
        }
    }

    public MBottomSheetBehavior getBehavior() {
        return behavior;
    }

    public LinearLayout getRootView() {
        return rootLayout;
    }

    public interface OnBottomSheetShowListener {
        void onShow();
    }

    @Override
    public void addContentView(@NonNull View view, ViewGroup.LayoutParams params) {
        // Only this ViewGroup.LayoutParams overload is blocked. A call whose params are typed as
        // LinearLayout.LayoutParams resolves to the public overload further down.
        throw new IllegalStateException("Use addContentView(View, LinearLayout.LayoutParams) for replacement");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Re-requests insets so rootLayout receives them after the window flags change.
        ViewCompat.requestApplyInsets(rootLayout);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A sheet left HIDDEN by an earlier close is reset to COLLAPSED, which has zero height
        // because peek is 0. show then expands it from there. Hideable is restored from cancelable
        // because the close path forced it to true.
        if (behavior.getState() == MBottomSheetBehavior.STATE_HIDDEN) {
            behavior.setState(MBottomSheetBehavior.STATE_COLLAPSED);
            behavior.setHideable(cancelable);
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable;
            behavior.setHideable(cancelable); // 是否可以关闭 dialog
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        super.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Turning outside-cancel on also sets cancelable and the behavior's hideable flag.
        if (canceledOnTouchOutside && !cancelable) {
            cancelable = true;
            behavior.setHideable(true);
        }
        // Turning outside-cancel off leaves cancelable as it was.
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    @Override
    public void setContentView(@NonNull View view) {
        throw new IllegalStateException("Use addContentView(View, LinearLayout.LayoutParams) for replacement");
    }

    public void setOnBottomSheetShowListener(OnBottomSheetShowListener listener) {
        this.showListener = listener;
    }

    @Override
    public void show() {
        super.show();
        // The listener fires as soon as the window is shown, before the sheet has expanded.
        if (showListener != null) {
            showListener.onShow();
        }
        if (behavior.getState() != MBottomSheetBehavior.STATE_EXPANDED) {
            // Expansion is posted to the next animation frame so the sheet slides up after the
            // dialog window appears.
            rootLayout.postOnAnimation(new Runnable() {
                @Override
                public void run() {
                    behavior.setState(MBottomSheetBehavior.STATE_EXPANDED);
                }
            });
        }

        cancelRequested = false;
        dismissRequested = false;
    }

    @Override
    public void setContentView(int layoutResId) {
        throw new IllegalStateException("Use addContentView(int) for replacement");
    }

    @Override
    public void setContentView(@NonNull View view, ViewGroup.LayoutParams params) {
        throw new IllegalStateException("Use addContentView(View, LinearLayout.LayoutParams) for replacement");
    }

    public void addContentView(@NonNull View view) {
        // Views are appended below earlier content at full width and wrapped height.
        rootLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void addContentView(@NonNull View view, LinearLayout.LayoutParams params) {
        rootLayout.addView(view, params);
    }

    public void addContentView(@LayoutRes int layoutResId) {
        LayoutInflater layoutInflater = LayoutInflater.from(rootLayout.getContext());
        // attachToRoot true adds the inflated views to rootLayout and resolves their layout params
        // against it.
        layoutInflater.inflate(layoutResId, rootLayout, true);
    }
}
