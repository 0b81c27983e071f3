/*
 * Shows an info window with two lines of text on each side, an arrow and a divider line. The
 * constructor inflates the layout and hides the four text views and the arrow. Each text setter
 * then shows its view with the given text, or hides it for null. setData accepts either a model
 * whose messages are built through InfoWindowUtils or a model with ready CharSequences. It ends by
 * applying the model's visibility flags to the divider and, for the first kind of model, to the
 * right second line.
 */
package com.zenvinia.onecar.component.infowindow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvinia.onecar.component.infowindow.model.TwoLineTwoSideModel;
import com.zenvinia.onecar.component.infowindow.model.TwoLineTwoSideSpanModel;
import com.zenvinia.onecar.component.infowindow.utils.InfoWindowUtils;
import com.zenvinia.onecar.kit.TextBuilder;
import com.zenvinia.rider.R;

/**
 * 左右两侧各显示两行文字的InfoWindow。
 */
public class OnServiceInfoWindow extends FrameLayout {
    private TextView leftFirstView;
    private TextView leftSecondView;
    private TextView rightFirstView;
    private TextView rightSecondView;
    private View arrowView;
    private View sublineView;

    public OnServiceInfoWindow(Context context) {
        // Passes no attributes and style 0 to the three-argument constructor, which does all the
        // setup.
        this(context, null);
    }

    public OnServiceInfoWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnServiceInfoWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.oc_map_onservice_infowindow, this);
        leftFirstView = (TextView) findViewById(R.id.left_first_tv);
        leftFirstView.setVisibility(GONE);
        leftSecondView = (TextView) findViewById(R.id.left_second_tv);
        leftSecondView.setVisibility(GONE);
        rightFirstView = (TextView) findViewById(R.id.right_first_tv);
        rightFirstView.setVisibility(GONE);
        rightSecondView = (TextView) findViewById(R.id.right_second_tv);
        rightSecondView.setVisibility(GONE);
        arrowView = findViewById(R.id.arrow);
        arrowView.setVisibility(GONE);
        // The divider keeps the visibility set in the layout until setData changes it.
        sublineView = findViewById(R.id.subline);
    }

    /**
     * Clears the view and then appends, so it holds exactly the new text. An empty CharSequence
     * still shows the view; only null hides it.
     */
    public void setRightSecondTxt(CharSequence rightSecondTxt) {
        rightSecondView.setText("");
        if (rightSecondTxt != null) {
            rightSecondView.setVisibility(VISIBLE);
            rightSecondView.append(rightSecondTxt);
        } else {
            rightSecondView.setVisibility(GONE);
        }
    }

    public void setRightFirstTxt(CharSequence rightFirstTxt) {
        rightFirstView.setText("");
        if (rightFirstTxt != null) {
            rightFirstView.setVisibility(VISIBLE);
            rightFirstView.append(rightFirstTxt);
        } else {
            rightFirstView.setVisibility(GONE);
        }
    }

    public void setArrowVisible(int visibility) {
        arrowView.setVisibility(visibility);
    }

    public void setLeftSecondTxt(CharSequence leftSecondTxt) {
        leftSecondView.setText("");
        if (leftSecondTxt != null) {
            leftSecondView.setVisibility(VISIBLE);
            leftSecondView.append(leftSecondTxt);
        } else {
            leftSecondView.setVisibility(GONE);
        }
    }

    public void setLeftFirstTxt(CharSequence leftFirstTxt) {
        leftFirstView.setText("");
        if (leftFirstTxt != null) {
            leftFirstView.setVisibility(VISIBLE);
            leftFirstView.append(leftFirstTxt);
        } else {
            leftFirstView.setVisibility(GONE);
        }
    }

    /**
     * A null model is ignored. When a message's builder comes back null, its view keeps its
     * earlier text and visibility rather than being cleared.
     */
    public void setData(TwoLineTwoSideModel model) {
        if (model == null) {
            return;
        }
        setArrowVisible(model.isHighlighted() ? VISIBLE : GONE);

        TextBuilder firstLine = InfoWindowUtils.createTextBuilder(getContext(), model.getFirstMessage());
        if (firstLine != null) {
            setLeftFirstTxt(firstLine.build());
        }
        TextBuilder secondLine = InfoWindowUtils.createTextBuilder(getContext(), model.getSecondMessage());
        if (secondLine != null) {
            setLeftSecondTxt(secondLine.build());
        }
        TextBuilder thirdLine = InfoWindowUtils.createTextBuilder(getContext(), model.getThirdMessage());
        if (thirdLine != null) {
            setRightFirstTxt(thirdLine.build());
        }
        TextBuilder fourthLine = InfoWindowUtils.createTextBuilder(getContext(), model.getFourthMessage());
        if (fourthLine != null) {
            setRightSecondTxt(fourthLine.build());
        }
        // Runs after the setters, so rightVisible decides whether the right second line is
        // visible, whether or not its text was set above.
        rightSecondView.setVisibility(model.rightVisible ? VISIBLE : GONE);
        // leftVisible controls the divider.
        sublineView.setVisibility(model.leftVisible ? VISIBLE : GONE);
    }

    /**
     * Each text goes straight to its setter, so a null text hides its view. Here the divider
     * follows visible, and the right second line's visibility depends only on its text.
     */
    public void setData(TwoLineTwoSideSpanModel model) {
        if (model == null) {
            return;
        }
        setArrowVisible(model.isHighlighted() ? VISIBLE : GONE);
        setLeftFirstTxt(model.getFirstText());
        setLeftSecondTxt(model.getSecondText());
        setRightFirstTxt(model.getThirdText());
        setRightSecondTxt(model.getFourthText());
        sublineView.setVisibility(model.visible ? VISIBLE : GONE);
    }
}
