/*
 * Chooser-dialog click handler: item 0 opens the document picker, 1 starts the camera capture
 * flow, 2 dismisses the dialog, and any other index does nothing.
 */
package com.zenvinia.driver.hybrid;

import android.content.DialogInterface;

/*package*/ class ImageHelper$4 implements DialogInterface.OnClickListener {
    ImageHelper imageHelper;

    ImageHelper$4(ImageHelper imageHelper) {
        this.imageHelper = imageHelper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                this.imageHelper.dispatchPickPictureIntent();
                return;
            case 1:
                this.imageHelper.dispatchTakePictureIntent();
                return;
            case 2:
                dialog.dismiss();
                return;
            default:
                return;
        }
    }
}
