/*
 * Adjusts the shared guide presenter so that dialogs follow the card's album-upload switch and the
 * resume audio depends on the card name.
 */
package com.didichuxing.security.ocr.dzj;

import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.business.OneSdkDialog;
import com.didi.safety.onesdk.business.base.PageParams;
import com.didi.safety.onesdk.business.guide.GuidePresenterImpl;

public class DZJGuidePresenter extends GuidePresenterImpl {

    public DZJGuidePresenter(FragmentActivity activity, PageParams pageParams) {
        super(activity, pageParams);
    }

    @Override
    public OneSdkDialog newDialog() {
        OneSdkDialog dialog = super.newDialog();
        dialog.setAlbumUpload(pageParams.card.albumUploadSwitch);
        return dialog;
    }

    @Override
    public String getResumeAudio() {
        String audioName = "safety_god_sound_electronic_jsz.mp3";
        // Only the card name "DZ_X1" selects the xsz audio; any other name, including null, keeps
        // the jsz file.
        if ("DZ_X1".equals(pageParams.card.cardName)) {
            audioName = "safety_god_sound_electronic_xsz.mp3";
        }
        return audioName;
    }
}
