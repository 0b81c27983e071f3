package fensalia;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;

/** Stands in for the missing http/https URL value of the fensalia client, backed by java.net.URI. */
public final class HttpUrl {
    private final URI uri;
    private final String url;

    private HttpUrl(URI uri, String url) {
        this.uri = uri;
        this.url = url;
    }

    /** Returns null when the string is not a well-formed http or https URL. */
    public static HttpUrl parse(String url) {
        if (url == null) {
            return null;
        }
        try {
            URI uri = new URI(url.trim());
            String scheme = uri.getScheme();
            if (uri.getHost() == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
                return null;
            }
            return new HttpUrl(uri, uri.toString());
        } catch (URISyntaxException e) {
            return null;
        }
    }

    public static HttpUrl get(URL url) {
        return parse(url.toString());
    }

    public URL url() {
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }

    public URI uri() {
        return uri;
    }

    public String scheme() {
        return uri.getScheme().toLowerCase(java.util.Locale.US);
    }

    public boolean isHttps() {
        return "https".equals(scheme());
    }

    public String host() {
        return uri.getHost();
    }

    public int port() {
        int port = uri.getPort();
        return port != -1 ? port : (isHttps() ? 443 : 80);
    }

    public String encodedPath() {
        String path = uri.getRawPath();
        return path == null || path.isEmpty() ? "/" : path;
    }

    public String hostAndPath() {
        return host() + encodedPath();
    }

    public String encodedQuery() {
        return uri.getRawQuery();
    }

    public String queryParameter(String name) {
        String query = uri.getRawQuery();
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            try {
                if (URLDecoder.decode(key, "UTF-8").equals(name)) {
                    return eq >= 0 ? URLDecoder.decode(pair.substring(eq + 1), "UTF-8") : null;
                }
            } catch (java.io.UnsupportedEncodingException e) {
                throw new AssertionError(e);
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return url;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof HttpUrl && ((HttpUrl) other).url.equals(url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }
}
