package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

/**
 * Exposes the certification name, number and type held by the view.
 */
public interface ICertificationView extends ILoginBaseFragment {

    public String getCertificationName();


    public String getCertificationNumber();


    public String getCertificationType();

    /** The name typed. */
    default String getInputText() { return getCertificationName(); }

    /** The last name typed. */
    String getLastNameText();

    /** The id number typed. */
    default String getIdNumText() { return getCertificationNumber(); }
}
