/*
 * View for entering a new phone number; getInputText defaults to getNewPhone, and two setters let
 * a presenter write text back.
 */
package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

public interface IInputNewPhoneView extends ILoginBaseFragment{
    public String getNewPhone();

    /** The text typed (the new phone). */
    default String getInputText() { return getNewPhone(); }

    void setInputText(String text);

    void setNewPhoneText(String text);
}
