/*
 * Keeps the addresses chosen for batch deletion, in the order they were selected. Whether an
 * address is already in the list is decided by RpcPoi's equals.
 */
package com.didi.address.collection;

import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>批量删除帮助类
 */
public class CollectionBatchDeleteHelper {
    public final ArrayList<RpcPoi> selectedPois = new ArrayList<>();
    public void deselect(RpcPoi poi){
        selectedPois.remove(poi);
    }

    /**返回一个拷贝后的结果*/
    public List<RpcPoi> getToBeDeleteList() {
        // A new list is returned, so later select, deselect or reset calls don't change what the
        // caller holds.
        return new ArrayList<>(selectedPois);
    }

    public boolean isSelect(RpcPoi poi){
        return selectedPois.contains(poi);
    }
    public void reset(){
        selectedPois.clear();
    }

    /**
     * Null and already selected entries are ignored, so the list never holds duplicates. The
     * contains check makes each call linear in the selection size.
     */
    public void select(RpcPoi poi){
        if (poi != null) {
            if(!selectedPois.contains(poi)) {
                selectedPois.add(poi);
            }
        }
    }

    public int size() {
        return selectedPois.size();
    }
}
