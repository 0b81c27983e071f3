package com.didichuxing.bigdata.dp.locsdk;

/**
 * Answers of a location strategy to one location request.
 */
class LocConfessor {

    interface RetrieveLocationCallback {
        void onSuccess(DIDILocation location);

        void onFailure(ErrInfo errInfo);
    }
}
