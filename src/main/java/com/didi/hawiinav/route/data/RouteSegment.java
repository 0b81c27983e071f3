/*
 * Base type for a route segment: start and end numbers, an info text and a description, with both
 * texts defaulting to empty strings, read and written through plain getters and setters.
 * CarRouteSegment extends it, and its equals reads startNum and info directly.
 */
package com.didi.hawiinav.route.data;

import com.didi.hawiinav.common.data.Storable;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class RouteSegment implements Storable {

    protected int startNum;

    protected int endNum;

    public String info = "";

    protected String description = "";

    public String getDescription() {
        return description;
    }

    public int getEndNum() {
        return endNum;
    }

    public String getInfo() {
        return info;
    }

    public int getStartNum() {
        return startNum;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndNum(int endNum) {
        this.endNum = endNum;
    }

    public void setInfo(String importantTip) {
        this.info = importantTip;
    }

    public void setStartNum(int startNum) {
        this.startNum = startNum;
    }

    @Override
    public void fromStream(DataInputStream dis) throws Exception {

    }

    @Override
    public void toStream(DataOutputStream dos) throws Exception {

    }
}
