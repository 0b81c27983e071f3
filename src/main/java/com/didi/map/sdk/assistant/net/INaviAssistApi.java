package com.didi.map.sdk.assistant.net;

import com.didi.map.sdk.assistant.net.action.ActionParam;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.net.bubble.BubbleContent;
import com.didi.map.sdk.assistant.net.listening.ListeningContent;
import com.sdk.poibase.model.IHttpListener;

/**
 * 语音助手API 接口
 */
public interface INaviAssistApi {

    void getAction(ActionParam actionParam, IHttpListener<ActionResult> listener);

    void getBubbleContent(CommonParam commonParam, IHttpListener<BubbleContent> listener);

    void getReadyToListeningContent(CommonParam commonParam, IHttpListener<ListeningContent> listener);
}
