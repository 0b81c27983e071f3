/*
 * Shows a full-screen dialog holding a bridged web view that loads the resource model's address.
 * onCreateView starts a loading animation, then checks WebView availability asynchronously. On
 * success it parses the arguments, checks the network, builds the web view and loads the page;
 * otherwise it closes. The page can read the model as JSON and ask to close. Closing is either
 * immediate or an animated shrink of the page and an oval background toward a point given by
 * IDialogOutService, and the dialog's visibility is reported to that service in onStart and
 * onDismiss.
 */
package com.didichuxing.publicservice.kingflower.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.onehybrid.container.FusionWebChromeClient;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.FusionWebViewClient;
import com.didi.onehybrid.util.Util;
import com.didichuxing.publicservice.general.AppUtils;
import com.didichuxing.publicservice.general.ConstantUtils;
import com.didichuxing.publicservice.kingflower.FusionWebViewWithBridge;
import com.didichuxing.publicservice.kingflower.IDialogOutService;
import com.didichuxing.publicservice.kingflower.response.LorreTroResModel;
import com.didichuxing.publicservice.kingflower.utils.ComponentLoadUtil;
import com.didichuxing.publicservice.kingflower.utils.TimelineManager;
import com.didichuxing.publicservice.kingflower.utils.TrackEventHelper;
import com.didichuxing.publicservice.resourcecontrol.utils.AssetWindowUtil;
import com.google.gson.Gson;
import com.zenvinia.rider.R;

import java.util.Locale;

/**
 * 资源推荐静态H5的页面
 */
public class LorreTroFullWebFragment extends PopupDialogFragment {

    private FrameLayout mWebLayout;

    /**
     * The oval is sized in initViews to the screen diagonal so it can cover the whole screen. For
     * example, 1080 x 1920 gives sqrt(1166400 + 3686400) ≈ 2202.
     */
    private ImageView mBgOval;
    //动画
    private IDialogOutService mAnimatorService;

    private int mBgOvalSize;
    private int mScreenWidth;
    private int mScreenHeight;

    private ImageView mLoadingView;

    /**
     * Set when an animated close starts so that later animated requests are ignored; onDismiss
     * clears it.
     */
    private boolean isAnimating;

    private FusionWebView mWebView;

    private LorreTroResModel mResModel;

    private String mWebUrl = "";

    private DialogInterface.OnKeyListener mKeyBackListener;

    private AnimationDrawable mAnimationDrawable;

