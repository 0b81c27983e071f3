package com.zenvinia.sdk.sidebar.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.EventReceiver;
import com.zenvinia.sdk.sidebar.history.model.HistoryOrder;
import com.zenvinia.sdk.sidebar.history.model.HistoryOrdersResponse;
import com.zenvinia.sdk.sidebar.history.store.HistoryRecordStore;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the trip history page ("/page/orderlist"): a list of the user's orders (time, from,
 * to), loaded page by page from HistoryRecordStore, which answers with ACTION_GET_HISTORY_RECORDS
 * events. Argument "showSidebar" is kept for the caller's navigation.
 */
public class HistoryRecordFragment extends Fragment implements HistoryRefreshCallback {
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private int pageNum = 1;
    private String timeMode = "";
    private boolean hasNext = true;
    private boolean loading;
    private int staleResponses;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (total > 0 && first + visible >= total) {
                    loadNext();
                }
            }
        });
        return listView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HistoryRecordStore.getInstance().registerReceiver(this);
        onRefreshHistory();
    }

    @Override
    public void onDestroyView() {
        HistoryRecordStore.getInstance().removeReceiver(this);
        loading = false;
        staleResponses = 0;
        super.onDestroyView();
    }

    @Override
    public void onRefreshHistory() {
        pageNum = 1;
        timeMode = "";
        hasNext = true;
        if (loading) {
            staleResponses++;
            loading = false;
        }
        rows.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        loadNext();
    }

    private void loadNext() {
        if (loading || !hasNext || getContext() == null) {
            return;
        }
        loading = true;
        HistoryRecordStore.getInstance().requestHistoryRecords(getContext(), pageNum, timeMode, System.currentTimeMillis() / 1000);
    }

    @EventReceiver
    public void onReceive(DefaultEvent event) {
        if (event == null || !"com.didi.passenger.ACTION_GET_HISTORY_RECORDS".equals(event.type)) {
            return;
        }
        if (staleResponses > 0) {
            staleResponses--;
            return;
        }
        loading = false;
        if (!(event.obj instanceof HistoryOrdersResponse)) {
            return;
        }
        HistoryOrdersResponse response = (HistoryOrdersResponse) event.obj;
        addOrders(response.getWaitingOrderList());
        addOrders(response.getDoneOrderList());
        hasNext = response.getHaveNext() == 1;
        timeMode = response.getTimeMode() == null ? "" : response.getTimeMode();
        pageNum++;
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    private void addOrders(List<HistoryOrder> orders) {
        if (orders == null) {
            return;
        }
        for (HistoryOrder order : orders) {
            rows.add(order.getTime() + "  " + order.getFromAddress() + " → " + order.getToAddress());
        }
    }
}
