/*
 * Presenter and view contract for the sign list screen: the presenter acts on items by list
 * position and refresh type, and the view shows results, messages and loading state.
 */
package com.didi.payment.sign.contract;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.sign.sdk.sign.ISignResultCallback;
import com.didi.payment.sign.server.bean.AutoPayInfo;
import com.didi.payment.sign.server.bean.SignInfo;
import com.didi.payment.sign.server.bean.SignStatus;

public interface SignListContract {

    interface Presenter {

        /**
         * Sign actions take the item's position in the list, and requestSign also takes the item
         * itself.
         */
        void requestSign(SignInfo item, int pos);

        void cancelSign(int pos);

        void refresh(int refreshType);

        void deleteSign(int pos);

        /**
         * Toggles automatic payment for the given entry, and the flag is passed through unchanged.
         */
        void updateAutoPay(AutoPayInfo item, boolean isPrivate);

        void setResultCallback(ISignResultCallback callback);

    }

    interface View {

        FragmentActivity getActivity();

        Context getContext();

        void showTip(String title);

        void showNotice(String title);

        void showSignStatus(SignStatus item);

        void showErrorMessage(String msg);

        void showToast(String msg);

        /**
         * The flag sets whether the shown message goes away by itself.
         */
        void showMessage(String msg, boolean isAutoDispear);

        void dismissLoading();

    }

}
