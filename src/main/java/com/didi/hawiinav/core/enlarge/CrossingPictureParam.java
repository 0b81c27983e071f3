/*
 * Carries the link-id lists that describe a crossing-picture request, plus client metadata, and
 * folds the id lists into one comma-joined key string.
 */
package com.didi.hawiinav.core.enlarge;

import java.util.ArrayList;

public class CrossingPictureParam {

    public ArrayList<Long> inLinkIds = new ArrayList<>();
    public ArrayList<Long> outLinkIds = new ArrayList<>();
    public ArrayList<Long> passLinkIds = new ArrayList<>();

    public ArrayList<Long> interInLinks  = new ArrayList<>();
    public ArrayList<Long> confusingInterInLinks = new ArrayList<>();

    public String clientVersion;
    public String uid;

    public String key;

    /**
     * Builds the key from the lists in a fixed order (in, out, pass, inter-in, confusing) and puts
     * a comma after every id. For example, inLinkIds [7] and outLinkIds [8, 9] give "7,8,9,". The
     * result is returned but is not stored in the key field.
     */
    public String generateKey() {
        String key = "";
        if (inLinkIds.size() > 0) {
            for (long id : inLinkIds) {
                key += id + ",";
            }
        }

        if (outLinkIds.size() > 0) {
            for (long id : outLinkIds) {
                key += id + ",";
            }
        }

        if (passLinkIds.size() > 0) {
            for (long id : passLinkIds) {
                key += id + ",";
            }
        }

        if (interInLinks.size() > 0) {
            for (long id : interInLinks) {
                key += id + ",";
            }
        }

        if (confusingInterInLinks.size() > 0) {
            for (long id : confusingInterInLinks) {
                key += id + ",";
            }
        }

        return key;
    }
}
