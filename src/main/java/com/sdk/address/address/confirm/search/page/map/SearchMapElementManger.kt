/*
 * Draws search-result POIs on a map as collision-managed icon markers with text labels, handles
 * their selection, draws a two-point marker line and a walking route, and fits the camera to the
 * drawn markers. addSearchListMarkers rebuilds everything for a new list and adds markers hidden;
 * fitCameraToElements then animates the camera and reveals them when the animation ends or is
 * cancelled. Each POI's elements are cached under its tag together with its pair, and selectedTag
 * points at the current one. Selection changes therefore remove a tag's elements and redraw them
 * with selected or regular styling.
 */
package com.sdk.address.address.confirm.search.page.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import com.didi.common.map.Map
import com.didi.common.map.internal.IMapElement
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.common.map.model.CameraUpdateFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.LineOptions
import com.didi.common.map.model.collision.AnchorBitmapDescriptor
import com.didi.common.map.model.collision.CollisionGroup
import com.didi.common.map.model.collision.CollisionGroupOption
import com.didi.common.map.model.collision.CollisionMarker
import com.didi.common.map.model.collision.CollisionMarkerOption
import com.didi.map.element.draw.view.MapStrokeTextView
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil
import com.didi.sdk.util.SystemUtil
import com.sdk.address.R
import com.sdk.address.util.BitmapUtil
import com.sdk.address.util.dp2px
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.model.WalkLine
import java.util.concurrent.ConcurrentHashMap

/**
 * Implements ISearchMapElementControlIer over a possibly null map. When map is null no marker is
 * drawn, but onMapMarkerUpdate still fires for POIs that have base info. The listener receives
 * marker clicks and position updates.
 */
