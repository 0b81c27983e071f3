/*
 * Final holder type that nests the TPushConnParamsBuilder and ExtraParams classes.
 */
package com.didi.sdk.tpush.entity;

/**
 * 用于tpush连接的参数
 */
public final class TPushConnParams {

    public static class TPushConnParamsBuilder {

    }

    public static class ExtraParams {

    }
}
