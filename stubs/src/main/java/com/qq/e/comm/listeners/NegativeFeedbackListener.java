/* Stand-in for the Tencent GDT ad SDK (com.qq.e, served by no registry here): told when the user complains about an ad. */
package com.qq.e.comm.listeners;

public interface NegativeFeedbackListener {
    void onComplainSuccess();
}
