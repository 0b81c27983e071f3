/*
 * A bottom bar with a select-all toggle and a delete button that shows the selected count. Clicks
 * go out through DeleteBarListener, and the caller reports the result back through updateSelectAll
 * and updateDeleteNum. The bar never changes its own state on a click. show resets both labels
 * before making the bar visible.
 */
package com.didi.address.collection.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.address.R;

/**
 * <p>常用地址和我的收藏的批量删除bar
 */
public class CollectionDeleteBar extends LinearLayout {

    public TextView selectAllText;
    public TextView deleteText;

    public DeleteBarListener deleteBarListener;

    public static final int STATE_SELECT_ALL_NORMAL = 0;
    public static final int STATE_SELECT_ALL_CANCEL = 1;
    /**
     * Decides which callback the select-all text fires. It changes only in updateSelectAll, so
     * after onSelectAll the listener must call updateSelectAll(true), or the next tap selects all
     * again.
     */
    public int mState = STATE_SELECT_ALL_NORMAL;
    public int deleteNum = 0;

    public interface DeleteBarListener {
        void onSelectAll();
        void onSelectAllCancel();
        void onDeleteItems();
    }

    public CollectionDeleteBar(Context context) {
        super(context);
        initViews();
    }

    public CollectionDeleteBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CollectionDeleteBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Final because all three constructors call it. Inflating with this as root adds the layout's
     * children to this bar, so view is the bar itself and the lookups search its children.
     */
    public final void initViews() {

        View view = View.inflate(getContext(), R.layout.dolphin_collection_common_delete_bottom_bar, this);
        setOrientation(VERTICAL);

        selectAllText = view.findViewById(R.id.tv_delete_bar_select_all);
        deleteText = view.findViewById(R.id.tv_delete_bar_delete);

        selectAllText.setOnClickListener(new DeleteBarClickListener());
        deleteText.setOnClickListener(new DeleteBarClickListener());
    }

    public void setDeleteBarListener(DeleteBarListener listener) {
        this.deleteBarListener = listener;
    }

    /**
     * Resets to "全选" and a count of zero, so a count from an earlier session isn't shown.
     */
    public void show() {
        updateSelectAll(false);
        updateDeleteNum(0);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }


    public void updateSelectAll(boolean flag) {

        // true means everything is selected, so the label offers 取消全选 and a tap fires
        // onSelectAllCancel.
        mState = flag ? STATE_SELECT_ALL_CANCEL : STATE_SELECT_ALL_NORMAL;

        String text = flag ? "取消全选" : "全选";
        selectAllText.setText(text);
    }

    public void updateDeleteNum(int num) {
        this.deleteNum = num;
        // A disabled view takes no clicks, so onDeleteItems fires only with a count above zero.
        // For example, 3 gives 删除(3), while 0 or a negative number gives plain 删除.
        deleteText.setEnabled(deleteNum > 0);

        if(deleteNum <= 0) {
            deleteText.setText("删除");
        } else {
            String deleteStr = "删除(" + deleteNum + ")";
            deleteText.setText(deleteStr);
        }
    }

    private class DeleteBarClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // One listener class serves both texts, so the view id picks the action.
            int id = v.getId();
            if (id == R.id.tv_delete_bar_select_all) {
                if (mState == STATE_SELECT_ALL_NORMAL) {
                    if (deleteBarListener != null) {
                        deleteBarListener.onSelectAll();
                    }
                } else {
                    if (deleteBarListener != null) {
                        deleteBarListener.onSelectAllCancel();
                    }
                }
            } else if (id == R.id.tv_delete_bar_delete) {
                if (deleteBarListener != null) {
                    deleteBarListener.onDeleteItems();
                }
            }
        }

    }
}
