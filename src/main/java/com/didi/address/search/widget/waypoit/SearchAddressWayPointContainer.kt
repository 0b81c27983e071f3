/*
 * A FrameLayout that shows a route as a vertical list of SearchAddressWayPointItem rows (start,
 * way points, end) and keeps that list in step with a SearchAddressViewModel taken from a
 * fragment. createViewModel must run before setWayPointData, the other public methods or the
 * button clicks, because mViewModel is lateinit and all of them read it. setWayPointData builds
 * the rows from the view model's start, wayPointList and end, and the add, delete and transpose
 * actions then change both the rows and wayPointList. The view model's editingWayPointType and
 * indexOfWayPointContainer record which row receives the next typed query or picked address.
 * focusEditingWayPoint moves that target to the next row still editing, or calls setResult when no
 * row is editing.
 */
package com.didi.address.search.widget.waypoit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.didi.address.R
import com.didi.address.search.viewmodel.SearchAddressViewModel
import com.didi.address.util.AddressTrack
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.search.RpcPoiWithParent

class SearchAddressWayPointContainer : FrameLayout {

    companion object {
        const val TAG = "SearchAddressWayPointContainer"
        /**
         * Default cap on the number of rows in the container, start and end included.
         */
        const val WAY_POINT_MAX_NUM = 5
    }

    /**
     * Compared against the container's childCount, so it limits all rows and not only the middle
     * way points; setWayPointData replaces it from addressParam.
     */
    private var wayPointMaxNum = WAY_POINT_MAX_NUM
    private lateinit var mViewModel: SearchAddressViewModel
    private var fragment: Fragment? = null

    /**
     * A single listener shared by every row created by addWayPointItem; it removes both the row
     * and its wayPointList entry.
     */
    private val mOnDeleteListener: OnDeleteListener = object : OnDeleteListener {

        /**
         * @param view 显示的view
         * @param indexOfContainer 在容器中index
         */
        override fun onDelete(view: View, indexOfContainer: Int) {
            val container = findViewById<LinearLayout>(R.id.way_point_item_container)
            container?.let {
                //埋点
                AddressTrack.trackWayPointSearchDeleteCK(mViewModel.addressParam, "waypoint$indexOfContainer")
                container.removeView(view)
                // Row 0 of the container is the start, so the way point in row k is wayPointList
                // element k-1; deleting row 2 removes element 1. An out-of-range index still
                // removes the view but leaves the list unchanged.
                val index = indexOfContainer - 1
                var wayPointList = mViewModel.wayPointList
                if (wayPointList != null) {
                    if (index >= 0 && index < wayPointList.size) {
                        wayPointList.removeAt(index)
                    }
                }
                // Once the row is gone, the hints are renumbered and the add button may re-enable,
                // because childCount dropped.
                updateWayPointHints()
                updateAddButtonState()
                // Uses the childCount after removal, so the scan never reads past the last row.
                focusEditingWayPoint(container.childCount)
            }
        }

    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        initView()
    }


    private fun initView() {
        // The layout is inflated into this view, so the findViewById calls below search inside it.
        LayoutInflater.from(context).inflate(R.layout.address_search_way_point_container, this)
        val addWayPoint = findViewById<ImageView>(R.id.add_way_point)
        addWayPoint.setOnClickListener {
            // childCount - 1 places the new row just before the last row (the end); with start,
            // one way point and end, the insert index is 2. With a single row it is 0, and
            // addWayPointItem then appends instead.
            val insertIndex = findViewById<LinearLayout>(R.id.way_point_item_container).childCount - 1
            // An empty placeholder is appended to wayPointList so that the list keeps the row k to
            // element k-1 mapping; with 3 rows the list had 1 entry, and the new row 2 matches
            // element 1.
            mViewModel.wayPointList.add(RpcPoiWithParent())
            // Points later queries and selections (updateQuery, handleSelectWayPoints) at the new
            // row.
            mViewModel.editingWayPointType = 5
            mViewModel.indexOfWayPointContainer = insertIndex
            addWayPointItem(null, 5, insertIndex, insertIndex, true)
            updateWayPointHints()
            updateAddButtonState()
        }

        val transposeWayPoint = findViewById<ImageView>(R.id.transpose_way_point)
        transposeWayPoint.setOnClickListener {
            // Clears the text of the row currently being edited before the ends are swapped.
            updateQuery("")
            val localStartWayPoint = mViewModel.startWayPoint
            mViewModel.startWayPoint = mViewModel.endWayPoint
            mViewModel.endWayPoint = localStartWayPoint
            // Both flags are set because both ends changed.
            mViewModel.isChangedStart = true
            mViewModel.isChangedEnd = true

            // All rows are rebuilt from the swapped view model; setWayPointData also reapplies the
            // cap and, in searchMode 2, may add an empty focused way point row.
            findViewById<LinearLayout>(R.id.way_point_item_container).removeAllViews()
            setWayPointData()

            updateWayPointHints()
        }
    }

