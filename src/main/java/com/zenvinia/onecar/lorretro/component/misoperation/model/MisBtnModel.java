/*
 * Holds one button's icon, title, link and key as plain strings.
 */
package com.zenvinia.onecar.lorretro.component.misoperation.model;

public class MisBtnModel {
    public String icon;
    public String title;
    public String link;
    public String key;
}
