/*
 * A progress dialog fragment whose constructor queries the nation type component without keeping
 * the result.
 */
package com.zenvinia.sdk.view.dialog;

import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.zenvinia.sdk.util.nation.NationTypeUtil;

public class DDProgressDialogFragmentStrategy extends ProgressDialogFragment {

    public DDProgressDialogFragmentStrategy() {
        NationTypeUtil.nationTypeComponent.getNationType();
    }
}
