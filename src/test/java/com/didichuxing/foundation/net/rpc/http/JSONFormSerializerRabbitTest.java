package com.didichuxing.foundation.net.rpc.http;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.util.Collections;

/** Form body job: a key or value holding form delimiters is URL-encoded, so it stays one field. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JSONFormSerializerRabbitTest {

    @Test
    public void keyAndValueAreUrlEncoded() throws Exception {
        JSONFormSerializerRabbit serializer =
                new JSONFormSerializerRabbit(Collections.singletonMap("a b", "x&y=z+w v"));

        serializer.load();

        assertEquals("a+b=x%26y%3Dz%2Bw+v", new String(serializer.bytes, "UTF-8"));
        InputStream body = new JSONFormSerializer().serialize(Collections.singletonMap("a b", "x&y=z+w v"));
        assertEquals("a+b=x%26y%3Dz%2Bw+v", new String(body.readAllBytes(), "UTF-8"));
    }
}
