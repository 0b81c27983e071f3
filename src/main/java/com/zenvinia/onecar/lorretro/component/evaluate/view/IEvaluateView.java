/*
 * Declares the contract for an evaluation view. It can show answer options, clear its input, and
 * show a message or colored tag text. Through the callback set on it, it reports submit (with the
 * entered values and an anonymity flag), cancel and score changes.
 */
package com.zenvinia.onecar.lorretro.component.evaluate.view;

import com.zenvinia.onecar.base.IView;
import com.zenvinia.onecar.lorretro.component.evaluate.model.EvaluateModel;
import com.zenvinia.travel.psnger.model.response.BlockDriver;

import java.util.List;
import java.util.Map;

public interface IEvaluateView extends IView {
    void setEvaluateCallback(EvaluateViewCallback callback);
    void showAnswers(List<EvaluateModel.Data.CommentData.Answer> answers);
    void clearInput();
    void showMessage(String text);
    void showTagText(String text, int color);

    interface EvaluateViewCallback {
        void onSubmit(Map<String, String> map, boolean anonymous);
        void onCancel();

        void onScoreChanged(int score, int sourceScore);
    }

    interface BlockDriverCallback {
        BlockDriver getBlockDriver();
    }
}