    public static LorreTroFullWebFragment newInstance(Bundle arguments) {
        LorreTroFullWebFragment fragment = new LorreTroFullWebFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void setStyle() {
        setStyle(STYLE_NORMAL, R.style.DialogFullScreenTheme);
    }

    /**
     * FLAG_DIM_BEHIND stays set, but a dimAmount of 0 means the content behind is not darkened.
     */
    @Override
    protected void setWindowParams(WindowManager.LayoutParams params) {
        //取消背景透明度变化
        params.dimAmount = 0;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // With attachToRoot true, inflate returns rootContainer itself, so contentView is that
        // container and the lookups in initViews search its children.
        final View contentView = inflater.inflate(R.layout.asset_fragment_full_webview, rootContainer, true);

        initViews(contentView);

        // The callback runs later. assertClose calls parseArguments, which fills mResModel and
        // mWebUrl, so both are set before initWebView and loadUrl use them. If WebView is
        // unavailable, the && short-circuits and the arguments are never parsed.
        Util.isWebViewAvailableAsync(getActivity(), new Util.WebViewAvailableCallBack() {
            @Override
            public void call(boolean availble) {
                if (assertClose(availble)) {
                    close();
                    return;
                }

                initWebView(contentView);

                trackEventSW();

                AppUtils.log("webview , load  url = " + mWebUrl);

                mWebView.setBackgroundColor(0);
                mWebView.loadUrl(mWebUrl);
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The service is looked up on every onStart and may be null. Each use checks it except
        // getPoint in animationForClose, which relies on isUseAnimation having checked it.
        mAnimatorService = ComponentLoadUtil.getComponent(IDialogOutService.class);

        if (mAnimatorService != null) {
            mAnimatorService.setDialogVisible(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mKeyBackListener == null) {
            mKeyBackListener = new DialogInterface.OnKeyListener() {
                @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the key-up of Back is consumed, which turns Back into an animated close
                    // instead of the default dismiss. Other keys and the key-down return false.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        animationForClose(true);
                        return true;
                    }

                    return false;
                }
            };

            getDialog().setOnKeyListener(mKeyBackListener);
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        isAnimating = false;
        if (mAnimatorService != null) {
            mAnimatorService.setDialogVisible(false);
        }
    }

    private boolean assertClose(boolean availble) {
        // Returns true, meaning close, when WebView is unavailable, the arguments hold no model,
        // or the network check fails, tested in that order.
        return !(availble && parseArguments() && AppUtils.networkStatusOK(getActivity()));
    }

    private void initViews(View contentView) {
        mLoadingView = (ImageView) contentView.findViewById(R.id.common_loading_img);
        mWebLayout = (FrameLayout) contentView.findViewById(R.id.webview_layout);
        mBgOval = (ImageView) contentView.findViewById(R.id.img_oval_bg);

        mScreenWidth = AssetWindowUtil.getScreenWidth(getActivity());
        mScreenHeight = AssetWindowUtil.getScreenHeight(getActivity());

        // The cast requires the oval's parent to be a ConstraintLayout.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mBgOval.getLayoutParams();
        double X = Math.pow(mScreenWidth, 2);
        double Y = Math.pow(mScreenHeight, 2);
        mBgOvalSize = (int) Math.sqrt(X + Y);
        params.width = params.height = mBgOvalSize;

        mBgOval.setLayoutParams(params);

        setLoadingVisible(true);
    }

    private void initWebView(View contentView) {
        // activity is the inherited field. Without it no web view can be built, so the dialog
        // closes.
        if (activity == null) {
            close();
            return;
        }

        mWebView = new FusionWebViewWithBridge(activity) {
            // Gives the page the whole model as Gson JSON, or an empty string when no model was
            // parsed.
            @Override public String getDataFromH5() {
                if (mResModel == null) return "";
                Gson gson = new Gson();
                return gson.toJson(mResModel);
            }

            // The page may ask for the activity info to be refreshed before closing, with or
            // without the animation.
            @Override public void onCloseFromH5(boolean animation, boolean requestResourceFlower) {
                if (requestResourceFlower && mAnimatorService != null) {
                    mAnimatorService.refreshActivityInfo();
                }
                animationForClose(animation);
            }
        };

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mWebView.getLayoutParams();

        if (params == null) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        mWebView.setLayoutParams(params);
        mWebLayout.addView(mWebView);

        WebSettings webSettings = mWebView.getSettings();

        //开启JavaScript支持
        webSettings.setJavaScriptEnabled(true);

        webSettings.getUserAgentString();

        webSettings.setDomStorageEnabled(true);

        webSettings.setLoadsImagesAutomatically(true);

        mWebView.setWebViewClient(new FusionWebViewClient(mWebView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppUtils.log("shouldOverrideUrlLoading,url = " + url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                AppUtils.log("onPageStarted,url = " + url);
            }

            // Hiding the loading image here also allows animated closes, since isUseAnimation
            // requires it to be GONE.
            @Override
            public void onPageFinished(WebView view, String url) {
                AppUtils.log("onPageFinished");
                setLoadingVisible(false);
                TimelineManager.getsInstance().trackEventSW(mResModel);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                AppUtils.log("onReceivedError");
                setLoadingVisible(false);
                close();
            }
        });

        mWebView.setWebChromeClient(new FusionWebChromeClient(mWebView) {
            // Hides the built-in progress on every progress update without calling super.
            @Override public void onProgressChanged(WebView view, int newProgress) {
                mWebView.hiddenLoadProgress();
            }
        });
    }


    /**
     * Returns true only if the bundle holds the model key and it deserializes to a non-null model.
     * On success, mWebUrl takes the model's address.
     */
    private boolean parseArguments() {
        Bundle args = getArguments();

        if (args != null && args.containsKey(ConstantUtils.EXTRA_RESOURCE_MODEL)) {
            mResModel = (LorreTroResModel) args.getSerializable(ConstantUtils.EXTRA_RESOURCE_MODEL);

            if (mResModel == null) return false;

            mWebUrl = mResModel.address;
            return true;
        }

        return false;
    }


    private void animationForClose(boolean animation) {

        // A non-animated close skips the isAnimating guard and closes before tracking.
        if (!animation) {
            close();
            TimelineManager.getsInstance().checkTrackClose(mResModel);
            return;
        }

        if (isAnimating) {
            return;
        }

        // Tracking happens once per accepted animated request, before deciding whether the
        // animation can run, so the fallback closes below are also tracked.
        TimelineManager.getsInstance().checkTrackClose(mResModel);

        // Zero screen sizes are rejected because executeAnimationToClose divides by them.
        if (!isUseAnimation() || mScreenWidth == 0 || mScreenHeight == 0) {
            close();
            return;
        }

        Point point = mAnimatorService.getPoint(getContext(), mScreenWidth, mScreenHeight);

        // A missing point, or one without strictly positive coordinates, falls back to a plain
        // close.
        if (point == null || point.x <= 0 || point.y <= 0) {
            close();
            return;
        }

        isAnimating = true;

        AppUtils.log(String.format(Locale.getDefault(), "IDialogOutService fireworks [%d, %d]", point.x, point.y));

        executeAnimationToClose(point);
    }


    /**
     * The web layout shrinks about the target point taken as fractions of the screen. For example,
     * point (900, 1800) on 1080 x 1920 gives pivots 0.833 and 0.9375. The oval's pivot adds half
     * the excess of its size over the screen, which assumes it is centered on the screen. With
     * size 2202, px = (2202 - 1080) / 2 + 900 = 1461, giving a pivot of 1461 / 2202 ≈ 0.66.
     */
    private void executeAnimationToClose(Point point) {
        ScaleAnimation webScaleAnim = getScaleAnimation((float) point.x * 1 / mScreenWidth,
                (float) point.y * 1 / mScreenHeight);

        mWebLayout.startAnimation(webScaleAnim);

        float px = (float) (mBgOvalSize - mScreenWidth) / 2 + point.x;
        float py = (float) (mBgOvalSize - mScreenHeight) / 2 + point.y;

        float pivotX = px / mBgOvalSize;
        float pivotY = py / mBgOvalSize;

        AppUtils.log(String.format(Locale.getDefault(), "IDialogOutService bgOval [%f, %f]", pivotX, pivotY));

        ScaleAnimation scaleAnim = getScaleAnimation(pivotX, pivotY);

        AlphaAnimation alphaAnim = new AlphaAnimation(1f, 0f);
        alphaAnim.setDuration(400);
        alphaAnim.setInterpolator(new LinearInterpolator());

        AnimationSet animSet = new AnimationSet(true);
        animSet.addAnimation(scaleAnim);
        animSet.addAnimation(alphaAnim);
        // The oval starts 300 ms after the page shrink begins. It then scales to zero and fades
        // over 400 ms, ending at about 700 ms.
        animSet.setStartOffset(300);

        animSet.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {
            }

            // The dialog closes only when the delayed oval animation ends, after the page
            // animation has already finished.
            @Override public void onAnimationEnd(Animation animation) {
                close();
            }

            @Override public void onAnimationRepeat(Animation animation) {
            }
        });

        mBgOval.startAnimation(animSet);
    }

    private ScaleAnimation getScaleAnimation(float pivotX, float pivotY) {
        // Scales both axes from full size to zero about pivots given as fractions of the view's
        // own size, over 400 ms. fillAfter keeps the view at zero until close runs.
        ScaleAnimation scaleAnim = new ScaleAnimation(1f, 0f, 1f, 0f,
                Animation.RELATIVE_TO_SELF,
                pivotX,
                Animation.RELATIVE_TO_SELF,
                pivotY);

        scaleAnim.setInterpolator(new LinearInterpolator());
        scaleAnim.setDuration(400);
        scaleAnim.setFillBefore(true);
        scaleAnim.setFillAfter(true);

        return scaleAnim;
    }

    private boolean isUseAnimation() {
        // An animated close needs the page to have finished loading (loading image GONE), a
        // service instance, and the service's own flag.
        return mLoadingView.getVisibility() == View.GONE
                && mAnimatorService != null
                && mAnimatorService.isUseAnimation();
    }

    /**
     * Sends impression URLs and the show event as loading starts; TimelineManager.trackEventSW is
     * called separately in onPageFinished.
     */
    private void trackEventSW() {
        if (mResModel == null) return;

        TrackEventHelper.trackURL(mResModel.imp_tracks);
        TrackEventHelper.trackEventSW(mResModel.log_data);
    }

    private void setLoadingVisible(boolean visible){
        // The drawable is cached on first use. The loading image must hold an AnimationDrawable or
        // this cast fails.
        if(mAnimationDrawable == null){
            mAnimationDrawable = (AnimationDrawable)mLoadingView.getDrawable();
        }
        if(visible){
            mAnimationDrawable.start();
            mLoadingView.setVisibility(View.VISIBLE);
        }else{
            mAnimationDrawable.stop();
            mLoadingView.setVisibility(View.GONE);
        }
    }
}
