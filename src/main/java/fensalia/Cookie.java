package fensalia;

/** Stands in for the missing HTTP cookie value of the fensalia client. */
public final class Cookie {
    private final String name;
    private final String value;
    private final long expiresAt;
    private final String domain;
    private final String path;
    private final boolean secure;
    private final boolean httpOnly;
    private final boolean persistent;
    private final boolean hostOnly;

    Cookie(Builder b) {
        if (b.name == null) throw new NullPointerException("builder.name == null");
        if (b.value == null) throw new NullPointerException("builder.value == null");
        if (b.domain == null) throw new NullPointerException("builder.domain == null");
        this.name = b.name;
        this.value = b.value;
        this.expiresAt = b.expiresAt;
        this.domain = b.domain;
        this.path = b.path;
        this.secure = b.secure;
        this.httpOnly = b.httpOnly;
        this.persistent = b.persistent;
        this.hostOnly = b.hostOnly;
    }

    public String name() {
        return name;
    }

    public String value() {
        return value;
    }

    public boolean persistent() {
        return persistent;
    }

    public long expiresAt() {
        return expiresAt;
    }

    public boolean hostOnly() {
        return hostOnly;
    }

    public String domain() {
        return domain;
    }

    public String path() {
        return path;
    }

    public boolean httpOnly() {
        return httpOnly;
    }

    public boolean secure() {
        return secure;
    }

    @Override
    public String toString() {
        return name + '=' + value + "; domain=" + domain + "; path=" + path
                + (persistent ? "; expires=" + new java.util.Date(expiresAt) : "")
                + (secure ? "; secure" : "") + (httpOnly ? "; httponly" : "");
    }

    public static final class Builder {
        String name;
        String value;
        long expiresAt = Long.MAX_VALUE;
        String domain;
        String path = "/";
        boolean secure;
        boolean httpOnly;
        boolean persistent;
        boolean hostOnly;

        public Builder name(String name) {
            if (name == null) throw new NullPointerException("name == null");
            this.name = name.trim();
            return this;
        }

        public Builder value(String value) {
            if (value == null) throw new NullPointerException("value == null");
            this.value = value.trim();
            return this;
        }

        public Builder expiresAt(long expiresAt) {
            if (expiresAt <= 0) expiresAt = Long.MIN_VALUE;
            if (expiresAt > 253402300799999L) expiresAt = 253402300799999L;
            this.expiresAt = expiresAt;
            this.persistent = true;
            return this;
        }

        public Builder domain(String domain) {
            return domain(domain, false);
        }

        public Builder hostOnlyDomain(String domain) {
            return domain(domain, true);
        }

        private Builder domain(String domain, boolean hostOnly) {
            if (domain == null) throw new NullPointerException("domain == null");
            this.domain = domain.toLowerCase(java.util.Locale.US);
            this.hostOnly = hostOnly;
            return this;
        }

        public Builder path(String path) {
            if (path == null || !path.startsWith("/")) throw new IllegalArgumentException("path must start with '/'");
            this.path = path;
            return this;
        }

        public Builder secure() {
            this.secure = true;
            return this;
        }

        public Builder httpOnly() {
            this.httpOnly = true;
            return this;
        }

        public Cookie build() {
            return new Cookie(this);
        }
    }
}
