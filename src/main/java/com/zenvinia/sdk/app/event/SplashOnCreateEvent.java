package com.zenvinia.sdk.app.event;

import com.didi.sdk.event.Event;

/**
 * Description:闪屏页onCreate事件
 */
public class SplashOnCreateEvent implements Event {
}
