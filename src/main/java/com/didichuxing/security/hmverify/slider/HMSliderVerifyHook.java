/*
 * Intercepts WebView requests to one verification host and serves the slider page from bundled app
 * assets, so the page can load without fetching it over the network. Each request URL is turned
 * into a normalized path: the query is dropped and a trailing "/captcha" becomes "/index.html".
 * That path picks a MIME type from a small extension table and maps to an asset under the
 * "security_hm_verify" folder. Loaded bytes stay in a static cache shared by every instance until
 * clearCache empties it. Returning null leaves the request to the WebView.
 */
package com.didichuxing.security.hmverify.slider;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;


import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;

public class HMSliderVerifyHook
{
    /**
     * Keyed by the normalized URL, meaning the path with its query removed, and holding only
     * non-empty asset contents that were actually served.
     */
    public static final HashMap assetCache = new HashMap();
    /**
     * Only html, js, css and ico are mapped. A URL with any other extension gets a null type, so
     * it is never loaded from assets and falls through to the network.
     */
    public final HashMap mimeTypes;
    
    public HMSliderVerifyHook() {
        (this.mimeTypes = new HashMap()).put("html", "text/html");
        this.mimeTypes.put("js", "application/javascript");
        this.mimeTypes.put("css", "text/css");
        this.mimeTypes.put("ico", "image/x-icon");
    }
    
    public static void clearCache() {
        assetCache.clear();
    }
    
    /**
     * Returns a response built from cached or asset bytes, or null when the URL is off-host, has
     * an unmapped extension, or its asset cannot be read or is empty.
     */
    public WebResourceResponse hookRequest(final Context context, String substring) {
        if (substring.startsWith("https://access-web.sample.example")) {
            // 63 is the character code of '?', so "…/captcha?x=1" becomes "…/captcha" and query
            // variants share one cache entry.
            final int index = substring.indexOf(63);
            if (index >= 0) {
                substring = substring.substring(0, index);
            }
            // 8 is the length of "/captcha". For example "…/slider/captcha" becomes
            // "…/slider/index.html", so the bare page route is served from its index file.
            if (substring.endsWith("/captcha")) {
                substring = substring.substring(0, substring.length() - 8) + "/index.html";
            }
            String mimeTypeFromExtension;
            if (TextUtils.isEmpty(substring)) {
                mimeTypeFromExtension = null;
            }
            else {
                // For "…/index.html" the extension is "html", giving "text/html".
                mimeTypeFromExtension = (String)this.mimeTypes.get(MimeTypeMap.getFileExtensionFromUrl(substring));
            }
            // A cache hit skips the asset read entirely. On a miss, array stays null until the
            // read below succeeds.
            byte[] array = (byte[]) HMSliderVerifyHook.assetCache.get(substring);
            if (array == null && !TextUtils.isEmpty(mimeTypeFromExtension)) {
                // serve the page from bundled assets, cached per path
                InputStream open = null;
                try {
                    // 33 is the length of "https://access-web.sample.example": the asset path is the URL path
                    // under the "security_hm_verify" asset folder.
                    open = context.getAssets().open("security_hm_verify" + substring.substring(33));
                    byte[] byteArray = null;
                    if (open != null) {
                        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        final byte[] b = new byte[1024];
                        while (true) {
                            final int read = open.read(b, 0, 1024);
                            if (read == -1) {
                                break;
                            }
                            byteArrayOutputStream.write(b, 0, read);
                        }
                        byteArrayOutputStream.flush();
                        byteArray = byteArrayOutputStream.toByteArray();
                    }
                    // An empty asset is neither cached nor served, so it gets retried on the next
                    // request.
                    if (byteArray != null && byteArray.length > 0) {
                        HMSliderVerifyHook.assetCache.put(substring, byteArray);
                        array = byteArray;
                    }
                }
                catch (Throwable e) {
                    // a missing or unreadable asset leaves the request unhandled
                }
                finally {
                    if (open != null) {
                        try {
                            open.close();
                        }
                        catch (Throwable e) {
                        }
                    }
                }
            }
            if (array != null) {
                // The charset is always given as UTF-8, including for the binary ico type.
                return new WebResourceResponse(mimeTypeFromExtension, "UTF-8", new ByteArrayInputStream(array));
            }
        }
        return null;
    }
}
