package com.sdk.address.widget.multitype

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** An [ItemViewDelegate] that makes its views with a LayoutInflater. */
abstract class ViewHolderInflater<T, VH : RecyclerView.ViewHolder> : ItemViewDelegate<T, VH>() {
    final override fun onCreateViewHolder(context: Context, parent: ViewGroup): VH =
        onCreateViewHolder(LayoutInflater.from(context), parent)

    abstract fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH
}
