/*
 * View side of the account-cancel screen: a presenter shows a loading state, an error or a tip
 * keyed by a delete code, and the list of delete contents from a DeleteAccountResponse.
 */
package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.net.pojo.response.DeleteAccountResponse;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

import java.util.List;

public interface ICancelView extends ILoginBaseFragment {
    void showCancelLoading();

    /**
     * @param delCode
     */
    void showCancelError(String delCode);

    /**
     * @param delCode
     */
    void showCancelTip(String delCode);

    void showDeleteContents(List<DeleteAccountResponse.DeleteContent> deleteContentList);

}
