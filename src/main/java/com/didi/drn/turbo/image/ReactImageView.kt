/*
 * Shows images loaded through Glide inside a React Native view, and maps JS props onto that view.
 * Each setter only records its value and, when something changed, raises needsUpdate. The
 * manager's onAfterUpdateTransaction, onSizeChanged and onAttachedToWindow then call
 * maybeUpdateView. That method picks a source, builds Glide options (placeholder, blur and tile
 * transforms, cache policy) and starts a load into the view. When load events are enabled, one
 * RequestListener reports load, error and loadEnd, and maybeUpdateView reports loadStart; borders
 * and backgrounds go through BackgroundStyleApplicator.
 */
package com.didi.drn.turbo.image

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Shader.TileMode
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.didi.drn.turbo.image.blur.BlurTransformation
import com.didi.drn.turbo.image.tile.TileTransformation
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.modules.fresco.ImageCacheControl
import com.facebook.react.uimanager.BackgroundStyleApplicator
import com.facebook.react.uimanager.LengthPercentage
import com.facebook.react.uimanager.LengthPercentageType
import com.facebook.react.uimanager.PixelUtil
import com.facebook.react.uimanager.UIManagerHelper
import com.facebook.react.uimanager.style.BorderRadiusProp
import com.facebook.react.uimanager.style.LogicalEdge
import com.facebook.react.views.image.GlobalImageLoadListener
import com.facebook.react.views.image.ImageLoadEvent
import com.facebook.react.views.image.ImageResizeMethod
import com.facebook.react.views.image.ImageResizeMode
import com.facebook.react.views.image.glide.util.isLocalContentUri
import com.facebook.react.views.image.glide.util.isLocalFileUri
import com.facebook.react.views.imagehelper.ImageSource
import com.facebook.react.views.imagehelper.MultiSourceHelper
import com.facebook.react.views.imagehelper.ResourceDrawableIdHelper
import kotlin.math.abs
import android.graphics.Color
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.uimanager.annotations.ReactPropGroup

/**
 * Holds props in fields and reloads only when needsUpdate is set and maybeUpdateView runs.
 * globalImageLoadListener, when present, gets the URI of each load attempt.
 */
