/*
 * Gives accessibility services a separate clickable node for the clear icon drawn at the right end
 * of an EditText, using ExploreByTouchHelper. The icon's left edge is computed from the EditText's
 * width, its right padding and the drawable's width. That edge is used to hit-test touches and to
 * place the node's bounds, and an accessibility click on the node is forwarded to the listener.
 */
package com.sdk.address.widget.accessHelper;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.sdk.address.R;

import java.util.ArrayList;
import java.util.List;

public class EditTextAccessHelper extends ExploreByTouchHelper {

    /**
     * The one virtual view's id, shared by the hit test, the visible-view list, the action handler
     * and the node setup.
     */
    private static final int VIRTUAL_VIEW_ID = 100899;
    public final AppCompatEditText editText;
    public final Drawable clearDrawable;
    public final EditTextAccessHelperListener listener;

    public EditTextAccessHelper(@NonNull View host, AppCompatEditText editText, Drawable clearDrawable, EditTextAccessHelperListener listener) {
        super(host);
        this.editText = editText;
        this.clearDrawable = clearDrawable;
        this.listener = listener;
    }

    /**
     * Width minus right padding minus icon width. For example, 600 − 30 − 48 = 522. Returns 0 when
     * there is no visible clear drawable, and getVirtualViewAt treats 0 as "no button".
     */
    public final int getClearButtonLeft() {
        if (editText == null || clearDrawable == null || !clearDrawable.isVisible()) {
            return 0;
        }
        return editText.getWidth() - editText.getPaddingRight() - clearDrawable.getIntrinsicWidth();
    }

    @Override
    public int getVirtualViewAt(float x, float y) {
        // A touch maps to the virtual view only when a button exists and x lies right of its left
        // edge.
        if (x > getClearButtonLeft() && 0 != getClearButtonLeft()) {
            return VIRTUAL_VIEW_ID;
        }
        return ExploreByTouchHelper.INVALID_ID;
    }

    @Override
    public void getVisibleVirtualViews(List<Integer> virtualViewIds) {
        if (virtualViewIds == null) {
            virtualViewIds = new ArrayList<>();
        }
        // The id is always listed, even when the drawable is hidden; in that case
        // onPopulateNodeForVirtualView gives the node empty bounds.
        virtualViewIds.clear();
        virtualViewIds.add(VIRTUAL_VIEW_ID);
    }

    @Override
    public boolean onPerformActionForVirtualView(int virtualViewId, int action, @Nullable Bundle arguments) {
        if (virtualViewId == VIRTUAL_VIEW_ID
                && AccessibilityNodeInfoCompat.ACTION_CLICK == action) {
            if (listener != null) {
                listener.onClearViewClickListener();
            }
            // A click on this id is reported as handled even when no listener is set.
            return true;
        }
        return false;
    }

    @Override
    public void onPopulateNodeForVirtualView(int virtualViewId, @NonNull AccessibilityNodeInfoCompat node) {
        try {
            if (editText != null) {
                node.setContentDescription(editText.getContext().getString(R.string.sug_close_access_helper_text));
            } else {
                node.setContentDescription("");
            }
            node.addAction(AccessibilityNodeInfoCompat.ACTION_CLICK);

            if (editText == null || clearDrawable == null || !clearDrawable.isVisible()) {
                node.setBoundsInParent(new Rect());
                return;
            }

            // 计算偏移量
            if (editText.getPaint() != null && editText.getText() != null) {
                // Offset is the text's drawn width minus the button's left edge. For example, a
                // text width of 600 with left 522 gives 78, and the bounds shift right to
                // 600..right+78.
                float ellipsize_offset = editText.getPaint().measureText(editText.getText().toString()) - getClearButtonLeft();
                if (ellipsize_offset > 0) {
                    node.setBoundsInParent(new Rect((int) (getClearButtonLeft() + ellipsize_offset), 0,
                            (int) (editText.getRight() + ellipsize_offset), editText.getHeight()));
                    return;
                }
            }

            node.setBoundsInParent(new Rect(getClearButtonLeft(), 0, editText.getRight(), editText.getHeight()));
        } catch (Exception e) {
        }
    }
}
