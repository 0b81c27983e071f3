/*
 * Base fragment for resource display that keeps its host activity once its view is built, plus a
 * static factory that picks a concrete subclass from an integer type code in a Bundle and passes
 * that same Bundle to the subclass's newInstance.
 */
package com.didichuxing.publicservice.resourcecontrol.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didichuxing.publicservice.general.ConstantUtils;
import com.didichuxing.publicservice.resourcecontrol.pojo.Resource;

public class AssetBasicFragment extends Fragment {
    /**
     * Null until onCreateView runs; a subclass that overrides onCreateView must call super to have
     * it set.
     */
    protected FragmentActivity mActivity;

    public Resource resource;

    public AssetBasicFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = getActivity();
        return super.onCreateView(inflater, container, savedInstanceState);
    }



    //    实例化对应type的Fragment, 返回一个AssetBasicFragment
    public static AssetBasicFragment creatFragmentByCode(Bundle bundle) {
        if (bundle == null){
            return null;
        }
        AssetBasicFragment assetBasicFragment = null;
        // getInt returns 0 when the key is absent, and 0 matches no case, so the method then
        // returns null.
        int type = bundle.getInt(ConstantUtils.EXTRA_RESOURCE_TYPE);
        // Example: type 1002 yields AssetSplashViewFragment.newInstance(bundle); any code other
        // than 1001, 1002 or 1004 leaves the result null.
        switch (type) {
            case 1001:
                assetBasicFragment = AssetListViewFragment.newInstance(bundle);
                break;
            case 1002:
                assetBasicFragment = AssetSplashViewFragment.newInstance(bundle);
                break;
            case 1004:
                assetBasicFragment = AssetWebviewFragment.newInstance(bundle);
                break;
        }
        return assetBasicFragment;
    }
}
