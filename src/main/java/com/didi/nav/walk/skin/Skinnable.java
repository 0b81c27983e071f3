package com.didi.nav.walk.skin;

import androidx.annotation.NonNull;

/**
 * 皮肤变化
 */
public interface Skinnable {

    /**
     * 皮肤重新设置
     * @param skinProvider 皮肤资源提供者
     */
    void onSkin(@NonNull SkinProvider skinProvider);

}
