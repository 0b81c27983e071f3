/*
 * Holds a student-identity response: "data" maps to UserData, which carries a student icon URL and
 * an integer education status read from "edu_status".
 */
package com.zenvinia.sdk.sidebar.http.response;

import com.google.gson.annotations.SerializedName;
import com.zenvinia.sdk.push.http.BaseObject;

import java.io.Serializable;

/**
 * Description:学生身份信息
 */

public class StuRoleResponse extends BaseObject {

    @SerializedName("data")
    public UserData userData;

    public static class UserData implements Serializable{

        @SerializedName("student_icon")
        public String iconUrl;

        @SerializedName("edu_status")
        public int eduStatus;
    }

}
