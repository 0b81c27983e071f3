package com.didichuxing.diface.appeal;

import java.util.HashMap;

/**
 * Receives the appeal flow's events: an event id with its params and private params (either
 * may be null).
 */
public interface ILogInterface {
    void log(String events, HashMap<String, Object> params, HashMap<String, Object> privateParams);
}
