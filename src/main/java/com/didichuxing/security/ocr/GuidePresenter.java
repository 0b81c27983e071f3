/*
 * Default guide-page presenter for OCR cards that have no dedicated guide presenter. It writes
 * album picks into the shared OcrBusinessStrategy fields and sets the album flag from whichever
 * button the user pressed. It also forwards the picked bitmap to the DoorGod detect presenter if
 * that presenter already exists. A bitmap left from an earlier card is recycled when the guide
 * view is created, so album state does not carry over between cards.
 */
package com.didichuxing.security.ocr;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.business.base.PageParams;
import com.didi.safety.onesdk.business.guide.GuidePresenterImpl;
import com.didi.safety.onesdk.business.guide.IGuideView;

class GuidePresenter extends GuidePresenterImpl {

    private final OcrBusinessStrategy strategy;


    public GuidePresenter(OcrBusinessStrategy ocrBusinessStrategy, FragmentActivity activity, PageParams pageParams) {
        super(activity, pageParams);
        this.strategy = ocrBusinessStrategy;
    }

    @Override
    public final void onViewCreated(IGuideView view) {
        super.onViewCreated(view);
        // 页面创建时回收并清空相册图片
        if (strategy.albumBitmap != null) {
            // The isRecycled check avoids recycling twice, since quitSdk and other guide
            // presenters recycle the same shared field.
            if (!strategy.albumBitmap.isRecycled()) {
                strategy.albumBitmap.recycle();
            }
            strategy.albumBitmap = null;
        }
    }

    @Override
    public final void onAlbumPic(Uri uri, Bitmap bitmap, int max) {
        super.onAlbumPic(uri, bitmap, max);
        strategy.albumUri = uri;
        strategy.albumBitmap = bitmap;
        // The max argument is stored as the JPEG quality that getBitmapSize later uses to measure
        // the upload size.
        strategy.compressQuality = max;
        // 懒加载给门神presenter 赋值bitmap（当presenter被实例化后，需要执行一次此赋值操作）
        if (strategy.doorGodPresenter != null) {
            strategy.doorGodPresenter.lazySetAlbumImage(strategy.albumBitmap);
        }

        // The upload page is shown only when a DoorGod presenter already exists and the current
        // card's algoType is 12. For other cards the picture only waits in the presenter.
        if (strategy.doorGodPresenter != null
                && 12 == OcrBusinessStrategy.initResultFrom(strategy).cards.get(pageParams.cardIndex).algoType) {
            strategy.doorGodPresenter.showUploadPage();
        }
    }

    @Override
    public final void onCompressAlbumPicFail() {
        super.onCompressAlbumPicFail();
        // 相册失败时退出页面
        if (strategy.doorGodPresenter != null) {
            // Without a DoorGod presenter there is no page to close here, and only the base
            // handling runs.
            strategy.doorGodPresenter.quitPage();
        }
    }

    @Override
    public final void onClickAlbum(Activity activity) {
        // The flag is set before the base call, so anything that the base click starts already
        // sees album mode.
        strategy.album = true;
        super.onClickAlbum(activity);
    }

    @Override
    public final void onClickStartCollect() {
        // Starting the camera flow clears album mode, so a picture picked earlier on this page no
        // longer gates the DoorGod upload confirmation.
        strategy.album = false;
        super.onClickStartCollect();
    }

    @Override
    public final String getResumeAudio() {
        return "safety_god_sound_step_intro.mp3";
    }
    
}
