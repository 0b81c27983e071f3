/*
 * Stand-in for the China Merchants Bank secure keyboard (cmb.pb.util, served by no registry here). The
 * keyboard is not present, so it handles no page call and the web view treats the URL as usual.
 */
package cmb.pb.util;

import android.app.Activity;
import android.webkit.WebView;

public class CMBKeyboardFunc {
    private final Activity activity;

    public CMBKeyboardFunc(Activity activity) {
        this.activity = activity;
    }

    public boolean HandleUrlCall(WebView view, String url) {
        return false;
    }
}
