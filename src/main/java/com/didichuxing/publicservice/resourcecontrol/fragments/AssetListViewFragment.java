package com.didichuxing.publicservice.resourcecontrol.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didichuxing.publicservice.general.ConstantUtils;
import com.didichuxing.publicservice.resourcecontrol.pojo.Resource;

/** Resource list page (type 1001): the resource's title, its link below it. */
public class AssetListViewFragment extends AssetBasicFragment {
    public static AssetListViewFragment newInstance(Bundle bundle) {
        AssetListViewFragment fragment = new AssetListViewFragment();
        fragment.setArguments(bundle);
        if (bundle.getSerializable(ConstantUtils.EXTRA_RESOURCE_MODEL) instanceof Resource) {
            fragment.resource = (Resource) bundle.getSerializable(ConstantUtils.EXTRA_RESOURCE_MODEL);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        TextView text = new TextView(inflater.getContext());
        if (resource != null) {
            text.setText(resource.title + (resource.link == null ? "" : "\n" + resource.link));
        }
        return text;
    }
}
