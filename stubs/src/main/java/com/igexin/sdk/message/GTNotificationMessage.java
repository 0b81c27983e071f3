/* Stand-in for the Getui push SDK (com.igexin.sdk.message): a notification message. */
package com.igexin.sdk.message;

public class GTNotificationMessage extends GTCmdMessage {
    private String messageId;
    private String title;
    private String content;

    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }

    @Override
    public String toString() {
        return "GTNotificationMessage{" + messageId + ", " + title + ", " + content + "}";
    }
}
