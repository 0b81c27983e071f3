/*
 * Wraps the inherited request options so that each chained call returns a GlideOptions instead of
 * a bare BaseRequestOptions. Every public override hands its arguments to a helper, which invokes
 * the superclass method with the same signature through super and casts the result to
 * GlideOptions. All helpers are private except applyOptions, which callers can use to merge
 * options without a cast. The class declares no fields, so all state sits in the inherited
 * options, and the methods impose no call order of their own.
 */
package com.zenvinia;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

// Request options whose setters return GlideOptions so calls can be chained.
public final class GlideOptions extends RequestOptions implements Cloneable {
    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions a(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return setSizeMultiplier(sizeMultiplier);
    }

    /**
     * An int argument such as a(2) picks this overload by exact match, while a(2f) picks the float
     * one and a(true) the boolean one.
     */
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
    public final BaseRequestOptions a(@NonNull Key key) {
        return setSignature(key);
    }

    /**
     * Because Option and Object are raw here, setOption infers Y as Object, so nothing at compile
     * time checks that value suits option.
     */
    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions a(@NonNull Option option, @NonNull Object value) {
        return setOption(option, value);
    }

    /**
     * Passing the raw Transformation where Transformation<Bitmap> is expected is an unchecked
     * conversion, so a transformation for another resource type compiles here.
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
     * The array is handed to the varargs helper as the varargs array itself, not wrapped in
     * another one; an empty array passes on as zero transformations.
     */
    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions a(@NonNull Transformation[] transformations) {
        return setTransformations(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions b(@DrawableRes int id) {
        return setFallbackResource(id);
    }

    /**
     * A bare b(null) does not compile, since it fits both b(Drawable) and b(BaseRequestOptions); a
     * cast such as b((Drawable) null) selects this overload.
     */
    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions b(@Nullable Drawable drawable) {
        return setDrawable(drawable);
    }

    /**
     * Delegates to the public applyOptions, which returns the narrower GlideOptions type for
     * callers that need it.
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
     * c(int) and c(int, int) reach different superclass overloads, super.c(size) and
     * super.c(width, height), through separate helpers.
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
     * clone and e share cloneOptions, so both return the superclass e result cast to GlideOptions;
     * CloneNotSupportedException is declared, yet cloneOptions declares no checked exception and
     * so cannot throw it.
     */
    @Override
    @CheckResult
    public final Object clone() throws CloneNotSupportedException {
        return cloneOptions();
    }

    @Override
    @CheckResult
    public final BaseRequestOptions e() {
        return cloneOptions();
    }

    /**
     * h through o each map one-to-one onto a private helper that calls the superclass method of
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

    @Override
    @NonNull
    public final BaseRequestOptions n() {
        return applySeventhOption();
    }

    @Override
    @NonNull
    public final BaseRequestOptions o() {
        return applyEighthOption();
    }

    /**
     * Each helper calls through super rather than this: a plain a(sizeMultiplier) would dispatch
     * back to the final override above and recurse until the stack overflows.
     */
    @CheckResult
    @NonNull
    private GlideOptions setSizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The cast succeeds only if the superclass hands back a GlideOptions; any other
        // BaseRequestOptions makes it throw ClassCastException.
        return (GlideOptions) super.a(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    private GlideOptions setBooleanFlag(boolean flag) {
        return (GlideOptions) super.a(flag);
    }

    @CheckResult
    @NonNull
    private GlideOptions setDiskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideOptions) super.a(strategy);
    }

    @CheckResult
    @NonNull
    private GlideOptions setPriority(@NonNull Priority priority) {
        return (GlideOptions) super.a(priority);
    }

    @CheckResult
    @NonNull
    private GlideOptions setDrawable(@Nullable Drawable drawable) {
        return (GlideOptions) super.b(drawable);
    }

    @CheckResult
    @NonNull
    private GlideOptions setDrawableResource(@DrawableRes int id) {
        return (GlideOptions) super.a(id);
    }

    @CheckResult
    @NonNull
    private GlideOptions setDrawableFallback(@Nullable Drawable drawable) {
        return (GlideOptions) super.c(drawable);
    }

    @CheckResult
    @NonNull
    private GlideOptions setFallbackResource(@DrawableRes int id) {
        return (GlideOptions) super.b(id);
    }

    @CheckResult
    @NonNull
    private GlideOptions setBooleanSetting(boolean flag) {
        return (GlideOptions) super.b(flag);
    }

    @CheckResult
    @NonNull
    private GlideOptions setOverrideSize(int width, int height) {
        return (GlideOptions) super.c(width, height);
    }

    @CheckResult
    @NonNull
    private GlideOptions setOverrideSizeSquare(int size) {
        return (GlideOptions) super.c(size);
    }

    @CheckResult
    @NonNull
    private GlideOptions setSignature(@NonNull Key signature) {
        return (GlideOptions) super.a(signature);
    }

    @CheckResult
    private GlideOptions cloneOptions() {
        return (GlideOptions) super.e();
    }

    /**
     * Y links the value type to the option for callers in this class, but the raw override above
     * reaches it with Y inferred as Object.
     */
    @CheckResult
    @NonNull
    private <Y> GlideOptions setOption(@NonNull Option<Y> option, @NonNull Y value) {
        return (GlideOptions) super.a(option, value);
    }

    @CheckResult
    @NonNull
    private GlideOptions setResourceClass(@NonNull Class<?> resourceClass) {
        return (GlideOptions) super.a(resourceClass);
    }

    @CheckResult
    @NonNull
    private GlideOptions setDownsample(@NonNull DownsampleStrategy strategy) {
        return (GlideOptions) super.a(strategy);
    }

    @CheckResult
    @NonNull
    private GlideOptions applyFirstOption() {
        return (GlideOptions) super.h();
    }

    @CheckResult
    @NonNull
    private GlideOptions applySecondOption() {
        return (GlideOptions) super.i();
    }

    @CheckResult
    @NonNull
    private GlideOptions applyThirdOption() {
        return (GlideOptions) super.j();
    }

    @CheckResult
    @NonNull
    private GlideOptions applyFourthOption() {
        return (GlideOptions) super.k();
    }

    @CheckResult
    @NonNull
    private GlideOptions applyFifthOption() {
        return (GlideOptions) super.l();
    }

    @CheckResult
    @NonNull
    private GlideOptions setTransformation(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.a(transformation);
    }

    @SafeVarargs
    @CheckResult
    @NonNull
    private GlideOptions setTransformations(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideOptions) super.a(transformations);
    }

    @CheckResult
    @NonNull
    private GlideOptions applySixthOption() {
        return (GlideOptions) super.m();
    }

    /**
     * The one public helper: b(BaseRequestOptions) reaches the superclass b through it, and
     * callers can call it directly to keep the GlideOptions type.
     */
    @CheckResult
    @NonNull
    public final GlideOptions applyOptions(@NonNull BaseRequestOptions<?> options) {
        return (GlideOptions) super.b(options);
    }

    @NonNull
    private GlideOptions applySeventhOption() {
        return (GlideOptions) super.n();
    }

    @NonNull
    private GlideOptions applyEighthOption() {
        return (GlideOptions) super.o();
    }
}
