package com.didi.unifylogin.externalfunction;

import com.didi.unifylogin.base.net.pojo.response.RutResponse;

import org.junit.Test;

/** Ticket check reply: a reply with errno 0 is taken without an error. */
public class RutCallbackTest {

    @Test
    public void acceptedReplyIsTakenQuietly() {
        RutResponse response = new RutResponse();
        response.errno = 0;

        new RutCallback().onSuccess(response);
    }
}
