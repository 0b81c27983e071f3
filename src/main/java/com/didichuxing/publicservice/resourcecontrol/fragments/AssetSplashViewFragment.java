package com.didichuxing.publicservice.resourcecontrol.fragments;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.didichuxing.publicservice.general.ConstantUtils;
import com.didichuxing.publicservice.resourcecontrol.pojo.Resource;

/** Launch resource page (type 1002): the resource's image (a file on the device), full size. */
public class AssetSplashViewFragment extends AssetBasicFragment {
    public static AssetSplashViewFragment newInstance(Bundle bundle) {
        AssetSplashViewFragment fragment = new AssetSplashViewFragment();
        fragment.setArguments(bundle);
        if (bundle.getSerializable(ConstantUtils.EXTRA_RESOURCE_MODEL) instanceof Resource) {
            fragment.resource = (Resource) bundle.getSerializable(ConstantUtils.EXTRA_RESOURCE_MODEL);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ImageView image = new ImageView(inflater.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (resource != null && resource.image != null) {
            image.setImageBitmap(BitmapFactory.decodeFile(resource.image));
        }
        return image;
    }
}
