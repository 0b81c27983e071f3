/*
 * Extends the shared pay-view callbacks with events for a switch, step, back, title, page,
 * confirmation and sent message.
 */
package com.kf.universal.pay.onecar.view.listener;

/**
 * Listener for pay view.
 *
 */
public interface UniversalPayViewMainListener extends UniversalPayViewBaseListener {

    void onSwitchChanged(int channelId, boolean isChecked);

    void onStepChanged(int step);

    void onBack();

    void onTitleChanged(String title);

    void onPageSelected(int position);

    void onConfirm();

    void onMessageSent(String message);
}
