package com.didi.map.sdk.assistant.action.bean;

import com.sdk.poibase.model.RpcPoi;

import java.util.List;

/** The places the user may mean, offered for choosing. */
public class CandidatePoi {
    public List<RpcPoi> poiDataList;
}
