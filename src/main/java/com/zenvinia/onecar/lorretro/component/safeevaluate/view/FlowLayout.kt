/*
 * Lays out child views left to right in rows that wrap, like a tag cloud. onMeasure sorts the
 * visible children into Line objects and starts a new Line when the next child would pass the
 * padded width. It then sums the line heights into the measured height. onLayout reuses that lines
 * list, so it relies on a measure pass having run first. Each Line centres its children vertically
 * and shifts the whole row by alignment. setAdapter inflates one item view per string and hands it
 * to an ItemView with a ViewHolder that caches child lookups.
 */
package com.zenvinia.onecar.lorretro.component.safeevaluate.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.didi.sdk.map.mappoiselect.util.DimenUtil
import com.zenvinia.onecar.utils.renderRichTextUiStyle

/*
 *  标签栏布局
 */
class FlowLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Values accepted by alignment; any other value lays a row out the same way as LEFT.
     */
    companion object {
        const val RIGHT = 0
        const val LEFT = 1
        const val CENTER = 2
    }

    /**
     * Pixel gaps between children in a row and between rows; both stay 20 until setAdapter sets
     * them to 8dp.
     */
    private var horizontalSpacing = 20
    private var verticalSpacing = 20
    /**
     * Rebuilt on each onMeasure and read by onLayout; lineWidth is the running width of
     * currentLine, including one trailing horizontalSpacing per child.
     */
    val lines = ArrayList<Line>()
    var lineWidth = 0
    var currentLine: Line? = null

    var alignment: Int? = CENTER
    /**
     * Fixed at Int.MAX_VALUE, so startNextLine never refuses to open a new line in practice.
     */
    val maxLines: Int = Int.MAX_VALUE

    private var viewCache: SparseArray<View?>? = null

    /**
     * Commits currentLine to lines and opens an empty one with lineWidth reset to 0. Once maxLines
     * lines exist it returns false and leaves currentLine pointing at the committed line.
     */
    private fun startNextLine(): Boolean {
        lines.add(currentLine!!)
        if (lines.size < maxLines) {
            currentLine = Line()
            lineWidth = 0
            return true
        }
        return false
    }

    /**
     * mWidth sums child widths without spacing and mHeight is the tallest child, both kept up to
     * date by addView.
     */
    inner class Line {
        var mWidth = 0
        var mHeight = 0
        var views: MutableList<View> = ArrayList()

        fun addView(view: View) {
            views.add(view)
            mWidth += view.measuredWidth
            mHeight =
                if (mHeight >= view.measuredHeight) mHeight else view.measuredHeight
        }

        val viewCount: Int
            get() = views.size

        fun layoutView(x: Int, y: Int) {
            var xLocation = x
            val viewCount = viewCount
            // Free horizontal space left after the children and the gaps between them: a 400 px
            // content width, two children totalling 200 px and 20 px spacing leave 180.
            val totalSpace =
                measuredWidth - paddingLeft - paddingRight - mWidth -
                        (viewCount - 1) * horizontalSpacing
            // A line wider than the content area returns here without positioning its views.
            if (totalSpace < 0) {
                return
            }
            for (i in 0 until viewCount) {
                val view = views[i]
                val childWidth = view.measuredWidth
                val childHeight = view.measuredHeight
                // Centres each child vertically in the row, rounding half up: a 60 px row and a 45
                // px child give top 8.
                var top = ((mHeight - childHeight) / 2.0 + 0.5).toInt()
                if (top < 0) {
                    top = 0
                }
                // Alignment only shifts the first child, and later ones follow at childWidth plus
                // spacing. With 180 px free, CENTER starts the row 90 px in and RIGHT starts it
                // 180 px in.
                if (i == 0) {
                    when (alignment) {
                        RIGHT -> {
                            xLocation += totalSpace
                        }
                        CENTER -> {
                            xLocation += totalSpace / 2
                        }
                        LEFT -> {
                            xLocation = x
                        }
                        else -> {
                            xLocation = x
                        }
                    }
                }
                view.layout(xLocation, top + y, xLocation + childWidth, top + y + childHeight)
                xLocation += childWidth + horizontalSpacing
            }
        }
    }

    /**
     * Posts requestLayout to the main looper instead of calling it directly, so the relayout runs
     * on a later main-thread pass.
     */
    private fun postLayoutRequest() {
        Handler(Looper.getMainLooper()).post() { requestLayout() }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Children are positioned on every layout pass.
        run {
            var top = paddingTop
            val left = paddingLeft
            val lineCount = lines.size
            for (i in 0 until lineCount) {
                val line = lines[i]
                line.layoutView(left, top)
                top += line.mHeight + verticalSpacing
            }
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Sets a provisional size that the setMeasuredDimension call below replaces.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var sizeWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingRight - paddingLeft
        var sizeHeight = MeasureSpec.getSize(heightMeasureSpec) - paddingTop - paddingBottom
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        lines.clear()
        currentLine = Line()
        lineWidth = 0
        val count = childCount
        var index = 0
        loop@ while (index < count) {
            val view = getChildAt(index)
            index++
            val state = view.visibility
            if (state == GONE) {
                continue
            }
            // Children are limited to the padded width and height, and an EXACTLY parent spec is
            // loosened to AT_MOST so children can wrap their content.
            view.measure(
                MeasureSpec.makeMeasureSpec(
                    sizeWidth,
                    if (widthMode == MeasureSpec.EXACTLY) MeasureSpec.AT_MOST else widthMode
                ),
                MeasureSpec.makeMeasureSpec(
                    sizeHeight,
                    if (heightMode == MeasureSpec.EXACTLY) MeasureSpec.AT_MOST else heightMode
                )
            )
            if (currentLine == null) {
                currentLine = Line()
            }
            val childWidth = view.measuredWidth
            lineWidth += childWidth
            // A child that fits stays on this line and a gap is added; the line closes once the
            // gap reaches the edge. With 300 px and 20 px spacing, children of 100 give 120, then
            // 240, then 340, which overflows and sends the third child to a new line.
            if (lineWidth <= sizeWidth) {
                currentLine?.addView(view)
                lineWidth += horizontalSpacing
                if (lineWidth >= sizeWidth && !startNextLine()) {
                    break@loop
                } else {
                    continue
                }
            }
            // A child wider than the whole row still gets an empty line to itself, and the next
            // child starts on a fresh line.
            if (currentLine != null && currentLine!!.viewCount == 0) {
                currentLine?.addView(view)
                if (!startNextLine()) {
                    break
                }
                continue
            }
            // Closes the current line and puts the child first on a new one; lineWidth was reset
            // to 0, so it becomes childWidth plus one gap.
            if (!startNextLine()) {
                break
            }
            currentLine?.addView(view)
            lineWidth += childWidth + horizontalSpacing
        }
        // Adds the last, partly filled line; the contains check stops it being added twice when
        // startNextLine refused a new line.
        if (currentLine != null && currentLine!!.viewCount > 0 && !lines.contains(currentLine)) {
            lines.add(currentLine!!)
        }
        // Width is the full spec size including padding, in every mode. Height is the line heights
        // plus the gaps between lines plus vertical padding, resolved against the spec.
        sizeWidth = MeasureSpec.getSize(widthMeasureSpec)

        var totalHeight = 0
        run {
            var i = 0
            val size = lines.size
            while (i < size) {
                val line = lines[i]
                totalHeight += line.mHeight
                i += 1
            }
        }
        val lineCount = lines.size
        totalHeight = if (lineCount > 0) totalHeight + verticalSpacing * (lineCount - 1) else totalHeight
        sizeHeight = totalHeight + paddingTop + paddingBottom
        setMeasuredDimension(sizeWidth, View.resolveSize(sizeHeight, heightMeasureSpec))
    }

    /**
     * Ignores a null or empty list and leaves the current children in place. Otherwise it replaces
     * all children with one inflated res view per string and sets both spacings to 8dp. It calls
     * getCover with the item, a new holder, the view and its index before adding each view.
     */
    fun setAdapter(adapter: List<String>?, res: Int, mItemView: ItemView<in String>) {
        if (adapter == null || adapter.isEmpty()) {
            return
        }
        removeAllViews()
        val space = DimenUtil.dip2px(getContext(), 8f)
        setHorizontalSpacing(space)
        setVerticalSpacing(space)
        var i = 0
        val count = adapter.size
        while (i < count) {
            val t = adapter[i]
            val inflate = LayoutInflater.from(getContext()).inflate(res, null)
            mItemView.getCover(t, ViewHolder(inflate), inflate, i)
            addView(inflate)
            i += 1
        }
    }

    /**
     * Same as the other overload, but first raises each item's minimum width to minWidth when
     * minWidth is not null.
     */
    fun setAdapter(adapter: List<String>?, res: Int, mItemView: ItemView<in String>, minWidth: Int?) {
        if (adapter == null || adapter.isEmpty()) {
            return
        }
        removeAllViews()
        val space = DimenUtil.dip2px(getContext(), 8f)
        setHorizontalSpacing(space)
        setVerticalSpacing(space)
        var i = 0
        val count = adapter.size
        while (i < count) {
            val t = adapter[i]
            val inflate = LayoutInflater.from(getContext()).inflate(res, null)
            if (minWidth != null) {
                inflate.minimumWidth = minWidth
            }
            mItemView.getCover(t, ViewHolder(inflate), inflate, i)
            addView(inflate)
            i += 1
        }
    }

    /**
     * Stores any int as alignment; values other than RIGHT or CENTER start rows at the left edge.
     */
    fun setAlignByCenter(isAlignByCenter: Int) {
        alignment = isAlignByCenter
        postLayoutRequest()
    }

    /**
     * Only an actual change posts a relayout; setVerticalSpacing works the same way.
     */
    fun setHorizontalSpacing(horizontalSpacing: Int) {
        if (this.horizontalSpacing != horizontalSpacing) {
            this.horizontalSpacing = horizontalSpacing
            postLayoutRequest()
        }
    }

    fun setVerticalSpacing(verticalSpacing: Int) {
        if (this.verticalSpacing != verticalSpacing) {
            this.verticalSpacing = verticalSpacing
            postLayoutRequest()
        }
    }

    /**
     * 自定义ViewHolder，使用SparseArray稀疏数组来缓存列表项中的子View
     */
    inner class ViewHolder(var mConvertView: View) {

        /**
         * Each new holder replaces the layout's shared viewCache, so lookups for a newly inflated
         * item start from an empty cache.
         */
        init {
            viewCache = SparseArray<View?>()
        }

        /**
         * Checks the cache first, then falls back to findViewById and stores the result. The cast
         * to T is unchecked, so a wrong T fails only where the value is used.
         */
        fun <T : View?> getView(viewId: Int): T? {
            var view = viewCache?.get(viewId)
            if (view == null) {
                view = mConvertView.findViewById(viewId)
                viewCache?.put(viewId, view)
            }
            return view as T?
        }

        /**
         * Throws if the id is missing or is not a TextView; the text shown is whatever
         * renderRichTextUiStyle passes to its callback.
         */
        fun setRichText(viewId: Int, name: String?) {
            val tv = getView<View>(viewId)!! as TextView
            renderRichTextUiStyle(name) { tv.text = it }
        }

        /**
         * Also throws when the id is missing, since null cannot be cast to TextView.
         */
        fun setText(viewId: Int, text: String?) {
            val tv = getView<View>(viewId)
            (tv as TextView).text = text
        }
    }

}
