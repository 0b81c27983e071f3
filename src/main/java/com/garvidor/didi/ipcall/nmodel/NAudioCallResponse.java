/*
 * Response wrapper that adds the audio-call payload, read from the JSON data field, to the fields
 * inherited from NBaseResponse.
 */
package com.garvidor.didi.ipcall.nmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NAudioCallResponse extends NBaseResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("data")
    public NAudioCallData mData;
}
