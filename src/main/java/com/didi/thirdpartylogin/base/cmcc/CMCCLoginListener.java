package com.didi.thirdpartylogin.base.cmcc;

import com.didi.thirdpartylogin.base.ThirdPartyLoginListener;

public interface CMCCLoginListener extends ThirdPartyLoginListener {

    void onConfirmClick();

}
