package com.didiglobal.rabbit.util;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.Set;

import okhttp3.Headers;

import org.junit.Test;

/** HTTP log job: headers named in the hidden set are masked in the logged line, whatever case the request uses. */
public class NetWorkUtilTest {

    @Test
    public void hiddenHeaderIsMaskedInAnyCase() {
        Headers headers = new Headers.Builder().add("Ticket", "secret").add("Accept", "*/*").build();
        Set<String> redact = Collections.singleton("ticket");
        assertEquals("Ticket: ****,Accept: */*",
                NetWorkUtil.headersToString(headers, Collections.<String>emptySet(), redact));
    }
}
