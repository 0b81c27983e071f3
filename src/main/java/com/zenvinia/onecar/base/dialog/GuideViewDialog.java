/*
 * Wraps a guide dialog built on an AlertDialogFragment, with a title, one text row per item, and
 * left and right buttons. DialogBuilder creates the dialog, fills it, attaches the buttons and
 * stores the fragment. show and dismiss then route that fragment through the context's navigation
 * and keep the showing flag in step. Button taps go through onButtonClicked, which reports 1 for
 * left and 2 for right, clears showing on the built dialog and dismisses the fragment.
 */
package com.zenvinia.onecar.base.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;

/**
 * 自定义引导弹窗
 */
public class GuideViewDialog extends BaseCustomViewDialog
{
    /**
     * These protected fields are shared with DiversionGuideViewDialog, which fills the same title
     * and item group.
     */
    protected LinearLayout itemGroup;
    protected BusinessContext context;
    private boolean showing;
    protected AlertDialogFragment dialogFragment;
    protected View view;
    protected TextView titleText;

    public GuideViewDialog(BusinessContext context, int type)
    {
        super(context.getContext(),type);
        this.context = context;
    }

    @Override
    protected View createView()
    {
        view = inflater.inflate(R.layout.guide_custom_view_dialog, null);
        return view;
    }

    @Override
    protected void setupView(View view)
    {
        titleText = (TextView) view.findViewById(R.id.gua_new_user_title);
        itemGroup = (LinearLayout) view.findViewById(R.id.gua_new_user_item_group);
    }

    @Override
    public final void show()
    {
        // show and dismiss both do nothing until dialogFragment is set, as build does.
        if (dialogFragment == null) return;
        showing = true;
        context.getNavigation().showDialog(dialogFragment);

    }

    @Override
    public final boolean isShowing()
    {
        return showing;
    }

    @Override
    public final void dismiss()
    {
        if (dialogFragment == null) return;
        context.getNavigation().dismissDialog(dialogFragment);
        showing = false;
    }

    private void setTitle(CharSequence title)
    {
        titleText.setText(title);
    }

    private void addItems(String... items)
    {
        for (String item : items)
        {
            View mTemp = inflater.inflate(R.layout.guide_custom_view_item, null);
            TextView text = (TextView) mTemp.findViewById(R.id.gua_new_user_txt);
            text.setText(item);
            itemGroup.addView(mTemp);
        }

    }


    public static class DialogBuilder
    {
        private IDialog.DialogListener listener;
        private GuideViewDialogInfo info;
        private BusinessContext context;


        public DialogBuilder(BusinessContext context)
        {
            this.context = context;
        }

        public final void setInfo(GuideViewDialogInfo info)
        {
            this.info = info;
        }

        public final void setListener(IDialog.DialogListener listener)
        {
            this.listener = listener;
        }

        public final GuideViewDialog build()
        {
            GuideViewDialog dialog = new GuideViewDialog(context,info.dialogType);

            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(context.getContext());
            builder.setCancelable(false);
            // Uses the view that createView stored in the view field.
            builder.setView(dialog.view);
            dialog.setTitle(info.title);
            // info.items must not be null, since addItems iterates the array directly.
            dialog.addItems(info.items);
            // The negative button is the left one and the positive button the right one; both
            // reach onButtonClicked through the listeners below.
            builder.setNegativeButtonDefault().setNegativeButton(info.leftText, leftListener);

            builder.setPositiveButtonDefault().setPositiveButton(info.rightText, rightListener);

            dialog.dialogFragment = builder.create();
            // Remembered so that onButtonClicked can clear the showing flag of the dialog this
            // builder made.
            builtDialog = dialog;
            return dialog;

        }


        // 右按钮，结果 2
        private AlertDialogFragment.OnClickListener rightListener = new AlertDialogFragment.OnClickListener() {

            @Override
            public void onClick(final AlertDialogFragment alertFragment, View view) {
                onButtonClicked(alertFragment, 2);
            }
        };

        // 左按钮，结果 1
        private AlertDialogFragment.OnClickListener leftListener = new AlertDialogFragment.OnClickListener() {

            @Override
            public void onClick(final AlertDialogFragment alertFragment, View view) {

                onButtonClicked(alertFragment, 1);
            }
        };

        /**
         * The last button result this builder saw; it stays null until a button is tapped.
         */
        private Integer result;

        private GuideViewDialog builtDialog;


        /**
         * btnLeft holds the result, 1 or 2, not a flag; the listener hears it before the fragment
         * is dismissed.
         */
        private void onButtonClicked(AlertDialogFragment alertFragment, int btnLeft) {
            result = btnLeft;
            if (listener != null) {
                listener.onResult(btnLeft);
            }

            // showing is cleared only when the tapped fragment is the last one this builder built.
            if (builtDialog != null && builtDialog.dialogFragment == alertFragment) {
                builtDialog.showing = false;
            }

            // A fragment that is not attached is left alone instead of being passed to
            // dismissDialog.
            if (alertFragment == null || !alertFragment.isAdded()) {
                return;
            }
            context.getNavigation().dismissDialog(alertFragment);
        }
    }


}
