/*
 * Adapts DZJDetectPresenter to the album flow kept in OcrBusinessStrategy. The owner strategy says
 * whether this detect page is in album mode and supplies the picked bitmap. That bitmap is handed
 * to the base presenter once its view exists, and it is checked again before an upload is
 * confirmed.
 */
package com.didichuxing.security.ocr;

import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.business.base.PageParams;
import com.didi.safety.onesdk.business.detect.DetectStrategy;
import com.didi.safety.onesdk.business.detect.IDetectView;
import com.didichuxing.security.ocr.dzj.DZJDetectPresenter;

class DZJPresenter extends DZJDetectPresenter {
    private final OcrBusinessStrategy owner;

    public DZJPresenter(FragmentActivity activity,
                        PageParams pageParams, DetectStrategy strategy,
                        OcrBusinessStrategy owner, OcrBusinessStrategy businessStrategy) {
        super(activity, pageParams, strategy, businessStrategy);
        this.owner = owner;
    }

    @Override
    public final boolean getAlbumCollectState() {
        return owner.getIsAlbum();
    }

    @Override
    public final void onClickConfirmUpload() {
        // 相册流程没有可用图片时不上传
        if (owner.getIsAlbum() && owner.getTargetBitmap() == null) {
            return;
        }
        super.onClickConfirmUpload();
    }

    @Override
    public final void onViewCreated(IDetectView view) {
        super.onViewCreated(view);
        // The bitmap is set after super.onViewCreated because the album picture may have arrived
        // before this presenter existed. If it arrives later, the DZJ guide presenter pushes it
        // through dzjPresenter instead.
        if (owner.getIsAlbum()) {
            // 懒加载给dzj presenter 赋值bitmap
            lazySetAlbumImage(owner.getTargetBitmap());
        }
    }
}
