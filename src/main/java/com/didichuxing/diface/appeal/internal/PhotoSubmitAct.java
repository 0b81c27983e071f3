package com.didichuxing.diface.appeal.internal;

/**
 * Appeal photo submit screen of the old face flow. Only its shared colour style is present in this
 * build: DiFace.startDetection sets it, and the appeal screens read it (0 default, 1 and 2 the
 * alternative colour sets).
 */
public class PhotoSubmitAct {

    public static int style;
}
