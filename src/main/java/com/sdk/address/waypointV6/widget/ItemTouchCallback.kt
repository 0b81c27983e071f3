/*
 * Sets up ItemTouchHelper so waypoint rows can be reordered by vertical drag only, with no swipe.
 * Each move swaps the two entries in the adapter's list, moves the row and vibrates briefly. Drag
 * start and drag end also vibrate; at the start the row enters dragging mode and focus is cleared,
 * and at the end a rebind is posted. A row can pass another only when both are editable, and
 * onChildDraw stops the dragged row from being drawn past a non-editable neighbour or outside the
 * list.
 */
package com.sdk.address.waypointV6.widget

import android.content.Context
import android.graphics.Canvas
import android.os.Vibrator
import android.util.Log

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.util.UiThreadHandler

import java.util.Collections

class ItemTouchCallback(private val view : WayPointHeaderViewV6): ItemTouchHelper.Callback() {

    companion object{
        const val defaultFlags = 0
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // The swipe flags are defaultFlags (0), so swiping is off and onSwiped stays empty.
        return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, defaultFlags)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val fromPosition = viewHolder.adapterPosition
        val toPosition = target.adapterPosition
        SystemUtils.log(Log.INFO, "WayPointHeaderViewV6", "fromPosition:$fromPosition, toPosition:$toPosition", null)
        if (fromPosition != toPosition) {
            view.adapter?.run {
                // The list is swapped before notifyItemMoved so the data and the rows stay in the
                // same order. The method returns true even when both positions are equal.
                Collections.swap(wayPointDataPairList, fromPosition, toPosition)
                notifyItemMoved(fromPosition, toPosition)
            }
            //震动反馈
            val vibrator = SystemUtils.getSystemService(view.context, Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(70)
        }
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        val currentFocusCityAddressItem = view.adapter?.currentFocusCityAddressItem
        // Any non-idle state with a holder starts a drag. Every holder here is cast to
        // WayPointCityAndAddressHolder, and the focused row loses focus before the row moves.
        if (viewHolder != null && actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            (viewHolder as WayPointCityAndAddressHolder).setDraggingMode(true)
            currentFocusCityAddressItem?.clearFocus()
            val vibrator = SystemUtils.getSystemService(view.context, Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(70)
        } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            val vibrator = SystemUtils.getSystemService(view.context, Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(70)
            UiThreadHandler.post {
                // The rows are rebound in their new order, flat again, and the row that had
                // focus before the drag gets it back.
                view.adapter?.notifyDataSetChanged()
                currentFocusCityAddressItem?.setAddressEditFocus()
            }
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun canDropOver(recyclerView: RecyclerView, current: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // A drop is allowed only when both the dragged row and the target row are editable.
        val currentB = (current as WayPointCityAndAddressHolder).dataPair.isEnableEdit && (target as WayPointCityAndAddressHolder).dataPair.isEnableEdit
        return currentB
    }

    // 覆盖 onChildDraw 方法，在拖动过程中调用
    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        val adapterPosition = viewHolder.adapterPosition
        val upHolder = recyclerView.findViewHolderForAdapterPosition(adapterPosition - 1)
        val downHolder = recyclerView.findViewHolderForAdapterPosition(viewHolder.adapterPosition + 1)

        val upDrag = dY < 0
        val downDrag = dY > 0

        // A negative dY means the row is dragged upward. A neighbour holder is null when no row is
        // bound at that position.
        val dragFirstDisableView = upDrag && upHolder != null && !canDropOver(recyclerView, viewHolder, upHolder)
        val dragLastDisableView = downDrag && downHolder != null && !canDropOver(recyclerView, viewHolder, downHolder)
        val dragLastItemOutTopRange = downHolder == null && downDrag && (viewHolder.itemView.y + viewHolder.itemView.measuredHeight + dY) > recyclerView.measuredHeight
        val dragFirstItemOutTopRange = upHolder == null && upDrag && (viewHolder.itemView.y + dY) < 0

        //是否需要限制拖动
        val disableDrag = dragFirstDisableView || dragLastDisableView || dragLastItemOutTopRange || dragFirstItemOutTopRange
        // When any limit applies, dY becomes 0 and the row is drawn at its rest position. Example:
        // the first row at y = 0 dragged with dY = -20 gives 0 + -20 < 0, so it stays where it is.
        super.onChildDraw(c, recyclerView, viewHolder, dX, if (disableDrag) 0F else dY, actionState, isCurrentlyActive)
    }

}
