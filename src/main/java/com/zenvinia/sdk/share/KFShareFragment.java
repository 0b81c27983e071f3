/*
 * Share panel dialog. onCreateView inflates the layout and reads the share entries from the
 * arguments: a ShareInfo, converted to a list, or else a serialized ShareList. It splits the
 * entries into pages of ShareFragmentView inside a ViewPager, and adds a dot indicator when there
 * are two or more pages. The cancel button and the Back key both call slideOutAndDismiss. That
 * method plays a slide-out animation on the bottom layout and dismisses only when it ends.
 * SharePageChangeListener recolours the dots as pages change.
 */
package com.zenvinia.sdk.share;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.didi.onekeyshare.ShareConfig;
import com.didi.onekeyshare.entity.ShareInfo;
import com.didi.onekeyshare.util.ShareConvertCompat;
import com.didi.onekeyshare.view.fragment.ShareFragment;
import com.didi.onekeyshare.view.fragment.ShareFragmentView;
import com.zenvinia.passenger.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class KFShareFragment extends ShareFragment {
    /**
     * Set in onCreateView; slideOutAndDismiss animates it, so that method only works once the view
     * exists.
     */
    public ShareBottomLinearLayout bottomLayout;

    public ViewPager viewPager;
    public ViewGroup dotLayout;
    public View cancelButton;
    /**
     * One dot per page, created only when there are two or more pages and a context is available;
     * otherwise it stays null.
     */
    public ImageView[] dots;
    public boolean isLandscape;
    /**
     * True from the start of the slide-out until it ends, so repeated taps or Back presses start
     * only one animation.
     */
    public boolean isDismissing;

    /**
     * Entries per page: onCreateView sets 12 in landscape and then 16 once entries exist, and 8 in
     * portrait.
     */
    public int pageSize = 8;

    public final void slideOutAndDismiss(){
        if(isDismissing) return;
        isDismissing = true;
        ShareConfig.instance.getClass();
        ShareBottomLinearLayout bottomLayout = this.bottomLayout;
        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isDismissing = false;
                dismissAllowingStateLoss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
        // The dialog is dismissed in onAnimationEnd, so the panel stays visible until the
        // slide-out finishes.
        Animation animation = AnimationUtils.loadAnimation(bottomLayout.getContext(), R.anim.share_dialog_slide_out);
        animation.setAnimationListener(listener);
        bottomLayout.startAnimation(animation);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_kf_share_dialog, container);
        viewPager = view.findViewById(R.id.view_pager);
        bottomLayout = view.findViewById(R.id.kf_share_bottom_root);
        dotLayout = view.findViewById(R.id.layout_dot);
        cancelButton = view.findViewById(R.id.share_cancel_button);
        cancelButton.setOnClickListener(v -> slideOutAndDismiss());

        int orientation = this.getResources().getConfiguration().orientation;
        // 2 is Configuration.ORIENTATION_LANDSCAPE.
        if (orientation == 2) {
            pageSize = 12;
            isLandscape = true;
        } else {
            pageSize = 8;
            isLandscape = false;
        }
        ArrayList<View> viewList = new ArrayList<>();
        // A ShareInfo argument takes priority; the ShareList argument is read only when ShareInfo
        // is absent.
        ShareInfo shareInfo = (ShareInfo) this.getArguments().getSerializable("ShareInfo");
        List shareList;
        if (shareInfo == null) {
            shareList = (ArrayList) this.getArguments().getSerializable("ShareList");
        } else {
            shareList = ShareConvertCompat.convert(shareInfo);
        }
        if(shareList != null) {
            int pageNumber;
            if (this.isLandscape) {
                this.pageSize = 16;
                // Landscape pages hold 16 entries: 20 entries give ceil(20/16) = 2 pages, holding
                // 16 and 4.
                pageNumber = (int) Math.ceil((float) shareList.size() / 16.0F);
            } else {
                // Portrait keeps pageSize 8: 20 entries give ceil(20/8) = 3 pages.
                pageNumber = (int) Math.ceil((float) shareList.size() / 8.0F);
            }

            for (int i = 0; i < pageNumber; ++i) {
                // The end index is clamped to the list size, so the last page holds the remainder:
                // with 20 entries and pageSize 8, page 2 covers indices 16 to 20. subList returns
                // a view backed by shareList.
                List subData = shareList.subList(i * this.pageSize, (i + 1) * this.pageSize > shareList.size() ? shareList.size() : (i + 1) * this.pageSize);
                ShareFragmentView shareFragmentView = new ShareFragmentView(this.getActivity(), this.isLandscape, i, 0);
                shareFragmentView.setShareInfo(subData);
                // The fragment itself receives share clicks from every page.
                shareFragmentView.setShareListener(this);
                viewList.add(shareFragmentView);
            }
            // With a single page, or no entries, there are no dots and no page listener.
            if (viewList.size() > 1) {
                this.dots = new ImageView[viewList.size()];
                // Sizes are 5x5 raw pixels with a 15-pixel left gap, not dp.
                ViewGroup.MarginLayoutParams layout = new LinearLayout.LayoutParams(5, 5);
                layout.setMargins(15, 0, 0, 0);
                // Without a context neither the page indicator nor the adapter is set up
                if (this.getContext() != null) {
                    Resources resources = this.getContext().getResources();

                    for (int i = 0; i < viewList.size(); ++i) {
                        ImageView imageView = new ImageView(this.getActivity());
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(5, 5));
                        imageView.setScaleType(ImageView.ScaleType.CENTER);
                        // The first dot starts highlighted to match the ViewPager's initial page
                        // 0.
                        if (i == 0) {
                            imageView.setBackgroundColor(resources.getColor(R.color.kf_color_primary));
                        } else {
                            imageView.setBackgroundColor(0xFF666666);
                        }

                        this.dots[i] = imageView;
                        // The shared margin params passed here replace the params set on the dot
                        // above, so every dot gets the 15-pixel left margin.
                        dotLayout.addView(imageView, layout);
                    }

                    viewPager.setOnPageChangeListener(new SharePageChangeListener());
                    viewPager.setAdapter(new ShareViewAdapter(viewList));
                }
            } else {
                viewPager.setAdapter(new ShareViewAdapter(viewList));
            }
        }

        Dialog dialog = this.getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener((d, keyCode, event) -> {
                // Back slides the panel out instead of closing the dialog at once.
                if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == android.view.KeyEvent.ACTION_UP) {
                    slideOutAndDismiss();
                    return true;
                }
                // Back key-down also returns true, so the dialog's own Back handling never runs;
                // other keys pass through.
                return keyCode == android.view.KeyEvent.KEYCODE_BACK;
            });
        }

        return view;

    }

    /**
     * Inner class reading the fragment's dots; it is attached only after dots were created, so
     * dots is non-null when it runs.
     */
    public class SharePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public final void onPageSelected(int position) {
            Context context = getContext();
            if (context == null) return;

            Resources resources = context.getResources();
            // Each pass highlights the dot at position and greys dot i unless it is that one, so
            // after the loop only the selected dot is highlighted.
            for (int i = 0; i < dots.length; i ++) {
                dots[position].setBackgroundColor(resources.getColor(R.color.kf_color_primary));
                if (position != i) {
                    dots[i].setBackgroundColor(0xFF666666);
                }
            }
        }

        @Override
        public final void onPageScrollStateChanged(int state) {
        }
    }
}
