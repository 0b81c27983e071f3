/*
 * Shows a list of sign entries, each row with an icon loaded by Glide from the entry's iconUrl, a
 * title and an action button whose text comes from buttonMsg. onCreateViewHolder inflates the row
 * layout, and onBindViewHolder hands the entry at each position to the holder's bindData. Clicking
 * the button passes that entry to goSignCallback.
 */
package com.kf.universal.pay.onecar.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.didi.payment.sign.server.bean.SignInfo
import com.kf.universal.pay.onecar.R

class SignListAdapter(var methodList: List<SignInfo>? = ArrayList(), var context: Context, var goSignCallback: (SignInfo) -> Unit) : RecyclerView.Adapter<SignListAdapter.MyViewHolder>() {

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.iv_channel_icon)
        val tvChannelContent: TextView = itemView.findViewById(R.id.tv_channel_content)
        val tvOpen: TextView = itemView.findViewById(R.id.tv_go_open)

        /**
         * Each bind replaces the button's click listener, so a recycled holder calls back with the
         * entry it currently shows.
         */
        fun bindData(data : SignInfo?){
            Glide.with(context).load(data?.iconUrl).into(icon)
            tvChannelContent.text = data?.title
            tvOpen.text = data?.buttonMsg
            tvOpen.setOnClickListener{ goSignCallback(data!!)}
        }
    }


    override fun getItemCount(): Int {
        // A null methodList counts as zero rows, so the list shows nothing.
        return methodList?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, pos: Int): MyViewHolder {
        val itemLayout = LayoutInflater.from(parent.context).inflate(R.layout.universal_item_prepay_sign, parent, false)
        return MyViewHolder(itemLayout)
    }

    override fun onBindViewHolder(viewHolder: MyViewHolder, pos: Int) {
        viewHolder.bindData(methodList?.get(pos))
    }
}
