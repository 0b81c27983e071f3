/*
 * Wraps an inflated backup-server row whose switch image shows an on or off drawable. The layout
 * only stores the switch flag and swaps the image to match it. Tapping the image does not toggle
 * anything here, so a listener set through setOnSwitchClickListener has to call
 * setBackupServerSwitch itself.
 */
package com.sdk.address.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sdk.address.R;
import com.sdk.address.util.UiUtils;

/**
 * 备份服务开关的布局
 */
public class CommonAddressBackupServerLayout extends RelativeLayout {

    public final ImageView switchImage;
    /**
     * Only setBackupServerSwitch changes this, so it matches the shown drawable as long as callers
     * go through that method.
     */
    public boolean switchOn = false; // 记录 switch 的开关状态

    public CommonAddressBackupServerLayout(Context context) {
        this(context, null);
    }

    public CommonAddressBackupServerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonAddressBackupServerLayout(Context context, AttributeSet attrs,
                                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The same 15dp value goes on all four sides, not only on the left and right.
        int screenLeftAndRightPaddingValue = UiUtils.dip2px(context, 15);
        setPadding(screenLeftAndRightPaddingValue, screenLeftAndRightPaddingValue, screenLeftAndRightPaddingValue,
                screenLeftAndRightPaddingValue);

        LayoutInflater.from(context).inflate(R.layout.common_adddress_backup_server, this);
        switchImage = findViewById(R.id.backup_server_switch);
    }

    /**
     * 返回 switch 开着还是关着
     *
     * @return true: 开着
     * false : 关着
     */
    public boolean isSwitchOn() {
        return switchOn;
    }

    /**
     * 设置 switch 的开合状态
     *
     * @param isSwitchOn 开关开着是 true
     */
    public void setBackupServerSwitch(boolean isSwitchOn) {
        // The flag is stored first and the drawable is then picked from the same value, so the two
        // always change together.
        this.switchOn = isSwitchOn;
        if (isSwitchOn) {
            switchImage.setImageResource(R.drawable.poi_one_address_backup_server_on);
        } else {
            switchImage.setImageResource(R.drawable.poi_one_address_backup_server_off);
        }
    }

    /**
     * 给开关图片设置监听事件
     *
     * @param l 监听事件
     */
    public void setOnSwitchClickListener(OnClickListener l) {
        switchImage.setOnClickListener(l);
    }
}
