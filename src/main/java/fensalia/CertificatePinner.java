package fensalia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for the missing certificate pin set of the fensalia client. initArgs keeps each
 * add() call as given: the host pattern first, then its pins, so it can be rebuilt elsewhere.
 */
public final class CertificatePinner {
    public static final CertificatePinner DEFAULT = new Builder().build();

    public final List<List<String>> initArgs;

    CertificatePinner(List<List<String>> initArgs) {
        this.initArgs = initArgs;
    }

    public static final class Builder {
        private final List<List<String>> initArgs = new ArrayList<>();

        public Builder add(String pattern, String... pins) {
            if (pattern == null) throw new NullPointerException("pattern == null");
            List<String> args = new ArrayList<>();
            args.add(pattern);
            args.addAll(Arrays.asList(pins));
            initArgs.add(Collections.unmodifiableList(args));
            return this;
        }

        public CertificatePinner build() {
            return new CertificatePinner(Collections.unmodifiableList(new ArrayList<>(initArgs)));
        }
    }
}
