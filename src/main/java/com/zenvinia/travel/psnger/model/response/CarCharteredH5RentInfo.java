/*
 * Plain holder of a package id and a package title, both public strings.
 */
package com.zenvinia.travel.psnger.model.response;

import java.io.Serializable;

/**
 * h5用车协议返回 承接页信息
 */
public class CarCharteredH5RentInfo implements Serializable {
    public String package_id;
    public String package_title;
}
