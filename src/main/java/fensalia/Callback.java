package fensalia;

import java.io.IOException;

/** Stands in for the missing async result callback of the fensalia client. */
public interface Callback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response) throws IOException;
}
