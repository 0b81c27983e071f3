/*
 * Callbacks for WebxResUtil: ConvertListener receives the link that clickOperator settles on, in
 * place of navigation.
 */
package com.didichuxing.publicservice.kingflower.utils;

public interface WebxListener {

    interface ConvertListener {
        void onEnd(String h5Url);
    }

    interface InitListener {
        void onAllow();
    }

}
