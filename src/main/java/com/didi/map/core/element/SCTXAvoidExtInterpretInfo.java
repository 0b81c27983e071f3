package com.didi.map.core.element;

public class SCTXAvoidExtInterpretInfo {
    public SCTXEcoExtInterpretInfo ecoExtInfo;
    public Object eda;
    public Object eta;
    public Object imgInterval;
    public Object imgSource;
    public Object imgUrl;
    public Object interpretationId;
    public Object labelDescList;
    public Object usefulCount;
    public Object uselessCount;
    public Object vImgUrl;
    public Object videoUrl;
}
