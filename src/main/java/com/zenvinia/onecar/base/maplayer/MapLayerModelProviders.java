/*
 * Nests an empty provider class, an empty Factory interface and its implementation.
 */
package com.zenvinia.onecar.base.maplayer;

public class MapLayerModelProviders {

    public static class MapLayerModelProvider {



    }

    public interface Factory {

    }

    public static class NewInstanceFactory implements Factory {

    }
}
