package com.didi.common.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * Hosts a MapView and forwards each fragment lifecycle call to it. The vendor comes from the
 * "map_vendor" argument, and GOOGLE is used when that is absent.
 */
public class MapFragment extends Fragment {
    private MapView mapView;

    private FrameLayout rootLayout;

    private boolean autoResume = true;

    private void setMapVendor(MapVendor mapVendor) {
        mapView.setMapVendor(mapVendor);
    }

    // Method to manage the creation of the Fragment object.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view gets the application context, not the hosting activity.
        mapView = new MapView(getActivity().getApplicationContext());

        // The map's state is kept in its own bundle under "MapViewBundleKey", the same key
        // onSaveInstanceState writes.
        Bundle mapViewSavedInstanceState = savedInstanceState != null ?
                savedInstanceState.getBundle("MapViewBundleKey") : null;

        // GOOGLE is used when there are no arguments or no vendor argument.
        if (getArguments() != null) {
            MapVendor vendor = (MapVendor) getArguments().getSerializable("map_vendor");
            if (vendor != null) {
                setMapVendor(vendor);
            } else {
                mapView.setMapVendor(MapVendor.GOOGLE);
            }
        } else {
            mapView.setMapVendor(MapVendor.GOOGLE);
        }

        // The vendor is set before the view's onCreate runs.
        mapView.onCreate(mapViewSavedInstanceState);
    }

    // Method to manage the creation of the View.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = new FrameLayout(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mapView.setLayoutParams(params);
        rootLayout.addView(mapView);
        return rootLayout;
    }

    // Method to manage the Fragment when it is resumed.
    @Override
    public void onResume() {
        super.onResume();

        if (mapView != null) {
            mapView.onResume();
        }
    }

    // Method to manage the Fragment when it is paused.
    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    // Method to manage the destruction of the view and its resources.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootLayout != null) {
            rootLayout.removeView(mapView);
        }
    }

    // Method to manage the destruction of the Fragment.
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (mapView != null) {
            mapView.onStart();
        }
    }

    // Method to manage the stop condition of the Fragment.
    @Override
    public void onStop() {
        super.onStop();

        if (mapView != null) {
            mapView.onStop();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // A bundle always exists under the key, so onCreate reads a
        // bundle rather than null whenever state was saved.
        Bundle mapViewSaveState = outState.getBundle("MapViewBundleKey");
        if (mapViewSaveState == null) {
            mapViewSaveState = new Bundle();
            outState.putBundle("MapViewBundleKey", mapViewSaveState);
        }

        if (mapView != null) {
            mapView.onSaveInstanceState(mapViewSaveState);
        }
    }
}
