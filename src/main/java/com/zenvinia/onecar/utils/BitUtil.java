package com.zenvinia.onecar.utils;

public class BitUtil {
    /**
     * 判断int型标志位中某个位是否置位
     *
     * @param value   判断的状态位组合值
     * @param bitPosition 判断的状态位索引，从1开始
     */
    public static boolean isBitSet(long value, int bitPosition) {
        // Positions start at 1: for value 5 (binary 101), positions 1 and 3 are set and position 2
        // is not.
        return ((value >> (bitPosition - 1)) & 0x1) == 0x1;
    }
}
