package fensalia;

import java.io.IOException;

/** Stands in for the missing single request/response exchange of the fensalia client. */
public interface Call extends Cloneable {
    Request request();

    Response execute() throws IOException;

    void enqueue(Callback responseCallback);

    void cancel();

    boolean isExecuted();

    boolean isCanceled();

    Call clone();

    interface Factory {
        Call newCall(Request request);
    }
}
