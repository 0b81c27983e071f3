package com.zenvinia.sdk.push.http;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Stands in for the missing common server response base com.zenvinia.sdk.push.http.BaseObject:
 * reads "errno"/"errmsg" from a JSON reply; subclasses read their own fields in parse(JSONObject).
 */
public class BaseObject implements Serializable {
    private static final long serialVersionUID = 1L;

    public int errno = -1;
    public String errmsg;
    /** Server clock minus client clock, as the reply's "timeoffset" gives it. */
    public long timeoffset;
    private transient Throwable throwable;

    /** Parses a JSON reply; a body that is not JSON leaves errno at -1. */
    public void parse(String json) {
        if (json == null) {
            return;
        }
        try {
            // The envelope is read here as well: many replies override parse(JSONObject) without
            // calling super.parse.
            JSONObject obj = new JSONObject(json);
            errno = obj.optInt("errno", -1);
            errmsg = obj.optString("errmsg", null);
            timeoffset = obj.optLong("timeoffset", timeoffset);
            parse(obj);
        } catch (JSONException e) {
            errno = -1;
            throwable = e;
        }
    }

    protected void parse(JSONObject jsonObject) {
        errno = jsonObject.optInt("errno", -1);
        errmsg = jsonObject.optString("errmsg", null);
        timeoffset = jsonObject.optLong("timeoffset", timeoffset);
    }

    /** The reply counts as good when the server reported errno 0. */
    public boolean isAvailable() {
        return errno == 0;
    }

    public int getErrorCode() {
        return errno;
    }

    public void setErrorCode(int code) {
        errno = code;
    }

    public String getErrorMsg() {
        return errmsg;
    }

    public void setErrorMsg(String msg) {
        errmsg = msg;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable t) {
        throwable = t;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{errno=" + errno + ", errmsg='" + errmsg + "'}";
    }
}
