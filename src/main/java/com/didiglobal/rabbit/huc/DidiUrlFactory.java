package com.didiglobal.rabbit.huc;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * URL stream handler factory Rabbit installs when the hook config may be used. This build has no
 * HttpURLConnection implementation over OkHttp, so it hands every protocol back to the platform
 * handler (null), and no request is tagged with {@link Hook}.
 */
public class DidiUrlFactory implements URLStreamHandlerFactory {

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        return null;
    }
}
