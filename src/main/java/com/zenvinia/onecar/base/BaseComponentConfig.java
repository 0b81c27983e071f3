package com.zenvinia.onecar.base;

/**
 * Stands in for the missing base of component configurations: a component's config class
 * (named by IComponentEx.Config) extends it and is parsed from the component's JSON params.
 * NULL marks "looked for, none found".
 */
public class BaseComponentConfig {
    public static final BaseComponentConfig NULL = new BaseComponentConfig();
}
