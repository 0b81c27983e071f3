/*
 * Hosts a MapView inside a support Fragment and forwards the fragment's lifecycle calls to it. The
 * view is created lazily in onCreateView and kept until onDestroy, so start, resume, pause and
 * stop all reach the same MapView.
 */
package com.didi.map.outer.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {

    private MapView mapView = null;
    private boolean onTop = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mapView == null) {
            // Built from the activity's base context, and only when no MapView exists, so a view
            // recreated after onDestroyView returns the same MapView.
            mapView = new MapView(getActivity().getBaseContext());
        }
        mapView.setOnTop(onTop);
        return mapView;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
        // Cleared after destroying, so a later onCreateView builds a new MapView.
        mapView = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        mapView.onStart();
        super.onStart();
    }

    @Override
    public void onStop() {
        mapView.onStop();
        super.onStop();
    }
}
