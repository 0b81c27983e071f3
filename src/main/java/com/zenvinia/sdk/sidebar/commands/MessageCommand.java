/*
 * Opens an IM chat detail screen for the logged-in user with a fixed peer, session and business,
 * then logs a message click event. getUid turns the login uid string into the long the chat
 * parameters need.
 */
package com.zenvinia.sdk.sidebar.commands;

import android.content.Context;

import com.didi.beatles.im.access.IMEngine;
import com.didi.beatles.im.module.entity.IMBusinessParam;
import com.didi.unifylogin.api.OneLoginFacade;
import com.zenvinia.sdk.sidebar.AbsSideBar;
import com.zenvinia.sdk.sidebar.adapter.SideBarItem;
import com.zenvinia.sdk.sidebar.business.SidebarManager;
import com.zenvinia.sdk.util.KFOmegaHelper;

public class MessageCommand extends SideBarCommand {
    public MessageCommand(AbsSideBar sidebarDelegate, Context context) {
        super(sidebarDelegate, context);
    }

    /**
     * Long.parseLong throws NumberFormatException for null as well as for non-numeric text, so a
     * missing uid or one like "12ab" becomes 0 instead of an exception.
     */
    private long getUid() {
        long uidLong;
        try {
            uidLong = Long.parseLong(OneLoginFacade.b.getUid());
        } catch (NumberFormatException e) {
            uidLong = 0;
        }
        return uidLong;
    }

    @Override
    public void handler(SideBarItem sideBarItem) {
        IMBusinessParam iMBusinessParam = new IMBusinessParam();
        // Session id, peer uid, business id and session type are fixed values, so every user
        // reaches the same chat target and only the self uid differs.
        iMBusinessParam.setSessionId(1153220574232174858L);
        iMBusinessParam.setSelfUid(this.getUid());
        iMBusinessParam.setPeerUid(299069625327882L);
        iMBusinessParam.setBusinessId(259);
        iMBusinessParam.setSessionType(4);
        IMEngine.startChatDetailActivity(context, iMBusinessParam);
        KFOmegaHelper.trackEvent("kf_personal_msg_ck", null);
        SidebarManager.getInstance(context);
    }
}
