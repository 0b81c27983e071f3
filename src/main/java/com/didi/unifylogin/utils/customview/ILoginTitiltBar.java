package com.didi.unifylogin.utils.customview;

import android.view.View;
import android.widget.ImageView;

/**
 * Contract for the login title bar: a left back button, a right text button, and center text and
 * image, each with its own visibility switch, plus a reset.
 */
public interface ILoginTitiltBar{

    /**
     * 设置返回按钮的点击事件
     */
    void setLeftClickListener(View.OnClickListener onLeftClickListener);

    /**
     * 设置更多按钮文字
     */
    void setRightText(CharSequence right);

    /**
     * 设置更多按钮点击事件
     */
    void setRightClickListener(View.OnClickListener onRightClickListener);

    /**
     * 设置Bar中间的文字
     */
    void setCenterMsg(String str);

    /**
     * get bar center image
     * @return bar center image
     */
    ImageView getCenterImage();

    /**
     * 返回按钮visible
     */
    void setLeftVisible(boolean visible);

    /**
     * 更多按钮visible
     */
    void setRightVisible(boolean visible);

    /**
     * Bar中间文字visible
     */
    void setCenterVisible(boolean visible);

    /**
     *  Bar中间图片visible
     */
    void setCenterImgVisible(boolean visible);

    /**
     * reset Bar
     */
    void resetBar();
}
