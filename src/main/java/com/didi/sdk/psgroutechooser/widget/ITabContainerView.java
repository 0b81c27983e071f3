/*
 * Contract for the view holding route tabs: it shows or hides every triangle view and shows a fee
 * for the selected item.
 */
package com.didi.sdk.psgroutechooser.widget;

public interface ITabContainerView {

    void showAllTriangleView(boolean isShow);

    void updateCurrentSelectedItem(String fee);
}