class SearchMapElementManger(
    context: Context?,
    mMap: Map?,
    onMapMarkerClickListener: OnMapMarkerClickListener?
) : ISearchMapElementControlIer {

    /**
     * Every drawing call is skipped through the safe call when this is null.
     */
    private val map: Map? = mMap
    private val clickListener: OnMapMarkerClickListener? = onMapMarkerClickListener

    /**
     * Created when the first marker is drawn and shared by every POI's icon and label markers.
     * addSearchListMarkers removes it and sets it back to null, so the next list starts from a
     * fresh group.
     */
    private var collisionGroup: CollisionGroup? = null

    /**
     * Extra insets in pixels added to the default padding and margin when the camera is fitted,
     * with currentBottomTopMargin subtracted from the bottom inset. The setters only store them,
     * so they take effect on the next fitCameraToElements call.
     */
    private var currentTopPadding: Int = 0
    private var currentBottomPadding: Int = 0
    private var currentBottomTopMargin: Int = 0

    /**
     * Maps a tag to the icon and optional label markers drawn for it, plus the SearchPoiDataPair
     * they show. getSelectedPair reads the pair back from this cache.
     */
    private val elementCache = MapElementCache()
    /**
     * Holds at most one icon loader per tag, so a redraw of the same POI reuses its loader.
     * Loaders for tags missing from a new list are destroyed.
     */
    private val mIconLoaderCache = ConcurrentHashMap<String, IMarkerIconLoader>()

    /**
     * Tag of the current selection. It is empty until a marker is selected or clicked; while no
     * elements are cached under it, getSelectedPair finds nothing and selection calls do nothing.
     */
    private var selectedTag: String = ""

    private var searchPairs = ArrayList<SearchPoiDataPair>()
    /**
     * Tag-to-pair index read by getCurrentSelectedMarkers. removeElementsByTag drops the entry, so
     * callers that redraw a pair put it back.
     */
    private var tagToPair = ConcurrentHashMap<String, SearchPoiDataPair>()

    /**
     * Compared with "en-US" when labels are rendered; labels already drawn keep their old style.
     */
    private var lang: String? = ""

    /**
     * Fixed parts of the camera-fit insets: 10 dp at the top and 30 dp at the bottom.
     */
    val defaultPadding = 10.dp2px()
    val defaultMargin = 30.dp2px()
    /**
     * When false, a selected marker gets the regular drawable and the small sizes, the same as
     * unselected ones. It is set by showSelectMarker.
     */
    private var otherMarkersVisible: Boolean = true

    companion object {
        /**
         * Shared by addWalkLine and removeWalkLine so the route can be removed as one group.
         */
        const val WALK_LINE_TAG = "walk_line_tag"
    }

    // isSelected controls the initial visibility of the created markers
    private fun addCollisionIconTextMarker(isSelected: Boolean, searchPoiDataPair: SearchPoiDataPair) {
        // Builds or rebuilds one POI's markers. It removes anything cached under the tag, then
        // adds an icon marker and, when there is a name, a label marker to the collision group.
        // After that it starts the remote icon load, wires click handling and caches the markers
        // under the tag. Selected styling depends on both the pair's own flag and
        // otherMarkersVisible. A pair without rpcPoi or base_info is ignored entirely.
        if (searchPoiDataPair.rpcPoi == null) return
        val poiInfo = searchPoiDataPair.rpcPoi!!.base_info ?: return
        val tag = searchPoiDataPair.tag
        val poiLatLng = Pair(poiInfo.lat, poiInfo.lng)
        // Selected icons use anchor V 0.94 and regular ones 0.93. The same value anchors the
        // default bitmap, the downloaded bitmap and the label placements, so they stay aligned.
        val iconAnchorV = if (searchPoiDataPair.isSelected()) {
            0.94f
        } else {
            0.93f
        }
        val zIndex = searchPoiDataPair.z_index

        val iconUrl =
            if (searchPoiDataPair.isSelected()) {
                searchPoiDataPair.rpcPoi?.extend_info?.selectMarkerIcon
            } else searchPoiDataPair.rpcPoi?.extend_info?.nonSelectMarkerIcon
        // A selected marker gets 54/56 dp and every other case 32/34 dp; both sizes go to the icon
        // loader. The selected drawable is used only while other markers are visible.
        val defaultIcon = if (otherMarkersVisible && searchPoiDataPair.isSelected()) {
            R.drawable.search_map_address_selected_icon
        } else {
            R.drawable.search_map_address_regular_icon
        }
        val priority = searchPoiDataPair.priority
        val displayName = searchPoiDataPair.rpcPoi?.base_info?.displayname
        val smallSize = if (searchPoiDataPair.isSelected() && otherMarkersVisible) {
            CommonPoiSelectUtil.dip2px(map?.context, 54f)
        } else {
            CommonPoiSelectUtil.dip2px(map?.context, 32f)
        }
        val normalSize = if (searchPoiDataPair.isSelected() && otherMarkersVisible) {
            CommonPoiSelectUtil.dip2px(map?.context, 56f)
        } else {
            CommonPoiSelectUtil.dip2px(map?.context, 34f)
        }
        val isSelectedLocal = searchPoiDataPair.isSelected()
        // Nothing is drawn without a map or with an empty tag, because the tag is the cache key
        // for removal and reselection.
        if (map != null && !TextUtils.isEmpty(tag)) {
            if (collisionGroup == null) {
                collisionGroup = map.addCollisionGroup(CollisionGroupOption())
            }

            collisionGroup?.let { propCollisionGroup ->
                removeElementsByTag(tag)
                val newLatLng = LatLng(poiLatLng.first, poiLatLng.second)
                val iconAnchor = Anchor(0.5f, iconAnchorV)
                val optionMarker = CollisionMarkerOption(LatLng(poiLatLng.first, poiLatLng.second))
                optionMarker.setPosition(newLatLng)
                optionMarker.setBoIs3D(false)
                optionMarker.setzIndex(zIndex.toFloat())
                optionMarker.setmFlat(true)
                optionMarker.priority = priority
                // Markers from addSearchListMarkers start hidden and are shown by the camera
                // animation callback. Reselected ones are visible at once.
                optionMarker.visible(isSelected)
                val markerType = 32766
                optionMarker.type = markerType
                val anchorBitmapDescriptor =
                    AnchorBitmapDescriptor(
                        BitmapDescriptorFactory.fromResource(
                            map!!.context,
                            defaultIcon,
                        ),
                        0.5f,
                        iconAnchorV,
                    )
                optionMarker.addAnchorBitmap(anchorBitmapDescriptor)
                val propCollisionMarker = propCollisionGroup.addCollisionOverlay(optionMarker)
                if (propCollisionMarker != null) {
                    // Label anchors are computed against this default icon bitmap. Without a
                    // bitmap or a name, no label marker is created.
                    val bitmap = anchorBitmapDescriptor.bitmapDescriptor.bitmap
                    var textCollisionMarkerChild: CollisionMarker? = null
                    if (!TextUtils.isEmpty(displayName) && bitmap != null) {
                        val optionTextMarkerChild = CollisionMarkerOption(newLatLng)
                        // Keeps the label's collision priority 100000 below its icon's. A selected
                        // label takes the icon's marker type, while unselected labels use 256.
                        optionTextMarkerChild.priority = priority - 100000
                        optionTextMarkerChild.visible(isSelected)
                        optionTextMarkerChild.setzIndex(zIndex.toFloat())
                        optionTextMarkerChild.type = if (isSelectedLocal) markerType else 256

                        // 避让上变化的textMarker
                        createTextBitmap(map.context, displayName ?: "")?.let { textBmp ->
                            val textMarkerBitmap = BitmapDescriptorFactory.fromBitmap(textBmp)
                            // Each candidate placement is a separate anchor bitmap on the same
                            // option. The centred text is placed under the icon via
                            // getBottomAnchor, from the icon's and the text bitmap's sizes.
                            val anchorBottomAnchor = AnchorUtils.getBottomAnchor(
                                mainAnchor = iconAnchor,
                                mainWidth = bitmap.width,
                                mainHeight = bitmap.height,
                                curWidth = textBmp.width,
                                curHeight = textBmp.height,
                            )
                            val anchorBitmapDescriptor = AnchorBitmapDescriptor(
                                textMarkerBitmap,
                                anchorBottomAnchor.anchorU,
                                anchorBottomAnchor.anchorV
                            )
                            optionTextMarkerChild.addAnchorBitmap(anchorBitmapDescriptor)
                        }

                        // Only unselected labels get two more candidates: right-aligned text
                        // placed by getLeftAnchor and left-aligned text placed by getRightAnchor.
                        // A selected label therefore has the bottom placement only.
                        if (!isSelectedLocal) {
                            createTextBitmap(map.context, displayName ?: "", Gravity.END)?.let { textBmp ->
                                val textMarkerBitmap = BitmapDescriptorFactory.fromBitmap(textBmp)
                                val anchorLeftAnchor = AnchorUtils.getLeftAnchor(
                                    mainAnchor = iconAnchor,
                                    mainWidth = bitmap.width,
                                    mainHeight = bitmap.height,
                                    curWidth = textBmp.width,
                                    curHeight = textBmp.height,
                                )
                                val anchorBitmapDescriptor = AnchorBitmapDescriptor(
                                    textMarkerBitmap,
                                    anchorLeftAnchor.anchorU,
                                    anchorLeftAnchor.anchorV
                                )
                                optionTextMarkerChild.addAnchorBitmap(anchorBitmapDescriptor)
                            }


                            createTextBitmap(map.context, displayName ?: "", Gravity.START)?.let { textBmp ->
                                val textMarkerBitmap = BitmapDescriptorFactory.fromBitmap(textBmp)
                                val anchorRightAnchor = AnchorUtils.getRightAnchor(
                                    mainAnchor = iconAnchor,
                                    mainWidth = bitmap.width,
                                    mainHeight = bitmap.height,
                                    curWidth = textBmp.width,
                                    curHeight = textBmp.height,
                                )
                                val anchorBitmapDescriptor = AnchorBitmapDescriptor(
                                    textMarkerBitmap,
                                    anchorRightAnchor.anchorU,
                                    anchorRightAnchor.anchorV
                                )
                                optionTextMarkerChild.addAnchorBitmap(anchorBitmapDescriptor)
                            }
                        }

                        // The label is a separate overlay in the same group as its icon, and both
                        // go into the tag's cached list so they are removed together.
                        textCollisionMarkerChild =
                            propCollisionGroup.addCollisionOverlay(optionTextMarkerChild)

                    }
                    // An empty icon URL means no remote icon. Any loader left from an earlier draw
                    // of this tag is destroyed and dropped from the cache.
                    val markerIconLoader = mIconLoaderCache[tag]
                    if (TextUtils.isEmpty(iconUrl)) {
                        markerIconLoader?.let {
                            it.destroy()
                            mIconLoaderCache.remove(tag)
                        }
                    } else {
                        // Reuses the tag's loader when one exists; otherwise it creates and caches
                        // a new one.
                        val loader = (markerIconLoader ?: MarkerIconLoader()).also {
                            mIconLoaderCache[tag] = it
                        }
                        loader.with(map.context)
                            .defIcon(defaultIcon)
                            .loadListener(object : OnMarkerIconLoaderListener {
                                // On success the icon's anchor bitmap is replaced, and the label
                                // placements are rebuilt from the downloaded bitmap's size, which
                                // can differ from the default drawable's. A null result destroys
                                // and forgets the loader, leaving the default icon.
                                override fun onLoadFinish(resource: Bitmap?) {
                                    if (resource != null) {
                                        val reBitmapDescriptor =
                                            AnchorBitmapDescriptor(
                                                BitmapDescriptorFactory.fromBitmap(resource),
                                                0.5f,
                                                iconAnchorV
                                            )
                                        val bitmap = reBitmapDescriptor.bitmapDescriptor.bitmap
                                        val reAnchorList =
                                            listOf(reBitmapDescriptor)
                                        propCollisionMarker.setAnchorBitmap(reAnchorList)
                                        textCollisionMarkerChild?.let {
                                            if (!TextUtils.isEmpty(displayName)) {
                                                val textAnchorList =
                                                    getTextMarkerAnchorBitmapByIconMarker(
                                                        context = map.context,
                                                        text = displayName
                                                            ?: "",
                                                        roundImageAnchor = Anchor(0.5f, iconAnchorV),
                                                        roundImageWidth = bitmap.width,
                                                        roundImageHeight = bitmap.height,
                                                        isSelectedLocal
                                                    )
                                                // An empty list, which comes from a missing context,
                                                // leaves the existing label bitmaps in place.
                                                if (textAnchorList.isNotEmpty()) {
                                                    it.setAnchorBitmap(textAnchorList)
                                                }
                                            }
                                        }
                                    } else {
                                        loader.destroy()
                                        mIconLoaderCache.remove(tag)
                                    }
                                }

                            })
                            .loadIcon(iconUrl ?: "", smallSize, normalSize)
                    }
                    // Clicking the icon or label of an unselected POI first deselects and redraws
                    // the previous selection. It then records this tag as selected and reports the
                    // click. A click on the already selected POI returns false, and the coordinate
                    // variant always returns true.
                    clickListener?.let { mapMarkerClickListener ->
                        propCollisionMarker.setOnClickListener(object :
                            CollisionMarker.OnCollisionMarkerClickListener {
                            override fun onMarkerClick(p0: Float, p1: Float): Boolean {
                                return true
                            }

                            override fun onMarkerClick(): Boolean {
                                if (!searchPoiDataPair.isSelected()) {
                                    setCurrentIsSelected(false)
                                    selectedTag = tag
                                    mapMarkerClickListener.onMapMarkerIconClick(
                                        selectedTag,
                                        searchPoiDataPair
                                    )
                                    return true
                                }
                                return false
                            }

                        })
                        textCollisionMarkerChild?.setOnClickListener(object :
                            CollisionMarker.OnCollisionMarkerClickListener {
                            override fun onMarkerClick(p0: Float, p1: Float): Boolean {
                                return true
                            }

                            override fun onMarkerClick(): Boolean {
                                if (!searchPoiDataPair.isSelected()) {
                                    setCurrentIsSelected(false)
                                    selectedTag = tag
                                    mapMarkerClickListener.onMapMarkerIconClick(
                                        selectedTag,
                                        searchPoiDataPair
                                    )
                                    return true
                                }
                                return false
                            }

                        })
                    }
                    // The icon is always first in the cached list, followed by the label when one
                    // exists.
                    val list = arrayListOf<IMapElement>()
                    list.add(propCollisionMarker)
                    textCollisionMarkerChild?.let {
                        list.add(it)
                    }
                    elementCache.put(
                        tag,
                        list,
                        searchPoiDataPair,
                    )

                }
            }
        }
        // Reported after drawing whether or not a marker was actually added, as long as base info
        // exists.
        clickListener?.onMapMarkerUpdate(LatLng(poiInfo.lat, poiInfo.lng))
    }

    /**
     * Rebuilds the label anchor bitmaps for a downloaded icon the same way
     * addCollisionIconTextMarker does inline, but also sets each descriptor's width and height.
     * The list holds the bottom placement, plus left and right placements for unselected POIs. It
     * is empty when the centred text bitmap cannot be made, even if the others could.
     */
    private fun getTextMarkerAnchorBitmapByIconMarker(
        context: Context?,
        text: String,
        roundImageAnchor: Anchor,
        roundImageWidth: Int,
        roundImageHeight: Int,
        isSelected: Boolean
    ): List<AnchorBitmapDescriptor> {
        return createTextBitmap(context, text)?.let { textBmp ->
            val anchorBitmapDescriptorList = ArrayList<AnchorBitmapDescriptor>()
            val anchorParamES = AnchorUtils.getBottomAnchor(
                mainAnchor = roundImageAnchor,
                mainWidth = roundImageWidth,
                mainHeight = roundImageHeight,
                curWidth = textBmp.width,
                curHeight = textBmp.height,
            )
            AnchorBitmapDescriptor(
                BitmapDescriptorFactory.fromBitmap(textBmp),
                anchorParamES.anchorU,
                anchorParamES.anchorV
            ).apply {
                setWidth(textBmp.width)
                setHeight(textBmp.height)
                anchorBitmapDescriptorList.add(this)
            }
            if (!isSelected) {
                createTextBitmap(context, text, Gravity.END)?.let { textBmpEs ->
                    val anchorES = AnchorUtils.getLeftAnchor(
                        mainAnchor = roundImageAnchor,
                        mainWidth = roundImageWidth,
                        mainHeight = roundImageHeight,
                        curWidth = textBmpEs.width,
                        curHeight = textBmpEs.height,
                    )
                    AnchorBitmapDescriptor(
                        BitmapDescriptorFactory.fromBitmap(textBmpEs),
                        anchorES.anchorU,
                        anchorES.anchorV
                    ).apply {
                        setWidth(textBmpEs.width)
                        setHeight(textBmpEs.height)
                        anchorBitmapDescriptorList.add(this)
                    }
                }
                createTextBitmap(context, text, Gravity.START)?.let { textBmpWs ->
                    val anchorWS = AnchorUtils.getRightAnchor(
                        mainAnchor = roundImageAnchor,
                        mainWidth = roundImageWidth,
                        mainHeight = roundImageHeight,
                        curWidth = textBmpWs.width,
                        curHeight = textBmpWs.height,
                    )
                    AnchorBitmapDescriptor(
                        BitmapDescriptorFactory.fromBitmap(textBmpWs),
                        anchorWS.anchorU,
                        anchorWS.anchorV
                    ).apply {
                        setWidth(textBmpWs.width)
                        setHeight(textBmpWs.height)
                        anchorBitmapDescriptorList.add(this)
                    }
                }

            }
            anchorBitmapDescriptorList
        } ?: run {
            emptyList()
        }
    }

    /**
     * Adds a two-point line tagged "search_map_marker_line", which removeMarkerLine clears by the
     * same tag.
     */
    override fun addMarkerLine(start: LatLng, end: LatLng) {
        val listLatLngs = ArrayList<LatLng>()
        listLatLngs.add(start)
        listLatLngs.add(end)
        val options = LineOptions()
        options.type(2)
        options.addAll(listLatLngs)
        options.zIndex(10)
        options.width(18.0)
        options.marker(true)
        options.lineEndType(1)
        options.spacing(10.0f)

        map?.addLine("search_map_marker_line", options)
    }

    /**
     * Replaces the whole result set. The old collision group is removed with all its markers, the
     * element cache is cleared, and icon loaders survive only for tags in the new list. Each pair
     * is indexed and drawn hidden, then the camera fit reveals everything. An empty list leaves
     * nothing cached, so the fit returns without moving the camera.
     */
    override fun addSearchListMarkers(addresses: List<SearchPoiDataPair>, multiCity: Boolean) {
        searchPairs.clear()
        searchPairs.addAll(addresses)
        collisionGroup?.remove()
        collisionGroup = null
        elementCache.clear()
        val newTags = addresses.map { it.tag }.toSet()
        mIconLoaderCache.keys.filter { it !in newTags }.forEach { oldTag ->
            mIconLoaderCache.remove(oldTag)?.destroy()
        }
        addresses.forEach { direction ->
            val tag = direction.tag
            tagToPair[tag] = direction
            addCollisionIconTextMarker(false, direction)
        }
        fitCameraToElements()
    }

    /**
     * Draws the walking route only when the point list has at least two entries; null points are
     * dropped after that check. Returns true only when the map exists and accepted the line. A
     * null walkLine or a short list returns false.
     */
    override fun addWalkLine(walkLine: WalkLine?): Boolean {
        val lineType = walkLine?.lineType ?: 1
        walkLine?.mPointList?.takeIf {
            it.size > 1
        }?.mapNotNull { point ->
            point?.let { LatLng(it.lat, it.lng) }
        }?.let {
            return map?.addLine(WALK_LINE_TAG, BitmapUtil.getLineOptions(lineType, it)) != null
        }
        return false
    }

    /**
     * Renders a label by inflating the marker text layout, applying a white 1.5 dp stroke and the
     * given gravity, then converting the view to a bitmap. Returns null for a null context or
     * empty text. For lang exactly "en-US", the text is kept and ellipsized at the end within 130
     * dp. Every other language, null included, passes the text through DefaultTextStrategy
     * instead.
     */
    private fun createTextBitmap(context: Context?, text: String, gravity: Int = Gravity.CENTER_HORIZONTAL): Bitmap? {
        if (context != null && !TextUtils.isEmpty(text)) {
            val textView = LayoutInflater.from(context)
                .inflate(R.layout.base_text_marker_view, null)
            val textViewRoot = textView.findViewById<MapStrokeTextView>(R.id.tv_marker_text)
            textViewRoot.setStrokeColor(Color.WHITE)
            textViewRoot.setStrokeWidth(CommonPoiSelectUtil.dip2px(context, 1.5f).toFloat())
            textViewRoot.gravity = gravity
            var textStrFallBack = text
            if (TextUtils.equals(lang, "en-US")) {
                textViewRoot.ellipsize = TextUtils.TruncateAt.END
                textViewRoot.maxWidth = CommonPoiSelectUtil.dip2px(context, 130f)
            } else {
                textStrFallBack = DefaultTextStrategy().transform(textStrFallBack)
            }
            textViewRoot.text = textStrFallBack
            return com.didi.hawaii.utils.BitmapUtil.convertViewToBitmap(textView)
        }
        return null
    }

    /**
     * Fits the camera to every cached element. Once the 1000 ms animation ends or is cancelled,
     * all of them are made visible. With an empty cache it returns early and nothing is revealed.
     */
    private fun fitCameraToElements() {
        val allMapElements = arrayListOf<IMapElement>()
        elementCache.getAll().values.forEach {
            allMapElements.addAll(it.elements)
        }
        if (allMapElements.isEmpty()) {
            return
        }

        val padding = CommonPoiSelectUtil.dip2px(map?.context, 10f)
        // Example: with defaultPadding 30 px and currentTopPadding 200, the top inset is 230. With
        // defaultMargin 90, currentBottomPadding 900 and currentBottomTopMargin 60, the bottom
        // inset is 930.
        val topPadding = defaultPadding + currentTopPadding
        val bottomPadding = defaultMargin + currentBottomPadding - currentBottomTopMargin
        PoiBaseLog.i("MapSearchListPadding", "topPadding=$topPadding,bottomPadding=$bottomPadding")
        // Caps the top inset so at least 40 dp of screen stays between the two insets. On a 2400
        // px screen with bottom 930 and 40 dp at 120 px, the cap is 1350. A top of 230 passes
        // unchanged, while 1500 becomes 1350.
        val safeTopPadding = topPadding.coerceAtMost(SystemUtil.getScreenHeight() - bottomPadding - 40.dp2px())
        val newLatLngBounds = CameraUpdateFactory.newLatLngBoundRect(
            allMapElements,
            padding, padding,
            safeTopPadding, bottomPadding
        )
        // Stops any running camera animation before this fit starts its own.
        map?.stopAnimation()
        map?.animateCamera(
            newLatLngBounds, 1000,
            object : Map.CancelableCallback {
                override fun onFinish() {
                    setAllElementsVisible(true)
                }

                override fun onCancel() {
                    setAllElementsVisible(true)
                }
            },
        )

    }

    /**
     * Null when no elements are cached under selectedTag, for example before any selection or
     * after that tag's markers were removed.
     */
    private fun getSelectedPair(): SearchPoiDataPair? {
        return elementCache.get(selectedTag)?.let { it.data as SearchPoiDataPair }
    }

    /**
     * Only CollisionMarker elements are removed from the map; the tag is then dropped from both
     * the element cache and tagToPair. Nothing happens when the tag has no cached elements.
     */
    private fun removeElementsByTag(propTag: String) {
        elementCache.getAllElements(propTag)?.takeIf { it.isNotEmpty() }?.let {
            val size = it.size
            for (i in 0 until size) {
                val mapEIns = it[i]
                when (mapEIns) {
                    is CollisionMarker -> {
                        mapEIns.remove()
                    }
                }
            }
            elementCache.remove(propTag)
            this.tagToPair.remove(propTag)
        }
    }

    /**
     * Applies to every cached icon and label, the selected one included.
     */
    private fun setAllElementsVisible(visible: Boolean) {
        elementCache.getAll().values.forEach {
            for (mapElement in it.elements) {
                mapElement.setVisible(visible)
            }
        }
    }

    /**
     * Redraws a pair with its current selected flag, visible at once. The tagToPair entry that
     * removeElementsByTag drops is restored before drawing.
     */
    private fun reselectPair(propSearchPoiDataPair: SearchPoiDataPair) {
        removeElementsByTag(propSearchPoiDataPair.tag)
        tagToPair[propSearchPoiDataPair.tag] = propSearchPoiDataPair
        addCollisionIconTextMarker(true, propSearchPoiDataPair)
    }

    /**
     * Returns the selected POI's cached markers only while its pair is still flagged selected;
     * otherwise null.
     */
    override fun getCurrentSelectedMarkers(): MutableList<IMapElement>? {
        val currentSelectedMarkerPair = tagToPair[selectedTag]
        if (currentSelectedMarkerPair?.isSelected() == true) {
            return elementCache.get(selectedTag)?.elements
        }
        return null
    }

    override fun removeMarkerLine() {
        map?.removeElementGroupByTag("search_map_marker_line")
    }

    override fun removeWalkLine() {
        map?.removeElementGroupByTag(WALK_LINE_TAG)
    }

    /**
     * Undoes the current selection according to where the POI came from. A main-list POI is
     * deselected and redrawn as a regular marker, child and second-page POIs are removed from the
     * map, and other source types are left alone. The camera is refitted either way, which also
     * makes every cached marker visible again.
     */
    override fun resetSearchList() {
        getSelectedPair()?.let {
            when (it.poi_source_type) {
                "search_page_main_poi_type" -> {
                    it.setSelected(false)
                    reselectPair(it)
                }
                "search_page_child_poi_type" -> {
                    removeElementsByTag(it.tag)
                }
                "second_page_poi_type" -> {
                    removeElementsByTag(it.tag)
                }
            }
        }
        fitCameraToElements()
    }

    override fun setCurrentBottomPadding(bottomPadding: Int) {
        this.currentBottomPadding = bottomPadding
    }

    override fun setCurrentBottomTopMargin(bottomTopMargin: Int) {
        this.currentBottomTopMargin = bottomTopMargin
    }

    /**
     * Does nothing without a cached selection or when the flag already matches; otherwise it flips
     * the flag and redraws the pair.
     */
    override fun setCurrentIsSelected(isSelect: Boolean) {
        getSelectedPair()?.let {
            if (it.isSelected() == isSelect) {
                return
            }
            it.setSelected(isSelect)
            reselectPair(it)
        }
    }

    override fun setCurrentTopPadding(topPadding: Int) {
        this.currentTopPadding = topPadding
    }

    override fun setLang(lang: String?) {
        this.lang = lang
    }

    /**
     * Hiding other markers also turns off the enlarged selected style, because otherMarkersVisible
     * drives the icon choice and sizes. A later camera fit makes hidden markers visible again. A
     * main-list POI that is already selected returns after the visibility change. For child and
     * second-page POIs, the previous selection is removed if it is itself child or second-page, or
     * redrawn as unselected otherwise. The new POI is then indexed, flagged and drawn visible.
     * Other source types only get the visibility change.
     */
    override fun showSelectMarker(isGoneOtherMarkers: Boolean, searchPoiDataPair: SearchPoiDataPair) {
        if (isGoneOtherMarkers) {
            otherMarkersVisible = false
            setAllElementsVisible(false)
        } else {
            otherMarkersVisible = true
        }
        when (searchPoiDataPair.poi_source_type) {
            "search_page_main_poi_type" -> {
                if (searchPoiDataPair.isSelected()) {
                    return
                }
                selectedTag = searchPoiDataPair.tag
                searchPoiDataPair.setSelected(true)
                reselectPair(searchPoiDataPair)
            }
            "second_page_poi_type", "search_page_child_poi_type" -> {
                getSelectedPair()?.let {
                    if (
                        TextUtils.equals(
                            it.poi_source_type,
                            "search_page_child_poi_type",
                        ) || TextUtils.equals(
                            it.poi_source_type,
                            "second_page_poi_type",
                        )
                    ) {
                        removeElementsByTag(selectedTag)
                    } else {
                        it.setSelected(false)
                        reselectPair(it)
                    }
                }
                tagToPair[searchPoiDataPair.tag] = searchPoiDataPair
                selectedTag = searchPoiDataPair.tag
                searchPoiDataPair.setSelected(true)
                addCollisionIconTextMarker(true, searchPoiDataPair)
            }
        }
    }
}
