/*
 * Registered as the service provider for IHomeFragmentFinder, returning a new
 * BronzeDoorHomeFragment on each getHomeFragment call.
 */
package com.zenvinia.onecar.lorretro.template.home;

import androidx.fragment.app.Fragment;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.sdk.app.IHomeFragmentFinder;

@ServiceProvider(value = IHomeFragmentFinder.class)
public class HomeFragmentFinderImpl implements IHomeFragmentFinder{
    @Override
    public Fragment getHomeFragment() {
        return new BronzeDoorHomeFragment();
    }
}
