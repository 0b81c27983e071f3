/*
 * Wraps whichever adapter Gson would otherwise pick for each requested type in a
 * SkipOnErrorTypeAdapter, so a value that fails to read becomes null.
 */
package com.didichuxing.kop.utils.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class GsonTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // getDelegateAdapter skips this factory, so the wrapped adapter is not another wrapper and
        // the lookup does not recurse back into create.
        TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        return new SkipOnErrorTypeAdapter<T>(delegate);
    }
}
