/*
 * Callback whose onFailure and onResponse both throw NullPointerException through throw null,
 * without reading the call, response or exception.
 */
package fensalia.internal.ws;

import fensalia.Call;
import fensalia.Callback;
import fensalia.Response;

import java.io.IOException;

class RealWebSocket$2 implements Callback {
    @Override
    public final void onFailure(Call call, IOException e) {
        throw null;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        throw null;
    }
}
