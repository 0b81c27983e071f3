/*
 * Asks the server whether the praise guide is due. When the server returns data, it shows a
 * two-button dialog whose right button opens the app market. Both entry points need a
 * FragmentActivity for its fragment manager. They pass the response data to showRateDialog, which
 * fills in the text, shows the dialog and wires each button to track an event, call its listener
 * and dismiss.
 */
package com.zenvinia.sdk.sidebar.setup.feedback

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.didi.sdk.view.dialog.FreeDialog
import com.didichuxing.foundation.rpc.RpcService
import com.zenvinia.rider.R
import com.zenvinia.sdk.util.KFOmegaHelper
import com.zenvinia.sdk.widget.KFreeDialog
import java.io.IOException

object RateDialog {
    /**
     * 点亮五星好评
     */
    @JvmStatic
    fun show(context: Context){
        val activity = context as? FragmentActivity
        // A context that is not a FragmentActivity ends here, before any request is sent.
        val fragmentManager = activity?.supportFragmentManager?: return
        FeedbackRequest.showPraiseGuide(context, object : RpcService.Callback<RateDialogResponse> {
                    override fun onSuccess(model: RateDialogResponse?) {
                        val data = model?.data
                        data?.let {
                            // No left listener is given, so the left button only tracks its event
                            // and dismisses.
                            showRateDialog(context, fragmentManager, it, null,
                                    object : RightClickListener {
                                        override fun onClick(dialog: FreeDialog) {
                                            FeedbackRequest.openMarket(context)
                                        }
                                    })
                        }
                    }

                    // Failures are ignored: nothing is shown and the caller is not told.
                    override fun onFailure(e: IOException?) {
                    }
                })
    }

    /**
     * Asks whether the praise guide is due for the given params (order id, source); shows it when
     * the server sends data, else runs failAction.
     */
    @JvmStatic
    fun checkWithEvaluateDialogParams(context: Context, params: Map<String, Any>, failAction: (() -> Unit)?) {
        val fragmentManager = (context as? FragmentActivity)?.supportFragmentManager
        // failAction runs in each case where no dialog is requested: no fragment manager, no data,
        // or a failed call.
        if (fragmentManager == null) {
            failAction?.invoke()
            return
        }
        FeedbackRequest.showPraiseGuide(context, params, object : RpcService.Callback<RateDialogResponse> {
            override fun onSuccess(model: RateDialogResponse?) {
                val data = model?.data
                if (data == null) {
                    failAction?.invoke()
                    return
                }
                // If the fragment manager's state was saved by now, showRateDialog returns without
                // showing and failAction does not run.
                showRateDialog(context, fragmentManager, data, null,
                        object : RightClickListener {
                            override fun onClick(dialog: FreeDialog) {
                                FeedbackRequest.openMarket(context)
                            }
                        })
            }

            override fun onFailure(e: IOException?) {
                failAction?.invoke()
            }
        })
    }

    fun showRateDialog(context: Context, fragmentManager: FragmentManager, model: RateDialogResponse.Data,
                               leftListener: LeftClickListener?, rightListener: RightClickListener?) {
        val dialogView: View = LayoutInflater.from(context).inflate(R.layout.dialog_rate, null)

        val title: TextView = dialogView.findViewById(R.id.tv_dialog_title)
        val leftButton: TextView = dialogView.findViewById(R.id.tv_left)
        val rightButton: TextView = dialogView.findViewById(R.id.tv_right)

        // Null or blank server text falls back to built-in defaults for the title and both
        // buttons.
        title.text = if (model.title.isNullOrBlank()) "点亮五星好评\n一天好心情~" else model.title
        leftButton.text = if (model.leftButton.isNullOrBlank()) "下次好评" else model.leftButton
        rightButton.text = if (model.rightButton.isNullOrBlank()) "去好评" else model.rightButton

        // Showing a dialog fragment after state is saved throws, so the method stops here with no
        // listeners set and no exposure event tracked.
        if (fragmentManager.isStateSaved) return
        val dialog = KFreeDialog.createViewDialogBuilder(context, dialogView, null,
                null, null, null).setGravity(0).build()
        dialog.show(fragmentManager, "")

        leftButton.setOnClickListener {
            KFOmegaHelper.trackEvent("kf_end_comguide_next_ck")
            leftListener?.onClick(dialog)
            // Dismissal allows state loss, so a tap after the activity saved its state does not
            // throw.
            dialog.dismissAllowingStateLoss()
        }

        rightButton.setOnClickListener {
            KFOmegaHelper.trackEvent("kf_end_comguide_like_ck")
            rightListener?.onClick(dialog)
            dialog.dismissAllowingStateLoss()
        }

        // Tracked only when the dialog was actually shown.
        KFOmegaHelper.trackEvent("kf_end_comguide_popup_sw")
    }

    /**
     * Both listeners get the dialog before it is dismissed.
     */
    interface LeftClickListener {
        fun onClick(dialog: FreeDialog)
    }

    interface RightClickListener {
        fun onClick(dialog: FreeDialog)
    }
}
