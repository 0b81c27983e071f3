/*
 * Supplies empty default implementations of the IMessageBannerView methods, so a banner subclass
 * overrides only the calls it supports and all others are silently ignored. It also declares extra
 * open hooks used by the end-of-service banner: the close-page callback, recall buttons and the
 * right icon. The ClosePageCallBack interface that those buttons report through is declared here
 * as well.
 */
package com.zenvinia.onecar.lorretro.component.messagebanner.view

import android.view.View
import com.didi.sdk.address.address.entity.Address
import com.zenvinia.onecar.base.IComponent
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.DiscountTag
import com.zenvinia.onecar.lorretro.component.messagebanner.model.NewBannerModel
import com.zenvinia.onecar.lorretro.component.stopover.entry.KFStopoverModel
import com.zenvinia.sdk.misconfig.model.NewUserEmotion
import com.zenvinia.travel.psnger.core.model.BroadcastV2Model
import com.zenvinia.travel.psnger.model.response.CarOrder
import java.util.ArrayList

open class MessageViewAdapter : IMessageBannerView {
    override fun showMsgTitleDesc(titleDesc: NewBannerModel.TravelInfo.TitleDesc?) {

    }

    override fun hideMsgTitleDesc() {
    }

    override fun setMessage(title: String?, subInfo: NewBannerModel.KFTravelSubInfo?) {
    }

    override fun setMsgTitle(title: String?) {
    }


    override fun showCommunicationLayout(model: BroadcastV2Model?, listener: View.OnClickListener?) {
    }

    override fun fillOperation(info: NewUserEmotion?) {
    }

    override fun setEmotionContent(iconUrl: String?, text: MutableList<String>?) {
    }

    override fun showOperation(alpha: Float?) {
    }

    override fun setEmotionTheme(theme: Int) {
    }

    override fun stopMsgContentPlay() {

    }

    override fun dismissCommunicationLayout() {
    }

    override fun showIcon(iconUrl: String?) {
    }

    override fun hindIcon() {
    }

    override fun setMsgContent(subInfo: NewBannerModel.KFTravelSubInfo?) {
    }

    override fun setMsgContentList(subInfoList: List<NewBannerModel.KFTravelSubInfo>?) {
    }

    /**
     * The default null means no view, so any subclass that renders something must override this.
     */
    override fun getView(): View? {
        return null;
    }

    override fun setAddress(startAddress: String?, endAddress: String?) {
    }

    /**
     * These hooks are declared without override, so they belong to this class rather than to
     * IMessageBannerView. They can only be called through a MessageViewAdapter reference.
     */
    open fun setSubTitle(subTitle: String?) {

    }

    open fun setCallback(callback: ClosePageCallBack?) {}

    open fun setRecallBtn(order: CarOrder?) {}

    open fun showRightIcon(iconUrl: String?) {}

    open fun hideRightIcon() {}

    /**
     * Implemented by the banner's host. MessageBannerRecallBtn calls closePage with both addresses
     * null, an empty waypoint list and one of the two call type constants.
     */
    interface ClosePageCallBack {

        /**
         * callType: EndServiceMessageBannerView.CALL_RETURN(1) -> 回头单, EndServiceMessageBannerView.CALL_ONCEAGAIN(2) -> 再来一单
         */
        fun closePage(startAddress: Address?, endAddress: Address?, wayPoints: ArrayList<KFStopoverModel>, callType: Int)
    }

    override fun inflateComponentStub(componentName: String?): IComponent<*,*>? {
        return null
    }

    /**
     * Ignores the tag by default. EndServiceMessageBannerView calls super before drawing its own
     * label, so any logic added here also runs there.
     */
    override fun showTitleDescTag(titleDescTag: DiscountTag) {}
}
