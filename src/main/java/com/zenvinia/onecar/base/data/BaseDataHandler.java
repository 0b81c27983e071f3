/*
 * Data handler parameterized by a data type and a view type; declares no members.
 */
package com.zenvinia.onecar.base.data;

import com.zenvinia.onecar.base.IView;

public class BaseDataHandler<T, V extends IView> extends IDataHandler<T> {
}
