package com.didi.payment.base.view;

/**
 * Holds only the callback interfaces that the numbered click listeners invoke after dismissing.
 */
public class PayChinaDialog {

    public interface OkCallback {

        void onOk();

    }

    public interface Callback {

        void onCancel();

        void onConfirm();
    }
}
