/*
 * Maps integer navigation codes to two route types, each with a display name. Lookups scan
 * values() and compare codes with equals, and a code that matches nothing falls back to walking
 * navigation.
 */
package com.zenvinia.sdk.business.navigation;

public enum MapNavigationTypeEnum {

    /**
     * 驾车导航
     */
    ROUT_TYPE_VEHICLE(1, "驾车导航"),

    /**
     * 步行导航
     */
    ROUT_TYPE_FOOT(2, "步行导航");

    /**
     * 枚举状态对应code属性
     */
    private Integer code;
    /**
     * 枚举状态对应名称属性
     */
    private String name;

    private MapNavigationTypeEnum(Integer code, String name) {
        this.code = code;
        this.name = name;
    }

    public final Integer getCode() {
        return code;
    }

    /**
     * Each constant is a single instance shared across the process, so setting its code or name
     * changes what every caller and getByCode see from then on.
     */
    public final void setCode(Integer code) {
        this.code = code;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /**
     * 通过code返回对应的名字
     *
     * @param code code
     * @return 对应的名字
     */
    public static String getNameByCode(Integer code) {
        MapNavigationTypeEnum type = getByCode(code);
        if (type != null) {
            return type.getName();
        }
        return "";
    }

    /**
     * 通过code返回对应的枚举
     *
     * @param code code
     * @return 对应的枚举
     */
    public static MapNavigationTypeEnum getByCode(Integer code) {
        // A null or unknown code, for example 5, matches no constant because equals is called on
        // the constant's own code, so the loop ends and ROUT_TYPE_FOOT is returned.
        MapNavigationTypeEnum[] navigationTypeEnums = values();
        for (MapNavigationTypeEnum typeEnum : navigationTypeEnums) {
            if (typeEnum.getCode().equals(code)) {
                return typeEnum;
            }
        }
        return ROUT_TYPE_FOOT;
    }
}
