/*
 * Callbacks the guide presenter makes: start guide, show name, show appeal.
 */
package com.didichuxing.diface.biz.guide;

import com.didichuxing.diface.core.MVP.IView;

public interface IGuideView extends IView {

    void startGuide();

    void showName(String name);

    void showAppeal(String message, String link, String[] keys);

}
