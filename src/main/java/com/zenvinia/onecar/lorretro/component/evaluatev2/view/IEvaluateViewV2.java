/*
 * Contract between the evaluation card and its controller. View methods switch between the
 * question and evaluated title states, fill the answer tags and drop the background.
 * EvaluateViewCallback carries user actions back out: tag taps, comment submission, the detail
 * request and a dynamic icon URL. BlockDriverCallback supplies block-driver data on demand.
 */
package com.zenvinia.onecar.lorretro.component.evaluatev2.view;

import com.zenvinia.onecar.base.IView;
import com.zenvinia.onecar.lorretro.component.evaluate.model.EvaluateModel;
import com.zenvinia.travel.psnger.model.response.BlockDriver;

import java.util.List;
import java.util.Map;

/**
 * 评价视图。
 */
public interface IEvaluateViewV2 extends IView {
    /* 去掉背景 */
    void removeCardBg();

    /**
     * 设置答案 Tag
     *
     * @param answerList 评价结果集合
     */
    void setAnswerTags(List<EvaluateModel.Data.CommentDataV2.Answer> answerList, String type);

    /**
     * In EvaluateCardViewV2 the callback is read at click time, so replacing it redirects clicks
     * that come later.
     */
    void setEvaluateViewCallback(EvaluateViewCallback callback);

    /**
     * Evaluated state: shows the tag icon and the detail entrance and hides the answer tags.
     */
    void setEvaluatedTitle(String title, String tagIconUrl);

    void setQuestionTitle(String title);

    interface EvaluateViewCallback {
        /**
         * 用户点击 Tag 回调
         *
         * @param evaluateState 评价状态
         */
        void onTagClick(int evaluateState, int index, String answerId);

        /**
         * 用户提交评论数据
         *
         * @param isAnonymous 是否匿名评价
         * @param comment     评论
         */
        void onSubmitComment(Map<String, String> paramsMap, boolean isAnonymous, String comment);

        /**
         * Triggered by the detail entrance that setEvaluatedTitle makes visible.
         */
        void showEvaluateDetail();

        /**
         * 显示动态图标
         */
        void showDynamicIcon(String iconUrl);
    }

    interface BlockDriverCallback {
        BlockDriver getBanedData();
    }
}
