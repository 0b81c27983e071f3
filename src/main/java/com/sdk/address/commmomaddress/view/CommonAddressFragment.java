package com.sdk.address.commmomaddress.view;

import androidx.fragment.app.Fragment;

import com.sdk.poibase.model.RpcPoi;

/** The page of the user's common addresses; tells its listener which one was picked or that one is to be added. */
public class CommonAddressFragment extends Fragment {
    public interface OnCommonAddressListener {
        void onSelectCommonAddress(RpcPoi poi);

        void onAddCommonAddress();
    }

    private OnCommonAddressListener listener;

    public void setOnCommonAddressListener(OnCommonAddressListener listener) {
        this.listener = listener;
    }

    /** Reports a picked address to the listener. */
    public void selectCommonAddress(RpcPoi poi) {
        if (listener != null) {
            listener.onSelectCommonAddress(poi);
        }
    }
}
