/*
 * Shows up to four picked feedback pictures, loaded from local files, plus an add tile at the end
 * while fewer than four are present. getItemCount and getItemViewType together decide where the
 * add tile sits. onBindViewHolder wires the add tile to addListener and each picture's remove icon
 * to removeListener. The caller owns picList and must reassign it and notify the adapter itself.
 */
package com.zenvinia.sdk.sidebar.setup.feedback

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zenvinia.rider.R
import java.io.File

class FeedbackPicAdapter(
    private val context: Context,
    var picList: List<PicModel>,
    private val addListener: () -> Unit,
    private val removeListener: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemViewType(position: Int): Int {
        // Any position at or past the end of the list is the add tile (type 1), and every earlier
        // position is a picture (type 2).
        return if (picList.isEmpty() || position >= picList.size) 1 else 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            2 -> PicViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_pic_upload, parent, false)
            )
            else -> PicAddViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_pic_add, parent, false)
            )
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PicViewHolder) {
            val item = picList[position]
            Glide.with(context).load(File(item.localPath)).into(holder.ivPic)
            // The position is captured when the row is bound, so the callback reports the index
            // this row had at its last bind.
            holder.ivRemove.setOnClickListener { removeListener(position) }
        } else if (holder is PicAddViewHolder) {
            // Position 0 is only an add tile when the list is empty, so the larger prompt layout
            // shows then; once pictures exist, the tile shrinks to the simple icon.
            if (position == 0) {
                holder.llComplex.visibility = View.VISIBLE
                holder.ivSimple.visibility = View.GONE
            } else {
                holder.llComplex.visibility = View.GONE
                holder.ivSimple.visibility = View.VISIBLE
            }
            holder.itemView.setOnClickListener { addListener() }
        }
    }

    override fun getItemCount(): Int {
        // With 2 pictures there are 3 rows, and the add tile is at position 2. With 4 or more
        // pictures there are exactly 4 rows and no add tile.
        return if (picList.size >= 4) 4 else picList.size + 1
    }

    class PicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivPic: ImageView = itemView.findViewById(R.id.iv_pic)
        val ivRemove: ImageView = itemView.findViewById(R.id.iv_remove)
    }

    class PicAddViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val llComplex = itemView.findViewById<ViewGroup>(R.id.ll_complex)
        val ivSimple: ImageView = itemView.findViewById(R.id.iv_simple)
    }
}
