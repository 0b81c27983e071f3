/*
 * Reads the "project_info" object and answers whether the fast-car service is open.
 */
package com.zenvinia.sdk.sidebar.http.response;

import com.google.gson.annotations.SerializedName;
import com.zenvinia.sdk.push.http.BaseObject;

import java.io.Serializable;

public class OpenFastCarResponse extends BaseObject {

    @SerializedName("project_info")
    private ProjectInfo projectInfo;

    /**
     * True only when project_info and its "fast_car" object are both present and fast_car's open
     * equals 1. The outer ProjectInfo.open is not consulted.
     */
    public boolean isFastCarOpen(){
        if (projectInfo == null || projectInfo.fastCarInfo == null){
            return false;
        }else{
            return projectInfo.fastCarInfo.open == 1;
        }
    }

    class ProjectInfo implements Serializable{

        private int open;

        @SerializedName("fast_car")
        private FastCarInfo fastCarInfo;
    }

    class FastCarInfo implements Serializable{

        private int open;

        private String msg;

        @SerializedName("bill_ability")
        private int billAbility;

        @SerializedName("enter_name")
        private String enterName;
    }
}