    private fun addWayPoint(poiBaseInfo: RpcPoiBaseInfo?, addressType: Int,
                            indexOfContainer: Int = 0, focus: Boolean = false) {
        // Passing insert index 0 makes every row added here be appended, so rows appear in the
        // order setWayPointData calls this.
        addWayPointItem(poiBaseInfo, addressType, indexOfContainer, 0, focus)
    }

    private fun addWayPointItem(
        poiBaseInfo: RpcPoiBaseInfo?,
        addressType: Int,
        indexOfContainer: Int,
        insertIndex: Int,
        focus: Boolean
    ) {
        val wayPointView = SearchAddressWayPointItem(context)
        // When createViewModel has not run yet, fragment is null and the row gets no view model.
        fragment?.let { wayPointView.createViewModel(it) }
        if (focus) {
            wayPointView.showSoftInput()
        }
        wayPointView.setOnDeleteListener(mOnDeleteListener)
        wayPointView.setData(poiBaseInfo, addressType, indexOfContainer, true)
        // Index 0 or less appends rather than inserts, so an explicit insert at position 0 never
        // happens.
        if (insertIndex > 0) {
            findViewById<LinearLayout>(R.id.way_point_item_container).addView(wayPointView, insertIndex)
        } else {
            findViewById<LinearLayout>(R.id.way_point_item_container).addView(wayPointView)
        }
    }

    private fun focusEditingWayPoint(count: Int) {
        // Rows are checked in container order, and the first one reporting isEditing becomes the
        // target. Only type 5 rows also update the container index; start and end are located by
        // position instead.
        for (i in 0 until count) {
            val v = findViewById<LinearLayout>(R.id.way_point_item_container).getChildAt(i)
            // The cast assumes every child of the container is a SearchAddressWayPointItem.
            val wayPointItem = v as SearchAddressWayPointItem
            if (wayPointItem.isEditing) {
                if (wayPointItem.addressType == 5) {
                    mViewModel.indexOfWayPointContainer = wayPointItem.indexOfContainer
                }
                mViewModel.editingWayPointType = wayPointItem.addressType
                wayPointItem.showSoftInput()
                return
            }
        }
        // Reached only when no row in the range is still editing.
        mViewModel.setResult()
    }

    fun createViewModel(fragment: Fragment) {
        this.fragment = fragment
        // ViewModelProviders scopes the view model to the fragment, so repeated calls with the
        // same fragment get the same instance.
        mViewModel = ViewModelProviders.of(fragment).get(SearchAddressViewModel::class.java)
        mViewModel.let {
            // Add is shown only when isSupportAddWayPoint is set, and transpose is hidden when
            // is80BubblePageInto is set.
            findViewById<ImageView>(R.id.add_way_point).visibility =
                if (it.addressParam.isSupportAddWayPoint) View.VISIBLE else View.GONE
            findViewById<ImageView>(R.id.transpose_way_point).visibility =
            if (it.addressParam.is80BubblePageInto) View.GONE else View.VISIBLE
        }
    }

    private fun updateWayPointHints() {
        val count = findViewById<LinearLayout>(R.id.way_point_item_container).childCount
        // Starts at 1 to skip the start row; each type 5 row gets its container index as its hint
        // number. With start, two way points and end, the hints are 1 and 2.
        for (i in 1 until count) {
            val child = findViewById<LinearLayout>(R.id.way_point_item_container).getChildAt(i)
            val addressType = (child as SearchAddressWayPointItem).addressType
            if (5 == addressType) {
                child.setWayPointHint(i)
            }
        }
    }