@SuppressLint("ViewConstructor")
public class ReactImageView(
    context: Context,
    private val globalImageLoadListener: GlobalImageLoadListener?
) : AppCompatImageView(context) {

    /**
     * Used as the placeholder only when defaultSource is null.
     */
    private var loadingIndicator: Drawable? = null
    /**
     * In pixels, half of the dp prop converted to px; 0 means no blur transform is added.
     */
    private var blurRadius = 0
    private var overlayColor = 0
    private var tileTransformation: TileTransformation? = null

    /**
     * Candidate sources from setSource. maybeUpdateView adds a transparent source here when the
     * list is empty.
     */
    private val sources: ArrayList<ImageSource> = ArrayList()
    internal var imageSource: ImageSource? = null
    /**
     * Non-null exactly when load events are wanted; its presence also gates the loadStart event
     * and error events from onDraw.
     */
    private var loadEventListener: RequestListener<Drawable>? = null
    private var resizeMethod: ImageResizeMethod = ImageResizeMethod.AUTO
    private var resizeMultiplier: Float = 1f
    /**
     * Any mode other than CLAMP needs a laid-out size before loading and is paired with a
     * TileTransformation.
     */
    private var tileMode: TileMode = ImageResizeMode.defaultTileMode()
    private var defaultSource: Drawable? = null
    /**
     * Dirty flag raised by setters. maybeUpdateView clears it only once it starts a request, so an
     * early return leaves it set for a later retry.
     */
    private var needsUpdate: Boolean = false
    private var headers: ReadableMap? = null


    public companion object {

        /**
         * Maps the JS "cache" string; null and unknown strings such as "no-store" fall back to
         * DEFAULT.
         */
        public fun parseCacheControl(cacheControlStr: String?): ImageCacheControl {
            return when (cacheControlStr) {
                "force-cache" -> ImageCacheControl.FORCE_CACHE
                "reload" -> ImageCacheControl.RELOAD
                "only-if-cached" -> ImageCacheControl.ONLY_IF_CACHED
                "default" -> ImageCacheControl.DEFAULT
                else -> ImageCacheControl.DEFAULT
            }
        }

    }



    /**
     * Decides whether Glide decodes at the view's size. Under AUTO only URIs passing
     * isLocalContentUri or isLocalFileUri qualify; a null source never does.
     */
    public fun shouldResize(uri: ImageSource?): Boolean {
        if (uri == null) {
            return false
        }
        return when (resizeMethod) {
            ImageResizeMethod.AUTO -> (uri.uri.isLocalContentUri() || uri.uri.isLocalFileUri())
            ImageResizeMethod.RESIZE -> true
            ImageResizeMethod.SCALE -> false
            else -> false
        }
    }

    /**
     * The guards run in order: no pending change, then no size where one is needed. The flag stays
     * raised in both cases, so onSizeChanged can retry once layout gives a positive size.
     */
    public fun maybeUpdateView() {
        if (!needsUpdate) {
            return
        }

        // Picking among several sources compares them with the view's size, so that choice waits
        // for layout.
        if (sources.size > 1 && (width <= 0 || height <= 0)) {
            return
        }

        // Pick the source that fits the current size best.
        imageSource = null
        // This adds to sources itself, so later calls see one transparent source rather than an
        // empty list.
        if (sources.isEmpty()) {
            sources.add(ImageSource.getTransparentBitmapImageSource(context))
            imageSource = sources[0]
        } else if (sources.size > 1) {
            imageSource = MultiSourceHelper.getBestSourceForSize(width, height, sources).bestResult
        } else {
            imageSource = sources[0]
        }

        // An override of 0 or negative pixels is not meaningful, hence the size check that
        // follows.
        val doResize = imageSource?.let { shouldResize(it) } ?: false
        if (doResize && (width <= 0 || height <= 0)) {
            return
        }

        // The tile transform depends on the view's size, so tiling waits for layout as well.
        if (this.tileMode != TileMode.CLAMP && (width <= 0 || height <= 0)) {
            return
        }

        // defaultSource wins over loadingIndicator; with both null there is no placeholder.
        val source = defaultSource ?: loadingIndicator
        val options = RequestOptions().placeholder(source)
        val transformList = ArrayList<Transformation<Bitmap>>()

        // Transforms run in list order, so the image is blurred first and then tiled.
        if (blurRadius > 0) {
            transformList.add(BlurTransformation(context, blurRadius))
        }

        tileTransformation?.let {
            transformList.add(it)
        }

        if (transformList.isNotEmpty()) {
            options.transform(*transformList.toTypedArray())
        }

        // The cache calls below change options in place, so their results need not be assigned.
        // DEFAULT keeps Glide's default caching.
        imageSource?.let { source ->
            globalImageLoadListener?.onLoadAttempt(source.uri)
            // cache control
            when (source.cacheControl) {
                // RELOAD bypasses both the memory cache and the disk cache so the data is fetched
                // again.
                ImageCacheControl.RELOAD -> run {
                    options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                }
                // Force-cache prefers cached data and falls back to the network; only-if-cached
                // fails the load when the image is not cached.
                ImageCacheControl.FORCE_CACHE -> run {
                    options.onlyRetrieveFromCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
                }
                ImageCacheControl.ONLY_IF_CACHED -> run {
                    options.onlyRetrieveFromCache(true).diskCacheStrategy(DiskCacheStrategy.DATA)
                }
                else -> {

                }
            }
            // TODO, headers

            // Load the image into this view.
            val request = Glide.with(context.applicationContext)
                .load(source.uri)
                .apply(options)

            // width and height are positive here because of the earlier doResize guard.
            if (doResize) {
                request.override(width, height)
            }

            // The listener is attached before into() so it sees this request's outcome. This path
            // requires the view's context to be a ReactContext.
            loadEventListener?.let { loadEventListener ->
                request.addListener(loadEventListener)
                val dispatcher = UIManagerHelper
                    .getEventDispatcherForReactTag(context as ReactContext, id)
                dispatcher?.dispatchEvent(
                    ImageLoadEvent.createLoadStartEvent(
                        UIManagerHelper.getSurfaceId(this),
                        this.id
                    )
                )
            }

            // Glide is built from the application context, so the request follows the app's
            // lifecycle rather than an activity's.
            request
                .into(this)
        }

        // Reached only after a request was started or no source was picked.
        needsUpdate = false
    }


    /**
     * Returning false lets the platform draw alpha changes without an offscreen buffer.
     */
    override fun hasOverlappingRendering(): Boolean = false

    /**
     * A view reattached with nothing shown forces a reload even if no prop changed.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (drawable == null) {
            // Load the image if no image has been loaded already.
            if (!needsUpdate) {
                needsUpdate = true
            }
            maybeUpdateView()
        }
    }

    /**
     * Clips to the padding box before drawing. A RuntimeException while drawing is swallowed, and
     * it is reported as an error event only when load events are enabled.
     */
    override fun onDraw(canvas: Canvas) {
        BackgroundStyleApplicator.clipToPaddingBox(this, canvas)
        try {
            super.onDraw(canvas)
        } catch (t: RuntimeException) {
            // Report drawing failures as image load errors.
            if (null != loadEventListener) {
                val ctx = context as ReactContext
                val dispatcher = UIManagerHelper.getEventDispatcherForReactTag(ctx, id)
                dispatcher?.dispatchEvent(
                    ImageLoadEvent.createErrorEvent(
                        UIManagerHelper.getSurfaceId(this),
                        this.id,
                        t
                    )
                )
            }
        }
    }

    /**
     * Only positive sizes matter. Multiple sources and tiling depend on size, so they force a
     * reload. A single CLAMP source is not reloaded on resize unless a change was already pending.
     */
    override fun onSizeChanged(pw: Int, ph: Int, pxOld: Int, pyOld: Int) {
        super.onSizeChanged(pw, ph, pxOld, pyOld)
        if (pw > 0 && ph > 0) {
            this.needsUpdate = (this.needsUpdate
                || sources.size > 1
                || this.tileMode != TileMode.CLAMP)
            maybeUpdateView()
        }
    }


    override fun setScaleType(scaleType: ImageView.ScaleType) {
        super.setScaleType(scaleType)
        this.needsUpdate = true
    }

    /**
     * Routed through BackgroundStyleApplicator so the background is drawn together with borders
     * and radii.
     */
    override fun setBackgroundColor(backgroundColor: Int) {
        BackgroundStyleApplicator.setBackgroundColor(this, backgroundColor)
    }

    public fun setFadeDuration(durationMs: Int) {
        // Intentionally a no-op.
    }

    public fun setProgressiveRenderingEnabled(enabled: Boolean) {
        // Intentionally a no-op.
    }

    /**
     * Example: 10 dp at density 2 gives 20 px, then 10. needsUpdate is raised even when the value
     * is unchanged.
     */
    public fun setBlurRadius(blurRadiusValue: Float) {
        val blurRadius = PixelUtil.dpToPx(blurRadiusValue).toInt() / 2
        if (this.blurRadius != blurRadius) {
            this.blurRadius = blurRadius
        }
        this.needsUpdate = true
    }

    public fun setBorderColor(color: Int) {
        BackgroundStyleApplicator.setBorderColor(this, LogicalEdge.ALL, color)
    }

    /**
     * NaN clears the radius. The px value is turned back into dp for a POINT length, so the
     * manager's dpToPx(8) ends up as 8 again.
     */
    public fun setBorderRadius(borderRadius: Float) {
        val radius = if (borderRadius.isNaN())
            null
        else
            LengthPercentage(PixelUtil.pxToDp(borderRadius), LengthPercentageType.POINT)
        BackgroundStyleApplicator.setBorderRadius(this, BorderRadiusProp.BORDER_RADIUS, radius)
    }

    /**
     * position must be a valid BorderRadiusProp ordinal; the manager passes 1 to 4 for the single
     * corners.
     */
    public fun setBorderRadius(borderRadius: Float, position: Int) {
        val radius = if (borderRadius.isNaN())
            null
        else
            LengthPercentage(PixelUtil.pxToDp(borderRadius), LengthPercentageType.POINT)
        BackgroundStyleApplicator.setBorderRadius(
            this,
            BorderRadiusProp.values()[position],
            radius
        )
    }

    public fun setBorderWidth(width: Float) {
        BackgroundStyleApplicator.setBorderWidth(this, LogicalEdge.ALL, width)
    }

    /**
     * The drawable resolved for the name is compared with the current one, and a reload is
     * requested only on a change.
     */
    public fun setDefaultSource(name: String?) {
        val drawableId = ResourceDrawableIdHelper.instance
            .getResourceDrawable(context, name)
        if (defaultSource != drawableId) {
            defaultSource = drawableId
            needsUpdate = true
        }
    }

    public fun setHeaders(headers: ReadableMap?) {
        this.headers = headers
    }

    public fun setLoadingIndicatorSource(name: String?) {
        val drawableId =
            ResourceDrawableIdHelper.instance
                .getResourceDrawable(context, name)
        if (loadingIndicator != drawableId) {
            loadingIndicator = drawableId
            needsUpdate = true
        }
    }

    public fun setOverlayColor(overlayColor: Int) {
        if (this.overlayColor != overlayColor) {
            this.overlayColor = overlayColor
            needsUpdate = true
        }
    }

    public fun setResizeMethod(resizeMethod: ImageResizeMethod) {
        if (this.resizeMethod !== resizeMethod) {
            this.resizeMethod = resizeMethod
            needsUpdate = true
        }
    }

    /**
     * Differences of 1e-4 or less count as equal, so float noise does not trigger reloads.
     */
    public fun setResizeMultiplier(multiplier: Float) {
        if (abs((resizeMultiplier - multiplier).toDouble()) > 1e-4f) {
            resizeMultiplier = multiplier
            needsUpdate = true
        }
    }

    /**
     * Returns when the listener already matches the request; otherwise it is built or dropped and
     * a reload is requested.
     */
    public fun setShouldNotifyLoadEvents(shouldNotify: Boolean) {
        if (shouldNotify == (null != loadEventListener)) {
            return
        }

        // loadStart is dispatched by maybeUpdateView each time a request starts. The dispatcher
        // is captured now; if it is null, every later event is silently dropped.
        loadEventListener = if (shouldNotify) {
            val ctx = context as ReactContext
            val dispatcher = UIManagerHelper
                .getEventDispatcherForReactTag(ctx, id)
            object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean,
                ): Boolean {
                    dispatcher?.dispatchEvent(
                        ImageLoadEvent.createErrorEvent(
                            UIManagerHelper.getSurfaceId(this@ReactImageView),
                            id,
                            e ?: Throwable("Unknown error")
                        )
                    )
                    // Returning false lets Glide carry on with its normal failure handling on the
                    // target.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean,
                ): Boolean {
                    // With no dispatcher, neither load nor loadEnd is sent.
                    val d = dispatcher ?: return false
                    d.dispatchEvent(
                        ImageLoadEvent.createLoadEvent(
                            UIManagerHelper.getSurfaceId(this@ReactImageView),
                            id,
                            model.toString(),
                            resource.intrinsicWidth, resource.intrinsicHeight
                        )
                    )
                    d.dispatchEvent(
                        ImageLoadEvent.createLoadEndEvent(
                            UIManagerHelper.getSurfaceId(this@ReactImageView),
                            id
                        )
                    )
                    // Returning false lets Glide set the drawable on this view as usual.
                    return false
                }
            }
        } else {
            null
        }
        // Raised so the next request is built with the new listener attached, or without one.
        this.needsUpdate = true
    }

    /**
     * Null or empty input gives one transparent source. A single entry must be a non-null map and
     * ignores width and height. With several entries, null maps are skipped and sizes are read for
     * best-fit selection.
     */
    public fun setSource(sourcesResource: ReadableArray?) {
        val imageSources = ArrayList<ImageSource>()

        if (sourcesResource == null || sourcesResource.size() == 0) {
            // Optimize for the case where we have no sources at all
            imageSources.add(ImageSource.getTransparentBitmapImageSource(context))
        } else if (sourcesResource.size() == 1) {
            // Optimize for the case where we have just one source.
            val imageSource = checkNotNull(
                sourcesResource.getMap(
                    0
                )
            ) { "Required value was null." }
            val cacheControl = parseCacheControl(imageSource.getString("cache"))

            val uri = imageSource.getString("uri")

            var item = ImageSource(context, uri, cacheControl = cacheControl)
            // A source whose URI is Uri.EMPTY is replaced by the transparent bitmap source.
            if (Uri.EMPTY == item.uri) {
                imageSource.getString("uri")
                item = ImageSource.getTransparentBitmapImageSource(context)
            }
            imageSources.add(item)
        } else {
            for (index in 0 until sourcesResource.size()) {
                val imageSource = sourcesResource.getMap(index)
                if (imageSource == null) {
                    continue
                }
                val cacheControl = ReactImageView.parseCacheControl(imageSource.getString("cache"))

                // Gather information about the image size, if present.
                // This is used in MultiSourceHelper to select the best size.
                val uri = imageSource.getString("uri")
                // These declared sizes are what MultiSourceHelper compares with the view's size.
                val width =
                    imageSource.getDouble("width").toDouble()
                val height = imageSource.getDouble("height").toDouble()

                var item = ImageSource(context, uri, width, height, cacheControl)
                if (Uri.EMPTY == item.uri) {
                    imageSource.getString("uri")
                    item = ImageSource.getTransparentBitmapImageSource(context)
                }
                imageSources.add(item)
            }
        }

        // An equal list leaves needsUpdate untouched, so resending the same sources causes no
        // reload.
        if (this.sources == imageSources) {
            return
        }

        this.sources.clear()
        this.sources.addAll(imageSources)
        this.needsUpdate = true
    }

    /**
     * CLAMP means no tiling transform; any other mode installs a TileTransformation for that mode.
     */
    fun setTileMode(mode: TileMode) {
        if (this.tileMode !== mode) {
            tileMode = mode
            tileTransformation =
                if (mode !== TileMode.CLAMP) TileTransformation(mode) else null
            needsUpdate = true
        }
    }
}

