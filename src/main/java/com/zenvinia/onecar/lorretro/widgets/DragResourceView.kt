/*
 * An image view that loads a resource image, can be dragged inside a given rectangle, and treats a
 * touch that never passes the touch slop as a click. bindResource loads the image and stores the
 * drag bounds and view size. It sets a click handler that opens the link or the share and reports
 * click tracking, and it reports impression tracking at once. onTouchEvent consumes every event
 * and moves the view by the finger's offset from the down point, clamped to the bounds.
 */
package com.zenvinia.onecar.lorretro.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.zenvinia.onecar.business.car.util.CarDispather
import com.zenvinia.onecar.lorretro.component.operationcard.model.LorreTroResExtendModel
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.OperationUtils
import com.zenvinia.onecar.lorretro.utils.ShareUtils

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class DragResourceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?=null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    enum class TouchState{
        STATE_MOVE, STATE_STOP
    }
    private var touchState: TouchState = TouchState.STATE_STOP
    var mDownX = 0f
    var mDownY = 0f
    /**
     * Read lazily from the system configuration on the first move event.
     */
    private val mTouchSlop by lazy { ViewConfiguration.get(context).scaledTouchSlop }
    //拖动范围
    private var mBorder: Rect? = null
    //view宽高
    private var mSize: Pair<Int, Int>? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val x = ev.x
        val y = ev.y
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                mDownX = x
                mDownY = y
            }

            MotionEvent.ACTION_MOVE -> {
                // Once the finger passes the slop, the state stays MOVE until up or cancel. Below
                // the slop, before any move, the event is consumed without moving the view.
                if (abs(x - mDownX) >= mTouchSlop || abs(y - mDownY) >= mTouchSlop) {
                    if (touchState != TouchState.STATE_MOVE) {
                        touchState = TouchState.STATE_MOVE
                    }
                } else if (touchState == TouchState.STATE_STOP){
                    return true
                }
                // If bindResource has not stored bounds and size, the view does not move, but the
                // state still changes.
                mBorder?.run{
                    mSize?.run {
                        //左右移动
                        var tempX = this@DragResourceView.x + x - mDownX
                        tempX = max(tempX, left.toFloat())
                        tempX = min(tempX, right - first.toFloat())
                        this@DragResourceView.x = tempX
                        //上下移动
                        var tempY = this@DragResourceView.y + y - mDownY
                        tempY = max(tempY, top.toFloat())
                        tempY = min(tempY, bottom - second.toFloat())
                        this@DragResourceView.y = tempY
                    }
                }
            }

            MotionEvent.ACTION_UP -> {
                // An up with no drag calls performClick, which runs the listener set in
                // bindResource.
                if (touchState != TouchState.STATE_MOVE) {
                    performClick()
                }
                touchState = TouchState.STATE_STOP
            }

            else -> {
                // Cancel and the other actions end any drag, so the next gesture starts in the
                // stopped state.
                touchState = TouchState.STATE_STOP
            }
        }
        // True is returned for every action so that the view keeps receiving the rest of the
        // gesture.
        return true

    }

    fun bindResource(resModel: LorreTroResExtendModel, border: Rect, width: Int, height: Int){
        // Without an image nothing is bound: there are no bounds, no click handler and no
        // tracking.
        if (resModel.image == null){
            return
        }
        // The image is sized to the same width and height that are used to clamp the drag.
        Glide.with(context).load(resModel.image).override(width, height).into(this)
        mBorder = border
        mSize = Pair(width, height)
        setOnClickListener{
            // Only "h5" and "wechat_share" open something. Click tracking is sent on every click,
            // whatever the link type.
            if (resModel.linkType == "h5"){
                CarDispather.openWebUrl(context, resModel.link)
            }else if (resModel.linkType == "wechat_share"){
                ShareUtils.share(context, resModel.shareData)
            }
            OperationUtils.requestAll(context, resModel.click_tracks)
            LorreTroOmegaHelper.trackResourceClick(resModel.log_data)
        }
        // Impression tracking is sent on each bindResource call that has an image.
        OperationUtils.requestAll(context, resModel.imp_tracks)
        LorreTroOmegaHelper.trackResourceShow(resModel.log_data)
    }
}
