package com.didi.commoninterfacelib.sotre;

import java.util.HashMap;

/** Business information that the host app shares with libraries (key to value). */
public interface IBusinessInfoStore {
    HashMap<String, Object> getBusinessInfoMap();
}
