/*
 * Holds a theme style object; the private constructor allows instantiation only from inside this
 * class.
 */
package com.kf.universal.pay.onecar.view.loadingview.loadingdialog;

public class ProductControllerStyleManager {
    private ProductThemeStyle themeStyle = new ProductThemeStyle();

    private ProductControllerStyleManager() {
    }
}