    private fun updateAddButtonState() {
        val size = findViewById<LinearLayout>(R.id.way_point_item_container).childCount
        // True while below the cap; with cap 5, a fifth row disables the add button.
        val hasWayPoint2Max = size < wayPointMaxNum
        findViewById<ImageView>(R.id.add_way_point).isEnabled = hasWayPoint2Max
    }

    fun setWayPointQuery(index: Int, query: String) {
        // getChildAt returns null for an out-of-range index, so such a query is ignored.
        val v = findViewById<LinearLayout>(R.id.way_point_item_container).getChildAt(index)
        if (v != null) {
            val wayPointItem = v as SearchAddressWayPointItem
            wayPointItem.setQuery(query)
        }
    }

    private fun setWayPointInfo(index: Int, info: RpcPoiBaseInfo?) {
        //index==0 为起点，最后一个为终点，中间为途经点
        if (index < 0 || index >= findViewById<LinearLayout>(R.id.way_point_item_container).childCount) {
            return
        }
        if (findViewById<LinearLayout>(R.id.way_point_item_container).getChildAt(index) == null) {
            return
        }
        val v = findViewById<LinearLayout>(R.id.way_point_item_container)
            .getChildAt(index)
        val wayPointView = v as SearchAddressWayPointItem
        // Unlike row creation, which passes the row's type, index and true, this passes type 0,
        // index 0 and false.
        wayPointView.setData(info, 0, 0, false)
    }

    /**
     * 选择之后处理途经点
     */
    fun handleSelectWayPoints(address: RpcPoiBaseInfo?) {
        if (address == null) {
            return
        }
        val count = findViewById<LinearLayout>(R.id.way_point_item_container).childCount
        // Type 2 writes to the last row only when there are at least two rows; with 3 rows that is
        // index 2. Type 5 requires the recorded index to lie between 1 and the last row inclusive.
        when (mViewModel.editingWayPointType) {
            1 -> {
                mViewModel.isChangedStart = true
                setWayPointInfo(0, address)
            }
            2 -> {
                mViewModel.isChangedEnd = true
                val index = count - 1
                if (index in 1..(count - 1)) {
                    setWayPointInfo(index, address)
                }
            }
            5 -> {
                val indexOfWayPointContainer = mViewModel.indexOfWayPointContainer
                if (indexOfWayPointContainer in 1..(count - 1)) {
                    setWayPointInfo(mViewModel.indexOfWayPointContainer, address)
                }
            }
        }
        // No rows were added here, so count still matches the container.
        focusEditingWayPoint(count)
    }

    /**
     * True as soon as any row reports isMyLocation, false when no row does or the container is
     * empty.
     */
    fun hasSelectedMyLocation(): Boolean {
        mViewModel.let {
            val count = findViewById<LinearLayout>(R.id.way_point_item_container).childCount
            for (i in 0 until count) {
                val child = findViewById<LinearLayout>(R.id.way_point_item_container).getChildAt(i)
                val wayPointItem = child as SearchAddressWayPointItem
                if (wayPointItem.isMyLocation()) {
                    return true
                }
            }
        }
        return false
    }

