/* Stand-in for the Getui push SDK (com.igexin.sdk.message): a pass-through message. */
package com.igexin.sdk.message;

public class GTTransmitMessage extends GTCmdMessage {
    private String messageId;
    private byte[] payload;

    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public byte[] getPayload() { return payload; }
    public void setPayload(byte[] payload) { this.payload = payload; }
}
