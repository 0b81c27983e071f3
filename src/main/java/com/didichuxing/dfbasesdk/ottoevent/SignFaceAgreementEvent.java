package com.didichuxing.dfbasesdk.ottoevent;

/**
 * Posted on the SDK bus with the user's answer on the face agreement page: agreed, denied or
 * cancelled, with the id of the agreement document shown.
 */
public class SignFaceAgreementEvent {
    public static final int AGREE = 1;
    public static final int DENY = 2;
    public static final int CANCEL = 3;

    public final int result;
    public final String docId;

    public SignFaceAgreementEvent(int result, String docId) {
        this.result = result;
        this.docId = docId;
    }

    public boolean isAgree() {
        return result == AGREE;
    }

    public boolean isAgreed() {
        return isAgree();
    }

    public boolean isDeny() {
        return result == DENY;
    }

    public boolean isCanceled() {
        return result == CANCEL;
    }
}
