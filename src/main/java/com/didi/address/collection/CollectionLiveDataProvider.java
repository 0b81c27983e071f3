/*
 * Gives one LiveData of any object shared by the whole process. The holder class creates it on the
 * first getInstance call.
 */
package com.didi.address.collection;

import androidx.lifecycle.MutableLiveData;

public class CollectionLiveDataProvider extends MutableLiveData<Object> {

    public static class Holder {
        public static final CollectionLiveDataProvider instance = new CollectionLiveDataProvider();
    }

    public static CollectionLiveDataProvider getInstance() {
        return Holder.instance;
    }

    private CollectionLiveDataProvider() {
    }

}
