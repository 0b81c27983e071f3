/*
 * Inflates a backup-server row with a switch image and a description block. It keeps the switch
 * flag and lets callers adjust the description's vertical margins. The margin methods act only
 * when the description's params are RelativeLayout.LayoutParams and do nothing otherwise. Tapping
 * the switch does not toggle it; the listener set here has to call setBackupServerSwitch.
 */
package com.sdk.address.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.address.R;
import com.sdk.address.util.KtPoiUtilsKt;
import com.sdk.address.util.PoiSelectUtils;

/**
 * 推荐备份服务开关的布局
 */
public class RecommendBackupServerLayout extends RelativeLayout {

    public final LinearLayout descriptionLayout;
    public final TextView descriptionLine2;
    public ImageView switchImage = null;
    public boolean switchOn = false; // 记录 switch 的开关状态

    public RecommendBackupServerLayout(Context context) {
        this(context, null);
    }

    public RecommendBackupServerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendBackupServerLayout(Context context, AttributeSet attrs,
                                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.poi_one_adddress_backup_server, this);
        switchImage = findViewById(R.id.backup_server_switch);
        descriptionLayout = findViewById(R.id.backup_server_description);
        descriptionLine2 = findViewById(R.id.backup_server_description_line2);
        // Any font scale above 1 lets the second description line wrap to two lines; at 1 or
        // below, the limit from the layout stays.
        if (context.getResources().getConfiguration().fontScale > 1) {
            descriptionLine2.setMaxLines(2);
        }
    }

    /**
     * 设置备份服务描述布局的垂直方向 margin
     *
     * @param topMargin    上方的 margin
     * @param bottomMargin 下方的 margin
     */
    public void setDescLayoutVerticalMargin(int topMargin, int bottomMargin) {
        // The new margins are written back through setLayoutParams, so the description is laid out
        // again with them.
        ViewGroup.LayoutParams descriptionLayoutParams = descriptionLayout.getLayoutParams();
        if (descriptionLayoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) descriptionLayoutParams;
            relativeLayoutParams.topMargin = topMargin;
            relativeLayoutParams.bottomMargin = bottomMargin;
            descriptionLayout.setLayoutParams(relativeLayoutParams);
        }
    }

    /**
     * 移除备份服务描述布局的垂直方向 margin
     */
    public void removeDescLayoutVerticalMargin() {
        // Sets both vertical margins to 0, whatever earlier calls set.
        ViewGroup.LayoutParams descriptionLayoutParams = descriptionLayout.getLayoutParams();
        if (descriptionLayoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) descriptionLayoutParams;
            relativeLayoutParams.topMargin = 0;
            relativeLayoutParams.bottomMargin = 0;
            descriptionLayout.setLayoutParams(relativeLayoutParams);
        }
    }

    /**
     * 给备份服务描述布局设置垂直方向 margin
     *
     * @param isHaveMargin true 时上下各 9dp，否则各 12dp
     */
    public void setHaveVerticalMarginToDescLayout(boolean isHaveMargin) {
        // true gives 9dp top and bottom through PoiSelectUtils; false gives 12dp top and bottom
        // through KtPoiUtilsKt.
        ViewGroup.LayoutParams descriptionLayoutParams = descriptionLayout.getLayoutParams();
        if (descriptionLayoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) descriptionLayoutParams;
            final int marginValue = PoiSelectUtils.dip2px(getContext(), 9);

            final int topMargin;
            if (isHaveMargin) {
                topMargin = marginValue;
            } else {
                topMargin = KtPoiUtilsKt.dp2px(12);
            }
            relativeLayoutParams.topMargin = topMargin;

            final int BottomMargin;
            if (isHaveMargin) {
                BottomMargin = marginValue;
            } else {
                BottomMargin = KtPoiUtilsKt.dp2px(12);
            }
            relativeLayoutParams.bottomMargin = BottomMargin;
            descriptionLayout.setLayoutParams(relativeLayoutParams);
        }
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
        // The flag is stored first and the drawable is picked from the same value, so isSwitchOn
        // always matches the image.
        this.switchOn = isSwitchOn;
        if (isSwitchOn) {
            switchImage.setImageResource(R.drawable.poi_one_address_backup_server_on);
        } else {
            switchImage.setImageResource(R.drawable.poi_one_address_backup_server_off);
        }
    }

    /**
     * Attaches only to the switch image; the listener decides whether to call
     * setBackupServerSwitch.
     */
    public void setBackupServiceClickListener(OnClickListener l) {
        switchImage.setOnClickListener(l);
    }
}
