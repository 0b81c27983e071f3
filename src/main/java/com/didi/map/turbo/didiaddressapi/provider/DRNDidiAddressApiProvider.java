/*
 * Implements DRNReactPackageProvider and is found through its ServiceProvider annotation. Each
 * call to addReactPackage returns a new set holding one new DRNDidiAddressApiPackage.
 */
package com.didi.map.turbo.didiaddressapi.provider;

import androidx.annotation.NonNull;

import com.didi.drn.api.core.DRNReactPackageProvider;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.facebook.react.ReactPackage;

import java.util.HashSet;
import java.util.Set;

@ServiceProvider(DRNReactPackageProvider.class)
public class DRNDidiAddressApiProvider implements DRNReactPackageProvider {
  @NonNull
  @Override
  public Set<ReactPackage> addReactPackage() {
    HashSet<ReactPackage> set = new HashSet<>();
    set.add(new DRNDidiAddressApiPackage());
    return set;
  }
}
