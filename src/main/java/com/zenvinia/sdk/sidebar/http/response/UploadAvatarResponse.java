/*
 * Response that extends BaseObject with one avatar URL; getHead_url and getAvatarUrl both return
 * head_url.
 */
package com.zenvinia.sdk.sidebar.http.response;

import com.zenvinia.sdk.push.http.BaseObject;

public class UploadAvatarResponse extends BaseObject {
    private String head_url;

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public String getAvatarUrl() {
        return head_url;
    }
}
