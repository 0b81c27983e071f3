/*
 * Renders an invitation trip card: a rounded white panel with a title, a dot-separated tag line,
 * the start and end addresses and optional remarks. The constructor sets up the background,
 * padding and child views once. setInviteTripData then fills them from a KFSFCInviteTripViewData.
 * It also starts an asynchronous Glide load that replaces the background with the remote image
 * once it arrives.
 */
package com.lorretro.sfcar.business.invite.invitetrip.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zenvinia.sdk.util.dp
import com.lorretro.sfcar.R
import com.lorretro.sfcar.common.util.KFSFCDrawableGetUtil
import com.lorretro.sfcar.common.util.KFSFCSafeOperateUtil

class KFSFCInviteTripView : ConstraintLayout {
    private val titleText: TextView?
    private val titleListText: TextView?
    private val fromToAddressView: KFSFCFromToAddressView?
    private val remarksText: TextView?

    constructor(context: Context) : this(context, null)
    /**
     * The one-argument constructor delegates here. It applies a white top-to-bottom gradient with
     * rounded corners as the default background, plus 30/20/30/4 dp padding, and then inflates the
     * content layout.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        background = KFSFCDrawableGetUtil.getGradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            KFSFCDrawableGetUtil.getCornersByType(9, 50f),
            intArrayOf(KFSFCSafeOperateUtil.parseColor("#ffffff"), KFSFCSafeOperateUtil.parseColor("#ffffff")))
        setPadding(30.dp, 20.dp, 30.dp, 4.dp)
        inflate(context, R.layout.kf_sfc_invite_trip_info_view, this)
        titleText = findViewById(R.id.invite_trip_title_tv)
        titleListText = findViewById(R.id.invite_trip_title_list_tv)
        fromToAddressView = findViewById(R.id.invite_trip_from_to_address_view)
        remarksText = findViewById(R.id.invite_trip_remarks_tv)
    }

    /**
     * A null argument returns at once and leaves the card unchanged. Otherwise the background
     * image request is only started here, so the text fields below are filled before the bitmap
     * arrives.
     */
    fun setInviteTripData(inviteTripViewData: KFSFCInviteTripViewData?) {
        val data = inviteTripViewData ?: return
        try {
            // Glide is bound to this view, and the bitmap target sets the background directly
            // rather than filling an ImageView.
            Glide.with(this).run {
                asBitmap().load(data.bgUrl).into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        bitmap: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        // The bitmap is wrapped in a rounded drawable with a 50px corner radius,
                        // which replaces the default gradient background.
                        val drawable = RoundedBitmapDrawableFactory.create(this@KFSFCInviteTripView.context.resources, bitmap)
                        drawable.cornerRadius = 50f
                        this@KFSFCInviteTripView.background = drawable
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
            }
        } catch (e: Exception){
        }
        titleText?.text = data.titleText
        // Joins the tags with " · " between them and no separator after the last one. For example,
        // ["A", "B", "C"] gives "A · B · C". A null or empty list leaves the text empty.
        val builderString = StringBuilder()
        data.orderCard?.titleList?.forEachIndexed { i, title ->
            if (data.orderCard?.titleList != null && i == data.orderCard?.titleList!!.size-1){
                builderString.append("$title")
            }else{
                builderString.append("$title \u00B7 ")
            }
        }
        titleListText?.text = builderString
        fromToAddressView?.setFromTitle(data.orderCard?.fromName)
        fromToAddressView?.setToTitle(data.orderCard?.toName)
        // Remarks are shown only when non-empty; null or "" hides the view with GONE, so it takes
        // no space in the layout.
        if (!TextUtils.isEmpty(data.remarks)) {
            remarksText?.visibility = View.VISIBLE
            remarksText?.text = data.remarks
        } else {
            remarksText?.visibility = View.GONE
        }
    }

}
