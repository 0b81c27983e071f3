/*
 * Extends the raw RequestBuilder so that every chained call returns a GlideRequest typed by
 * TranscodeType. Each public override passes its arguments to a private helper, which invokes the
 * superclass method with the same signature through super and casts the raw result to
 * GlideRequest, an unchecked step. Instances come from two constructors: the package-private one
 * taking Glide, RequestManager, a class and a Context, and a private one that asFileRequest uses
 * to derive a File request from this builder before applying the inherited field a to it. No
 * fields are declared here.
 */
package com.zenvinia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

// Request builder whose option and load methods return GlideRequest so calls can be chained.
public class GlideRequest<TranscodeType> extends RequestBuilder implements Cloneable {
    /**
     * a(), e() and clone() all route to cloneRequest and so return the same kind of copy; clone
     * alone is not final and may be overridden by a subclass.
     */
    @Override
    @CheckResult
    public final RequestBuilder a() {
        return cloneRequest();
    }

    /**
     * A bare a(null) does not compile: null fits Bitmap, Drawable, Uri, File, String, URL, byte[],
     * Object and the other reference overloads with no single most specific one, so cast it, as in
     * a((Uri) null).
     */
    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder a(@Nullable Bitmap bitmap) {
        return loadBitmap(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder a(@Nullable Drawable drawable) {
        return loadDrawable(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder a(@Nullable Uri uri) {
        return loadUri(uri);
    }

    /**
     * Passes a raw TransitionOptions to a helper whose parameter requires a transition for
     * TranscodeType or a supertype, so that bound is not checked for callers of this override.
     */
    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder a(@NonNull TransitionOptions options) {
        return setTransitionOptions(options);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder a(@NonNull BaseRequestOptions options) {
        return applyOptions(options);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder a(@Nullable RequestListener listener) {
        return setRequestListener(listener);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder a(@Nullable File file) {
        return loadFile(file);
    }

    /**
     * Only an Integer argument lands here: a(5) with an int resolves to a(int) by exact match
     * before boxing is tried, so it reaches setDrawableResource instead of loadResourceId.
     */
    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder a(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return loadResourceId(resourceId);
    }

    /**
     * Overload choice uses the argument's declared type: an expression typed as Object comes here
     * even when it holds a String, while one typed as String goes to a(String).
     */
    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder a(@Nullable Object model) {
        return loadModel(model);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder a(@Nullable String string) {
        return loadString(string);
    }

    @Override
    @Deprecated
    @CheckResult
    public final RequestBuilder a(@Nullable URL url) {
        return loadUrl(url);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder a(@Nullable byte[] model) {
        return loadBytes(model);
    }

    /**
     * These option overrides mirror GlideOptions: each declares BaseRequestOptions as its return
     * type while the helper behind it returns a GlideRequest.
     */
    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions a(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return setSizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions a(@DrawableRes int id) {
        return setDrawableResource(id);
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions a(@NonNull Priority priority) {
        return setPriority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions a(@NonNull Key signature) {
        return setSignature(signature);
    }

    /**
     * With raw Option and Object, setOption infers T as Object, so nothing at compile time ties
     * value to the option's type.
     */
    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions a(@NonNull Option option, @NonNull Object value) {
        return setOption(option, value);
    }

    /**
     * Handing the raw Transformation to a Transformation<Bitmap> parameter is an unchecked
     * conversion, so transformations for other types compile.
     */
    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions a(@NonNull Transformation transformation) {
        return setTransformation(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions a(@NonNull DiskCacheStrategy strategy) {
        return setDiskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions a(@NonNull DownsampleStrategy strategy) {
        return setDownsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions a(@NonNull Class resourceClass) {
        return setResourceClass(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions a(boolean flag) {
        return setBooleanFlag(flag);
    }

    /**
     * The array is passed on as the varargs array itself, so no new generic array is created at
     * this call.
     */
    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions a(@NonNull Transformation[] transformations) {
        return setTransformations(transformations);
    }

    /**
     * b(RequestListener) uses addRequestListener and a(RequestListener) uses setRequestListener,
     * which call different superclass methods, b and a.
     */
    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder b(@Nullable RequestListener listener) {
        return addRequestListener(listener);
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions b(@DrawableRes int id) {
        return setFallbackResource(id);
    }

    /**
     * b(null) does not compile, since null fits b(Drawable), b(RequestListener) and
     * b(BaseRequestOptions); cast it to choose one.
     */
    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions b(@Nullable Drawable drawable) {
        return setDrawable(drawable);
    }

    /**
     * Shares applyOptions with a(BaseRequestOptions), so both end in the same superclass call.
     */
    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions b(@NonNull BaseRequestOptions options) {
        return applyOptions(options);
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions b(boolean flag) {
        return setBooleanSetting(flag);
    }

    /**
     * c(size) and c(width, height) go through separate helpers to different superclass c
     * overloads.
     */
    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions c(int size) {
        return setOverrideSizeSquare(size);
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions c(int width, int height) {
        return setOverrideSize(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions c(@Nullable Drawable drawable) {
        return setDrawableFallback(drawable);
    }

    /**
     * CloneNotSupportedException is declared, but cloneRequest declares no checked exception and
     * so cannot throw it.
     */
    @Override
    @CheckResult
    public Object clone() throws CloneNotSupportedException {
        return cloneRequest();
    }

    /**
     * Protected, so reachable from subclasses and this package; returns the File request that
     * asFileRequest derives from this builder.
     */
    @Override
    @CheckResult
    @NonNull
    protected final RequestBuilder d() {
        return asFileRequest();
    }

    @Override
    @CheckResult
    public final BaseRequestOptions e() {
        return cloneRequest();
    }

    /**
     * h through m each map one-to-one onto a private helper that calls the superclass method of
     * the same name with no arguments.
     */
    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions h() {
        return applyFirstOption();
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions i() {
        return applySecondOption();
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions j() {
        return applyThirdOption();
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions k() {
        return applyFourthOption();
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions l() {
        return applyFifthOption();
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions m() {
        return applySixthOption();
    }

    /**
     * Called only by asFileRequest, which passes File.class and this builder as other.
     */
    private GlideRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * This constructor is package-private, so only code in com.zenvinia can construct a request
     * through it.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class transcodeClass, @NonNull Context context) {
        // Because transcodeClass is raw, the compiler does not tie it to TranscodeType, so nothing
        // checks that a GlideRequest<X> is built with X.class.
        super(glide, requestManager, transcodeClass, context);
    }

    @CheckResult
    @NonNull
    private GlideRequest<File> asFileRequest() {
        // applyOptions is invoked on the new File request, passing the inherited field a; the
        // method returns whatever that call returns.
        return new GlideRequest<>(File.class, this).applyOptions(a);
    }

    /**
     * Calls through super, since a plain a(sizeMultiplier) would dispatch back to the final
     * override and recurse until the stack overflows; the raw GlideRequest cast makes the generic
     * return an unchecked assignment, and a non-GlideRequest result throws ClassCastException.
     */
    @CheckResult
    @NonNull
    private GlideRequest<TranscodeType> setSizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (GlideRequest) super.a(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    private GlideRequest<TranscodeType> setBooleanFlag(boolean flag) {
        return (GlideRequest) super.a(flag);
    }

    @CheckResult
    @NonNull
    private GlideRequest<TranscodeType> setDiskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequest) super.a(strategy);
    }

    @CheckResult
    @NonNull
    private GlideRequest<TranscodeType> setPriority(@NonNull Priority priority) {
        return (GlideRequest) super.a(priority);
    }

    @CheckResult
    @NonNull
    private GlideRequest<TranscodeType> setDrawable(@Nullable Drawable drawable) {
        return (GlideRequest) super.b(drawable);
    }

    @CheckResult
    @NonNull
    private GlideRequest<TranscodeType> setDrawableResource(@DrawableRes int id) {
        return (GlideRequest) super.a(id);
    }

    @CheckResult
    @NonNull
    private GlideRequest<TranscodeType> setDrawableFallback(@Nullable Drawable drawable) {
        return (GlideRequest) super.c(drawable);
    }

    @CheckResult
    @NonNull
    private GlideRequest<TranscodeType> setFallbackResource(@DrawableRes int id) {
        return (GlideRequest) super.b(id);
    }

    @CheckResult
    @NonNull
    private GlideRequest<TranscodeType> setBooleanSetting(boolean flag) {
        return (GlideRequest) super.b(flag);
    }

    @CheckResult
    @NonNull
    private GlideRequest<TranscodeType> setOverrideSize(int width, int height) {
        return (GlideRequest) super.c(width, height);
    }

    @CheckResult
    @NonNull
    private GlideRequest<TranscodeType> setOverrideSizeSquare(int size) {
        return (GlideRequest) super.c(size);
    }

    @CheckResult
    @NonNull
    private GlideRequest<TranscodeType> setSignature(@NonNull Key signature) {
        return (GlideRequest) super.a(signature);
    }

    /**
     * T ties value to option for direct callers, but the raw override reaches it with T inferred
     * as Object.
     */
    @CheckResult
    @NonNull
    private <T> GlideRequest<TranscodeType> setOption(@NonNull Option<T> option, @NonNull T value) {
        return (GlideRequest) super.a(option, value);
    }

    @CheckResult
    @NonNull
    private GlideRequest<TranscodeType> setResourceClass(@NonNull Class<?> resourceClass) {
        return (GlideRequest) super.a(resourceClass);
    }

    @CheckResult
    @NonNull
    private GlideRequest<TranscodeType> setDownsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequest) super.a(strategy);
    }

    @CheckResult
    @NonNull
    private GlideRequest<TranscodeType> applyFirstOption() {
        return (GlideRequest) super.h();
    }

    @CheckResult
    @NonNull
    private GlideRequest<TranscodeType> applySecondOption() {
        return (GlideRequest) super.i();
    }

    @CheckResult
    @NonNull
    private GlideRequest<TranscodeType> applyThirdOption() {
        return (GlideRequest) super.j();
    }

    @CheckResult
    @NonNull
    private GlideRequest<TranscodeType> applyFourthOption() {
        return (GlideRequest) super.k();
    }

    @CheckResult
    @NonNull
    private GlideRequest<TranscodeType> applyFifthOption() {
        return (GlideRequest) super.l();
    }

    @CheckResult
    @NonNull
    private GlideRequest<TranscodeType> setTransformation(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest) super.a(transformation);
    }

    @CheckResult
    @NonNull
    private GlideRequest<TranscodeType> setTransformations(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequest) super.a(transformations);
    }

    @CheckResult
    @NonNull
    private GlideRequest<TranscodeType> applySixthOption() {
        return (GlideRequest) super.m();
    }

    /**
     * Calls the superclass a with the options; a(BaseRequestOptions), b(BaseRequestOptions) and
     * asFileRequest all depend on it.
     */
    @CheckResult
    @NonNull
    private GlideRequest<TranscodeType> applyOptions(@NonNull BaseRequestOptions<?> options) {
        return (GlideRequest) super.a(options);
    }

    @CheckResult
    @NonNull
    private GlideRequest<TranscodeType> setTransitionOptions(@NonNull TransitionOptions<?, ? super TranscodeType> options) {
        return (GlideRequest) super.a(options);
    }

    /**
     * Calls the superclass a with the listener, while addRequestListener below calls the
     * superclass b; the two stay separate paths.
     */
    @CheckResult
    @NonNull
    private GlideRequest<TranscodeType> setRequestListener(@Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequest) super.a(requestListener);
    }

    @CheckResult
    @NonNull
    private GlideRequest<TranscodeType> addRequestListener(@Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequest) super.b(requestListener);
    }

    /**
     * Each load helper keeps its own static parameter type, so super.a resolves at compile time to
     * the matching overload: loadString passes a String and reaches super.a(String), not
     * super.a(Object).
     */
    @CheckResult
    @NonNull
    private GlideRequest<TranscodeType> loadModel(@Nullable Object model) {
        return (GlideRequest) super.a(model);
    }

    @CheckResult
    @NonNull
    private GlideRequest<TranscodeType> loadBitmap(@Nullable Bitmap bitmap) {
        return (GlideRequest) super.a(bitmap);
    }

    @CheckResult
    @NonNull
    private GlideRequest<TranscodeType> loadDrawable(@Nullable Drawable drawable) {
        return (GlideRequest) super.a(drawable);
    }

    @CheckResult
    @NonNull
    private GlideRequest<TranscodeType> loadString(@Nullable String string) {
        return (GlideRequest) super.a(string);
    }

    @CheckResult
    @NonNull
    private GlideRequest<TranscodeType> loadUri(@Nullable Uri uri) {
        return (GlideRequest) super.a(uri);
    }

    @CheckResult
    @NonNull
    private GlideRequest<TranscodeType> loadFile(@Nullable File file) {
        return (GlideRequest) super.a(file);
    }

    @CheckResult
    @NonNull
    private GlideRequest<TranscodeType> loadResourceId(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (GlideRequest) super.a(resourceId);
    }

    @Deprecated
    @CheckResult
    private GlideRequest<TranscodeType> loadUrl(@Nullable URL url) {
        return (GlideRequest) super.a(url);
    }

    @CheckResult
    @NonNull
    private GlideRequest<TranscodeType> loadBytes(@Nullable byte[] model) {
        return (GlideRequest) super.a(model);
    }

    /**
     * Shared by a(), e() and clone(); super.a() here is the no-argument overload, distinct from
     * the one-argument load calls, and without super it would call the final a() and loop.
     */
    @CheckResult
    private GlideRequest<TranscodeType> cloneRequest() {
        return (GlideRequest) super.a();
    }
}
