/*
 * Holds one mutable static int, verifyState, starting at 0.
 */
package com.kf.universal.auth.feature.verify.view;

public class VerifyConstant {

    public static int verifyState = 0;

}
