/*
 * Wraps a single menu id string read from the JSON key "menuId" and serves as the element type of
 * TabSortInfo's menu array. Equality and hashing depend only on that string: a null id equals
 * another null id and hashes to 0.
 */
package com.zenvinia.sdk.misconfig.model.tab;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("UnusedDeclaration")
public class TabId implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("menuId")
    private String mMenuId;

    public String getMenuId() {
        return mMenuId;
    }

    public void setMenuId(String menuId) {
        mMenuId = menuId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TabId tabId = (TabId) o;

        // Returns true when both ids are null or both are equal strings, so TabSortInfo's
        // Arrays.equals can match its arrays slot by slot.
        return !(mMenuId != null ? !mMenuId.equals(tabId.mMenuId) : tabId.mMenuId != null);

    }

    @Override
    public int hashCode() {
        return mMenuId != null ? mMenuId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "TabId{" +
                "mMenuId='" + mMenuId + '\'' +
                '}';
    }
}
