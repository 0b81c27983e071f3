package com.didi.unifylogin.utils;

/** The screens (states) the login flow moves between. */
public enum LoginState {
    STATE_INPUT_PHONE(1),
    STATE_CODE(2),
    STATE_PASSWORD(3),
    STATE_SET_PWD(4),
    STATE_PRE_SET_PWD(5),
    STATE_NEW_PHONE(6),
    STATE_NEW_CODE(7),
    STATE_NEW_EMAIL(8),
    STATE_VERIFY_EMAIL(9),
    STATE_VERIFY_OLD_PWD(10),
    STATE_PRE_FACE(11),
    STATE_PRE_CERTIFICATION(12),
    STATE_CERTIFICATION(13),
    STATE_PRE_SET_CELL(14),
    STATE_PRE_SET_EMAIL(15),
    STATE_PRE_RETRIEVE(16),
    STATE_CONFIRM_PHONE(17),
    STATE_CONFIRM_SNATCH(18),
    STATE_SETCELL_ERROR(19),
    STATE_CAPTCHA(20),
    STATE_CANCEL(21),
    STATE_BIND_THIRD_PHONE(22),
    STATE_ONE_KEY_HALF_SCREEN(23),
    STATE_SELECT_VERIFY_TYPE(24);

    private final int stateNum;

    LoginState(int stateNum) {
        this.stateNum = stateNum;
    }

    public int getStateNum() {
        return stateNum;
    }
}
