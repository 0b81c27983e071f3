package com.didi.elvish.model;

/**
 * 货币单位 -》 表示的封装类 , eg : 欧元、美元、人民币...
 */
public class CurrencyModel {
}
