/*
 * Holds an optional redirect hook in one shared instance, and lets that hook create the call for a
 * client and request.
 */
package fensalia.rabbit;

import fensalia.Call;
import fensalia.FensaLiaClient;
import fensalia.Request;

public class ToRabbit {
    public Redirect redirect;

    public static final ToRabbit instance = new ToRabbit();

    public static ToRabbit getInstance() {
        return instance;
    }

    /**
     * 设置外部请求重定向器
     */
    public void setRedirect(Redirect redirect) {
        this.redirect = redirect;
    }

    /**
     * 获取外部请求重定向器
     */
    public Redirect getRedirect() {
        return redirect;
    }

    /**
     * Null means no redirect is installed. Otherwise the hook's call is returned unchanged, even
     * if the hook itself returns null.
     */
    public Call tryRedirect(FensaLiaClient client, Request request) {
        if (redirect == null) {
            return null;
        }
        return redirect.newCall(client, request);
    }

    public interface Redirect {
        Call newCall(FensaLiaClient client, Request request);
    }
}
