package com.didi.sdk.keyreport.userexp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.sdk.keyreport.userexp.entry.ExpCommentEntry;
import com.didi.sdk.keyreport.userexp.entry.ExpCommentItemEntry;

/** The comment list of an event, one ExpCommentItemView per comment. */
public class ExpCommentView extends FrameLayout {

    /** Told when the user taps a comment's great: great is true to add it, false to remove it. */
    public interface OnItemGreatClickListener {
        void onItemGreatClick(ExpCommentItemEntry entry, boolean great);
    }

    public final RecyclerView recyclerView;
    public final ExpCommentAdapter adapter;

    public ExpCommentView(Context context) {
        this(context, null);
    }

    public ExpCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ExpCommentAdapter(context);
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the comments of the entry; null shows an empty list. */
    public void setData(ExpCommentEntry entry) {
        adapter.setCommentList(entry == null ? null : entry.getComment_list());
    }

    public void setOnItemGreatClickListener(OnItemGreatClickListener listener) {
        adapter.setOnItemGreatClickListener(listener);
    }
}