    fun setWayPointData() {
        if (context == null) {
            return
        }
        mViewModel.let {
            val list = mViewModel.wayPointList
            // A value of -1 keeps the current cap; any other value replaces it.
            if (it.addressParam?.wayPointMaxNum != -1) {
                wayPointMaxNum = it.addressParam!!.wayPointMaxNum.toInt()
            }
            //起点
            if (it.startWayPoint != null &&
                !it.startWayPoint!!.currentPoiBaseInfo?.displayname.isNullOrEmpty() &&
                findViewById<LinearLayout>(R.id.way_point_item_container).childCount < wayPointMaxNum
            ) {
                addWayPoint(
                    it.startWayPoint?.currentPoiBaseInfo,
                    1
                )
            }
            //途经点
            list?.let {
                // i counts every list element, skipped ones included, so each row's index is its
                // list position + 1; for the list [A, empty, B], A gets 1 and B gets 3.
                var i = 0
                for (node in it) {
                    i++
                    if (node.currentPoiBaseInfo?.displayname.isNullOrEmpty() ||
                        findViewById<LinearLayout>(R.id.way_point_item_container).childCount >= wayPointMaxNum
                    ) {
                        continue
                    }
                    addWayPoint(
                        node.currentPoiBaseInfo, 5, i
                    )
                }
            }
            // searchMode 2 needs room for this empty row and the end (childCount < cap - 1), and
            // it adds a focused empty row for a new way point.
            if (it.addressParam != null &&
                it.addressParam!!.searchMode == 2 &&
                findViewById<LinearLayout>(R.id.way_point_item_container).childCount < wayPointMaxNum - 1
            ) {
                if (list == null) {
                    it.wayPointList = arrayListOf()
                }
                val lastWayPoint = it.wayPointList?.lastOrNull()
                // A placeholder is added only when the list is empty or its last entry already has
                // a name, so running this again does not stack empty entries.
                if (lastWayPoint == null || !lastWayPoint.currentPoiBaseInfo?.displayname.isNullOrEmpty()) {
                    it.wayPointList?.add(RpcPoiWithParent())
                }
                var wayPointIndex = 1
                val wayPointList = it.wayPointList
                if (wayPointList != null && !wayPointList.isEmpty() && wayPointList.size > 0) {
                    // The index becomes the placeholder's list position + 1; for [A, placeholder]
                    // it is 2, the row after the start and A.
                    wayPointIndex = wayPointList.size
                }
                mViewModel.editingWayPointType = 5
                mViewModel.indexOfWayPointContainer = wayPointIndex
                addWayPoint(
                    null,
                    5,
                    wayPointIndex,
                    true
                )
            }
            //终点
            if (it.endWayPoint != null &&
                !it.endWayPoint!!.currentPoiBaseInfo?.displayname.isNullOrEmpty() &&
                findViewById<LinearLayout>(R.id.way_point_item_container).childCount < wayPointMaxNum
            ) {
                addWayPoint(
                    it.endWayPoint?.currentPoiBaseInfo,
                    2
                )
            }
            updateAddButtonState()
            // 编辑途经点搜索
            if (findViewById<LinearLayout>(R.id.way_point_item_container).childCount > 0
                && it.addressParam != null && it.addressParam!!.searchMode == 1) {
                val editWayType = it.addressParam!!.addressType
                val count = findViewById<LinearLayout>(R.id.way_point_item_container).childCount
                when (editWayType) {
                    1 -> {
                        mViewModel.editingWayPointType = editWayType
                        updateEditingWayPoint(0)
                    }
                    5 -> {
                        if (count == findViewById<LinearLayout>(R.id.way_point_item_container).childCount) {
                            mViewModel.editingWayPointType = editWayType
                            mViewModel.indexOfWayPointContainer = 1
                            updateEditingWayPoint(1)
                        }
                    }
                    2 -> {
                        mViewModel.editingWayPointType = editWayType
                        updateEditingWayPoint(count - 1)
                    }
                }
            }
        }
    }

    fun updateEditingWayPoint(indexOfContainer: Int) {
        val v = findViewById<LinearLayout>(R.id.way_point_item_container)
            .getChildAt(indexOfContainer)
        // A missing child is ignored, so an out-of-range index does nothing.
        if (v != null) {
            val wayPointItem = v as SearchAddressWayPointItem
            wayPointItem.setWayPointItemEditing()
        }
    }
    /**
     * 选择之后更新用户输入
     */
    fun updateQuery(query: String) {
        mViewModel.let {
            if (it.addressParam == null) {
                return
            }
            val editWayPointType = it.editingWayPointType
            // The query is routed by editing type: type 1 goes to row 0, type 5 to the recorded
            // row when it exists, and type 2 to the last row.
            when (editWayPointType) {
                1 -> setWayPointQuery(0, query)
                5 -> {
                    val indexOfWayPointContainer = it.indexOfWayPointContainer
                    if (indexOfWayPointContainer < findViewById<LinearLayout>(R.id.way_point_item_container)
                            .childCount
                    ) {
                        setWayPointQuery(indexOfWayPointContainer, query)
                    }
                }
                2 -> {
                    val index =
                        findViewById<LinearLayout>(R.id.way_point_item_container)
                            .childCount - 1
                    setWayPointQuery(index, query)
                }
            }
        }
    }

    /**
     * Rows report their removal through this listener together with their container index, which
     * onDelete maps to a wayPointList position.
     */
    interface OnDeleteListener {
        fun onDelete(view: View, indexOfContainer: Int)
    }
}