/**
 * The "RCTImageView" view manager, backed by the Glide based [ReactImageView].
 */
class ReactImageManager @JvmOverloads constructor(
    private val globalImageLoadListener: GlobalImageLoadListener? = null
) : SimpleViewManager<ReactImageView>() {

    override fun getName(): String = REACT_CLASS

    public override fun createViewInstance(reactContext: ThemedReactContext): ReactImageView =
        ReactImageView(reactContext, globalImageLoadListener)

    @ReactProp(name = "accessible")
    fun setAccessible(view: ReactImageView, accessible: Boolean) {
        // The accessible prop maps only to focusability.
        view.isFocusable = accessible
    }

    @ReactProp(name = "src")
    fun setSource(view: ReactImageView, sources: ReadableArray?) {
        // Both "src" and "source" feed the same setter, so whichever arrives last wins.
        view.setSource(sources)
    }

    @ReactProp(name = "source")
    fun setSourceProp(view: ReactImageView, sources: ReadableArray?) {
        view.setSource(sources)
    }

    @ReactProp(name = "blurRadius")
    fun setBlurRadius(view: ReactImageView, blurRadius: Float) {
        view.setBlurRadius(blurRadius)
    }

    @ReactProp(name = "defaultSource")
    fun setDefaultSource(view: ReactImageView, source: String?) {
        view.setDefaultSource(source)
    }

    @ReactProp(name = "loadingIndicatorSrc")
    fun setLoadingIndicatorSource(view: ReactImageView, source: String?) {
        view.setLoadingIndicatorSource(source)
    }

    @ReactProp(name = "borderColor", customType = "Color")
    fun setBorderColor(view: ReactImageView, borderColor: Int?) {
        // A null color becomes transparent rather than leaving the previous border color.
        view.setBorderColor(borderColor ?: Color.TRANSPARENT)
    }

    @ReactProp(name = "overlayColor", customType = "Color")
    fun setOverlayColor(view: ReactImageView, overlayColor: Int?) {
        view.setOverlayColor(overlayColor ?: Color.TRANSPARENT)
    }

    @ReactProp(name = "borderWidth")
    fun setBorderWidth(view: ReactImageView, borderWidth: Float) {
        view.setBorderWidth(borderWidth)
    }

    /**
     * index follows BorderRadiusProp: 0 all corners, then top-left, top-right, bottom-right and
     * bottom-left.
     */
    @ReactPropGroup(
        names = [
            "borderRadius",
            "borderTopLeftRadius",
            "borderTopRightRadius",
            "borderBottomRightRadius",
            "borderBottomLeftRadius"
        ],
        defaultFloat = Float.NaN
    )
    /**
     * Converts dp to px here; the view converts back to dp for BackgroundStyleApplicator.
     */
    fun setBorderRadius(view: ReactImageView, index: Int, borderRadius: Float) {
        if (index == 0) {
            view.setBorderRadius(PixelUtil.dpToPx(borderRadius))
        } else {
            view.setBorderRadius(PixelUtil.dpToPx(borderRadius), index)
        }
    }

    @ReactProp(name = "resizeMode")
    fun setResizeMode(view: ReactImageView, resizeMode: String?) {
        // One resizeMode string sets both the scale type and the tile mode, and each setter raises
        // needsUpdate.
        view.scaleType = ImageResizeMode.toScaleType(resizeMode)
        view.setTileMode(ImageResizeMode.toTileMode(resizeMode))
    }

    @ReactProp(name = "resizeMethod")
    fun setResizeMethod(view: ReactImageView, resizeMethod: String?) {
        when (resizeMethod) {
            // Null and unknown strings both select AUTO.
            null, "auto" -> view.setResizeMethod(ImageResizeMethod.AUTO)
            "resize" -> view.setResizeMethod(ImageResizeMethod.RESIZE)
            "scale" -> view.setResizeMethod(ImageResizeMethod.SCALE)
            else -> view.setResizeMethod(ImageResizeMethod.AUTO)
        }
    }

    @ReactProp(name = "resizeMultiplier")
    fun setResizeMultiplier(view: ReactImageView, resizeMultiplier: Float) {
        view.setResizeMultiplier(resizeMultiplier)
    }

    @ReactProp(name = "tintColor", customType = "Color")
    fun setTintColor(view: ReactImageView, tintColor: Int?) {
        // A null tint removes any color filter that was set before.
        if (tintColor == null) {
            view.clearColorFilter()
        } else {
            view.setColorFilter(tintColor)
        }
    }

    @ReactProp(name = "progressiveRenderingEnabled")
    fun setProgressiveRenderingEnabled(view: ReactImageView, enabled: Boolean) {
        view.setProgressiveRenderingEnabled(enabled)
    }

    @ReactProp(name = "fadeDuration")
    fun setFadeDuration(view: ReactImageView, durationMs: Int) {
        view.setFadeDuration(durationMs)
    }

    @ReactProp(name = "shouldNotifyLoadEvents")
    fun setLoadHandlersRegistered(view: ReactImageView, shouldNotifyLoadEvents: Boolean) {
        view.setShouldNotifyLoadEvents(shouldNotifyLoadEvents)
    }

    @ReactProp(name = "headers")
    fun setHeaders(view: ReactImageView, headers: ReadableMap?) {
        view.setHeaders(headers)
    }

    /**
     * Each event name registers under "on" plus the name without a leading "top", so "topX"
     * becomes "onX".
     */
    override fun getExportedCustomDirectEventTypeConstants(): Map<String, Any> {
        val constants = HashMap<String, Any>()
        for (type in intArrayOf(
            ImageLoadEvent.ON_LOAD_START, ImageLoadEvent.ON_LOAD, ImageLoadEvent.ON_ERROR, ImageLoadEvent.ON_LOAD_END
        )) {
            val eventName = ImageLoadEvent.eventNameForType(type)
            constants[eventName] = mapOf("registrationName" to "on" + eventName.removePrefix("top"))
        }
        return constants
    }

    /**
     * Runs once after all props in a transaction are applied, so many prop changes lead to at most
     * one reload.
     */
    override fun onAfterUpdateTransaction(view: ReactImageView) {
        super.onAfterUpdateTransaction(view)
        view.maybeUpdateView()
    }

    companion object {
        /**
         * The name JS uses to refer to this view manager.
         */
        const val REACT_CLASS = "RCTImageView"
    }
}
