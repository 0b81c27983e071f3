package com.zenvinia.travel.psnger.model.response;

import android.text.TextUtils;

import com.didi.sdk.util.TextUtil;
import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ScarShareCouponInfo extends BaseObject {

    private static final long serialVersionUID = 1L;

    /**
     * The donate* fields are read by parse after the type branch, so they are filled whatever type
     * is, even when it is neither 1 nor 2. A missing key gives "" for the strings and 0 for
     * isDonate.
     */
    public String donateTitle;
    public String donateContent;
    public String donateLogoUrl;
    public int isDonate;


    /**
     * type=1
     */
    public int pinkOpen;// 是否开启烟花：1是；0否
    public String pinkTitle;// 烟花文案
    public String pinkContent;// 发送分享的气泡文案
    public String pinkLogoUrl;// 发送分享的图标

    /**
     * Read as ints from pink_pop and pink_pop_time, and only when type is 1; a missing key leaves
     * 0.
     */
    public int pinkPop;
    public int pinkPopTime;

    public String pinkButtonSend;//发送分享
    public String pinkButtonLater;//稍后再说

    public String pinkUrl;// 发送烟花(移动端)跳转h5
    public String pinkWxTitle;// 微信分享给好友的标题
    public String pinkWxContent;//微信分享给好友的文案
    public String pinkWxLogo;//微信分享给好友logo

    public String pinkFriendTitle;//微信朋友圈标题
    public String pinkFriendContent;//微信朋友圈文案
    public String pinkFriendLogo;//微信朋友圈logo
    public String pinkShareUrl;//微信分享包装页


    /**
     * type=2
     */
    public int open; //"open": "是否开启：1是；0否"
    public String shareTitle;//  "shareTitle": "分享给朋友标题",
    public String shareText;//  "shareText": "分享的气泡文案",
    /**
     * Besides being read from share_url, this value is copied into both wx entries of
     * mShareModelList as their shareUrl, so those entries carry no link of their own.
     */
    public String shareUrl;//  "shareUrl": "转链接到app下载页面的H5",

    public String shareBtnSend;//  "shareBtnSend": "发送分享",
    public String shareBtnLater;//  "shareBtnLater": "稍后再说",
    public int popLayerTime;//  "popLayerTime": 2,//显示浮层次数
    public String layerImageUrl;//  浮层图片url

    public String wxShareTitle;// "wxShareTitle": "微信分享给好友的标题",
    public String wxShareText;//  "wxShareText": "微信分享给好友的文案",
    public String wxShareLogo;//  "wxShareLogo": "微信分享给好友logo",

    public String wxFriendTitle;//  "wxFriendTitle": "微信朋友圈标题",
    public String wxFriendText;//  "wxFriendText": "微信朋友圈文案"
    public String wxFriendLogo;// "wxFriendLogo": "微信朋友圈logo"
    public int displayCoupon;// 1:展示优惠券

    /**
     * The weibo* fields come from platform.weibo (share_title, share_msg, share_url, share_logo);
     * parse cuts weiboContent to at most 140 chars.
     */
    public String weiboTitle;           //微博分享标题
    public String weiboContent;         //微博分享文案
    public String weiboLogo;            //微博分享logo
    public String weiboUrl;             //微博分享url

    /**
     * The alipayFriend* fields are filled from platform.alipay_friend with the same four keys as
     * weibo, and its list entry keeps its own share_url rather than shareUrl.
     */
    public String alipayFriendTitle;
    public String alipayFriendContent;
    public String alipayFriendLogo;
    public String alipayFriendUrl;

    public String alipayLifeTitle;
    public String alipayLifeContent;
    public String alipayLifeLogo;
    public String alipayLifeUrl;
    /**
     * Read only when type is 2, from the key toastpic_bg.
     */
    public String toastPicBg;// 选压背景图

    /**
     * Created only when platform.channels is a JSON object; that object is turned back into text
     * and handed to ScarShareChannel.parse(String). parse never sets it back to null, so a later
     * parse without channels keeps the earlier value.
     */
    public ScarShareChannel shareChannel;   //各渠道分享的文案

    public int type;

    /**
     * Replaced with a new empty list at the start of every parse, so entries never pile up across
     * calls. An entry is added only when its title and content are both non-empty.
     */
    public List<ScarShareCommonModel> mShareModelList;

    public static class ShareItem {


    }

    /**
     * Missing keys or wrong-typed values give "" from optString and 0 from optInt, so parse does
     * not throw on sparse input. Example:
     * {"type":1,"platform":{"weibo":{"share_title":"t","share_msg":"m"}}} fills the pink fields
     * with defaults and leaves one list entry, with channel "3".
     */
    @Override
    public void parse(JSONObject jsonObject) {
        type = jsonObject.optInt("type");
        // Entries are appended in a fixed order: wx_share "1", wx_friend "2", weibo "3",
        // alipay_friend "11", alipay_life_circle "12". A type-1 response can only yield the last
        // three.
        mShareModelList = new ArrayList<>();
        // Fields of the branch not taken are left as they were, not reset, so parsing the same
        // object twice with different types mixes both groups.
        if (1 == type) {
            pinkOpen = jsonObject.optInt("pink_open");
            pinkTitle = jsonObject.optString("pink_title");
            pinkContent = jsonObject.optString("pink_content");
            pinkLogoUrl = jsonObject.optString("pink_logo_url");

            pinkPop = jsonObject.optInt("pink_pop");
            pinkPopTime = jsonObject.optInt("pink_pop_time");

            pinkButtonSend = jsonObject.optString("pink_button_send");
            pinkButtonLater = jsonObject.optString("pink_button_later");

            pinkUrl = jsonObject.optString("pink_url");
            pinkWxTitle = jsonObject.optString("pink_wx_title");
            pinkWxContent = jsonObject.optString("pink_wx_content");
            pinkWxLogo = jsonObject.optString("pink_wx_logo");

            pinkFriendTitle = jsonObject.optString("pink_friend_title");
            pinkFriendContent = jsonObject.optString("pink_friend_content");
            pinkFriendLogo = jsonObject.optString("pink_friend_logo");
            pinkShareUrl = jsonObject.optString("pink_share_url");
        } else if (2 == type) {
            // share_url is read before the wx entries are built because both entries copy it;
            // reversing that order would give them the previous value.
            open = jsonObject.optInt("open");
            shareTitle = jsonObject.optString("share_title");
            shareText = jsonObject.optString("share_text");
            shareUrl = jsonObject.optString("share_url");

            shareBtnSend = jsonObject.optString("share_button_send");
            shareBtnLater = jsonObject.optString("share_button_later");
            popLayerTime = jsonObject.optInt("pop_layer_time");

            layerImageUrl = jsonObject.optString("layer_image_url");
            toastPicBg = jsonObject.optString("toastpic_bg");

            wxShareTitle = jsonObject.optString("wx_share_title");
            wxShareText = jsonObject.optString("wx_share_text");
            wxShareLogo = jsonObject.optString("wx_share_logo");
            // Both wx_share_title and wx_share_text must be non-empty; an empty logo is still
            // accepted. Since missing keys come back as "", an absent title or text skips the
            // entry.
            if (!TextUtil.isEmpty(wxShareTitle) && !TextUtil.isEmpty(wxShareText)) {
                ScarShareCommonModel shareModel = new ScarShareCommonModel();
                shareModel.shareChannel = "1";
                shareModel.shareTitle = wxShareTitle;
                shareModel.shareContent = wxShareText;
                shareModel.shareUrl = shareUrl;
                shareModel.shareLogoUrl = wxShareLogo;
                mShareModelList.add(shareModel);
            }

            wxFriendTitle = jsonObject.optString("wx_friend_title");
            wxFriendText = jsonObject.optString("wx_friend_text");
            wxFriendLogo = jsonObject.optString("wx_friend_logo");
            // Same rule for the wx_friend_* keys; this entry gets channel "2" and also reuses the
            // top-level shareUrl.
            if (!TextUtil.isEmpty(wxFriendTitle) && !TextUtil.isEmpty(wxFriendText)) {
                ScarShareCommonModel shareModel = new ScarShareCommonModel();
                shareModel.shareChannel = "2";
                shareModel.shareTitle = wxFriendTitle;
                shareModel.shareContent = wxFriendText;
                shareModel.shareUrl = shareUrl;
                shareModel.shareLogoUrl = wxFriendLogo;
                mShareModelList.add(shareModel);
            }
            // The JSON key is display_coupon_logo, and only type 2 reads it.
            displayCoupon = jsonObject.optInt("display_coupon_logo");
        }

        isDonate = jsonObject.optInt("is_donate");
        donateTitle = jsonObject.optString("donate_title");
        donateContent = jsonObject.optString("donate_content");
        donateLogoUrl = jsonObject.optString("donate_logo_url");
        //各平台分享渠道
        if (jsonObject.has("platform")){
            // has() is true even when platform is not an object; optJSONObject then returns null,
            // which the check below catches.
            JSONObject platform = jsonObject.optJSONObject("platform");
            if (platform != null) {
                JSONObject channels = platform.optJSONObject("channels");  //解析分享渠道
                if (channels != null) {
                    shareChannel = new ScarShareChannel();
                    shareChannel.parse(channels.toString());
                }
                JSONObject weibo = platform.optJSONObject("weibo");
                if (weibo != null) {
                    weiboTitle = weibo.optString("share_title");
                    weiboContent = weibo.optString("share_msg");
                    weiboUrl = weibo.optString("share_url");
                    weiboLogo = weibo.optString("share_logo");
                    // Cuts before the emptiness check, so the list entry gets the shortened text.
                    // A 200-char share_msg keeps char units 0 to 139, while one of exactly 140 is
                    // left whole.
                    if (!TextUtils.isEmpty(weiboContent) && weiboContent.length() > 140){
                        weiboContent = weiboContent.substring(0,140);
                    }

                    // Unlike the wx entries, this entry uses weibo's own share_url as its link.
                    if (!TextUtil.isEmpty(weiboTitle) && !TextUtil.isEmpty(weiboContent)) {
                        ScarShareCommonModel shareModel = new ScarShareCommonModel();
                        shareModel.shareChannel = "3";
                        shareModel.shareTitle = weiboTitle;
                        shareModel.shareContent = weiboContent;
                        shareModel.shareUrl = weiboUrl;
                        shareModel.shareLogoUrl = weiboLogo;
                        mShareModelList.add(shareModel);
                    }
                }

                // Filled only when alipay_friend is an object; its entry gets channel "11".
                JSONObject alipayFriend = platform.optJSONObject("alipay_friend");
                if (alipayFriend != null) {
                    alipayFriendTitle = alipayFriend.optString("share_title");
                    alipayFriendContent = alipayFriend.optString("share_msg");
                    alipayFriendUrl = alipayFriend.optString("share_url");
                    alipayFriendLogo = alipayFriend.optString("share_logo");
                    if (!TextUtil.isEmpty(alipayFriendTitle) && !TextUtil.isEmpty(alipayFriendContent)) {
                        ScarShareCommonModel shareModel = new ScarShareCommonModel();
                        shareModel.shareChannel = "11";
                        shareModel.shareTitle = alipayFriendTitle;
                        shareModel.shareContent = alipayFriendContent;
                        shareModel.shareUrl = alipayFriendUrl;
                        shareModel.shareLogoUrl = alipayFriendLogo;
                        mShareModelList.add(shareModel);
                    }
                }

                // Same pattern for alipay_life_circle; its entry gets channel "12" and is the last
                // one added.
                JSONObject alipayLifeCircle = platform.optJSONObject("alipay_life_circle");
                if (alipayLifeCircle != null) {
                    alipayLifeTitle = alipayLifeCircle.optString("share_title");
                    alipayLifeContent = alipayLifeCircle.optString("share_msg");
                    alipayLifeUrl = alipayLifeCircle.optString("share_url");
                    alipayLifeLogo = alipayLifeCircle.optString("share_logo");
                    if (!TextUtil.isEmpty(alipayLifeTitle) && !TextUtil.isEmpty(alipayLifeContent)) {
                        ScarShareCommonModel shareModel = new ScarShareCommonModel();
                        shareModel.shareChannel = "12";
                        shareModel.shareTitle = alipayLifeTitle;
                        shareModel.shareContent = alipayLifeContent;
                        shareModel.shareUrl = alipayLifeUrl;
                        shareModel.shareLogoUrl = alipayLifeLogo;
                        mShareModelList.add(shareModel);
                    }
                }
                parseInternationalChannels(platform);
            }
        }
    }

    // 解析大陆外渠道
    private void parseInternationalChannels(JSONObject platform) {
        if (shareChannel == null) {
            return;
        }
    }

    // 解析单个渠道信息
    private ScarShareCommonModel parseSingleChannel(String channel, JSONObject channelJson) {
        if (channelJson != null){
            ScarShareCommonModel shareModel = new ScarShareCommonModel();
            shareModel.shareChannel = channel;
            shareModel.parse(channelJson);
            if (!TextUtil.isEmpty(shareModel.shareTitle) && !TextUtil.isEmpty(shareModel.shareContent)) {
                return shareModel;
            }
        }
        return null;
    }

    /**
     * @return the open
     */
    public int getOpen() {
        return open;
    }

    /**
     * @param open the open to set
     */
    public void setOpen(int open) {
        this.open = open;
    }

    /**
     * @return the shareTitle
     */
    public String getShareTitle() {
        return shareTitle;
    }

    /**
     * @param shareTitle the shareTitle to set
     */
    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    /**
     * @return the shareText
     */
    public String getShareText() {
        return shareText;
    }

    /**
     * @param shareText the shareText to set
     */
    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    /**
     * @return the shareUrl
     */
    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * @param shareUrl the shareUrl to set
     */
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * @return the shareBtnSend
     */
    public String getShareBtnSend() {
        return shareBtnSend;
    }

    /**
     * @param shareBtnSend the shareBtnSend to set
     */
    public void setShareBtnSend(String shareBtnSend) {
        this.shareBtnSend = shareBtnSend;
    }

    /**
     * @return the shareBtnLater
     */
    public String getShareBtnLater() {
        return shareBtnLater;
    }

    /**
     * @param shareBtnLater the shareBtnLater to set
     */
    public void setShareBtnLater(String shareBtnLater) {
        this.shareBtnLater = shareBtnLater;
    }

    /**
     * @return the popLayerTime
     */
    public int getPopLayerTime() {
        return popLayerTime;
    }

    /**
     * @param popLayerTime the popLayerTime to set
     */
    public void setPopLayerTime(int popLayerTime) {
        this.popLayerTime = popLayerTime;
    }

    /**
     * @return the layerImageUrl
     */
    public String getLayerImageUrl() {
        return layerImageUrl;
    }

    /**
     * @param layerImageUrl the layerImageUrl to set
     */
    public void setLayerImageUrl(String layerImageUrl) {
        this.layerImageUrl = layerImageUrl;
    }

    /**
     * @return the wxShareTitle
     */
    public String getWxShareTitle() {
        return wxShareTitle;
    }

    /**
     * @param wxShareTitle the wxShareTitle to set
     */
    public void setWxShareTitle(String wxShareTitle) {
        this.wxShareTitle = wxShareTitle;
    }

    /**
     * @return the wxShareText
     */
    public String getWxShareText() {
        return wxShareText;
    }

    /**
     * @param wxShareText the wxShareText to set
     */
    public void setWxShareText(String wxShareText) {
        this.wxShareText = wxShareText;
    }

    /**
     * @return the wxShareLogo
     */
    public String getWxShareLogo() {
        return wxShareLogo;
    }

    /**
     * @param wxShareLogo the wxShareLogo to set
     */
    public void setWxShareLogo(String wxShareLogo) {
        this.wxShareLogo = wxShareLogo;
    }

    /**
     * @return the wxFriendTitle
     */
    public String getWxFriendTitle() {
        return wxFriendTitle;
    }

    /**
     * @param wxFriendTitle the wxFriendTitle to set
     */
    public void setWxFriendTitle(String wxFriendTitle) {
        this.wxFriendTitle = wxFriendTitle;
    }


    /**
     * @return the wxFriendText
     */
    public String getWxFriendText() {
        return wxFriendText;
    }

    /**
     * @param wxFriendText the wxFriendText to set
     */
    public void setWxFriendText(String wxFriendText) {
        this.wxFriendText = wxFriendText;
    }

    /**
     * @return the wxFriendLogo
     */
    public String getWxFriendLogo() {
        return wxFriendLogo;
    }

    /**
     * @param wxFriendLogo the wxFriendLogo to set
     */
    public void setWxFriendLogo(String wxFriendLogo) {
        this.wxFriendLogo = wxFriendLogo;
    }

    /**
     * @return the displayCoupon
     */
    public int getDisplayCoupon() {
        return displayCoupon;
    }

    /**
     * @param displayCoupon the displayCoupon to set
     */
    public void setDisplayCoupon(int displayCoupon) {
        this.displayCoupon = displayCoupon;
    }


    /**
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType(int type) {
        // Only changes the stored value; fields already filled by parse are not re-read or
        // cleared.
        this.type = type;
    }

    @Override
    public String toString() {
        // Covers only the open, share, wx and weibo fields; the pink, donate and alipay fields and
        // mShareModelList are left out.
        return "CarShareCouponInfo [open=" + open + ", shareTitle=" + shareTitle
                + ", shareText=" + shareText + ", shareUrl=" + shareUrl
                + ", shareBtnSend=" + shareBtnSend + ", shareBtnLater="
                + shareBtnLater + ", popLayerTime=" + popLayerTime
                + ", layerImageUrl=" + layerImageUrl + ", wxShareTitle="
                + wxShareTitle + ", wxShareText=" + wxShareText
                + ", wxShareLogo=" + wxShareLogo + ", wxFriendTitle="
                + wxFriendTitle + ", wxFriendText" + wxFriendText + ", wxFriendLogo="
                + wxFriendLogo + ", weiboTitle=" + weiboTitle + ", weiboContent="
                + weiboContent + ", weiboUrl=" + weiboUrl + ", weiboLogo="
                + weiboLogo + "]";
    }
}
