/*
 * Wire protobuf message with one required string field, the redirect URL at tag 1. It is made
 * directly or through Builder, whose build checks required fields before constructing. Equality
 * and hash code depend only on that field.
 */
package com.zenvinia.sdk.sidebar.web.push;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/*
 *  Business callback request.
 */
public class TaxiPassengerBussinessCallbackReq extends Message {

    public static final String DEFAULT_REDIRECT_URL = "";

    /**
     * Business redirect url;
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String redirect_url;

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TaxiPassengerBussinessCallbackReq)) return false;
        // Message's two-argument equals helper compares the fields, so two nulls count as equal.
        return equals(redirect_url, ((TaxiPassengerBussinessCallbackReq) o).redirect_url);
    }

    @Override
    public int hashCode() {
        // hashCode is the cached field from the Message base. Zero means not yet computed, so a
        // null URL (hash 0) is recomputed on every call.
        int result = hashCode;
        return result != 0 ? result : (hashCode = (redirect_url != null ? redirect_url.hashCode() : 0));
    }

    public TaxiPassengerBussinessCallbackReq(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    private TaxiPassengerBussinessCallbackReq(TaxiPassengerBussinessCallbackReq.Builder builder) {
        this(builder.redirect_url);
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<TaxiPassengerBussinessCallbackReq> {

        public String redirect_url;

        public Builder() {
        }

        public Builder(TaxiPassengerBussinessCallbackReq message) {
            super(message);
            // A null source leaves redirect_url null, so the builder starts empty.
            if (message == null) return;
            this.redirect_url = message.redirect_url;
        }

        public TaxiPassengerBussinessCallbackReq.Builder redirect_url(String redirect_url) {
            this.redirect_url = redirect_url;
            return this;
        }

        @Override
        public TaxiPassengerBussinessCallbackReq build() {
            // redirect_url is labeled REQUIRED, so building with it null fails here instead of
            // producing an incomplete message.
            checkRequiredFields();
            return new TaxiPassengerBussinessCallbackReq(this);
        }
    }
}
