/*
 * Contract for reading one value of type T from an input stream.
 */
package com.didichuxing.foundation.io;

import java.io.IOException;
import java.io.InputStream;

public interface Deserializer<T> {

    T deserialize(InputStream is) throws IOException;
}
