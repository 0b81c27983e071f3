/*
 * Provides one shared, empty factory instance, created when SingletonHolder is first accessed.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

/**
 * 定位策略单例工厂，遵循懒加载原则
 */
public class LocationStrategyFactory {

  public LocationStrategyFactory() {

  }

  public static class SingletonHolder {
    public static final LocationStrategyFactory instance = new LocationStrategyFactory();
  }
}
