/*
 * Backs the RecyclerView of locked bundles with a mutable list of DRNLockBundleModel and forwards
 * row clicks to listeners set by the activity. The list methods change dataList and then send the
 * matching notify call, so the view stays in step only when callers change data through them.
 * Click handlers report the holder's adapterPosition when clicked, so positions stay right after
 * rows above are removed.
 */
package com.draberio.bundle.manager.env.lock

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.draberio.bundle.manager.R
import com.draberio.bundle.manager.model.DRNLockBundleModel

class LockBundleAdapter : RecyclerView.Adapter<LockBundleAdapter.BundleViewHolder>() {

    /**
     * Assigning a new list sends no notify call, so it is set before the adapter is attached, as
     * the activity does.
     */
    var dataList = mutableListOf<DRNLockBundleModel>()
    // 编辑的点击事件
    private var onEditClickListener: OnEditClickListener? = null
    // 锁包的点击事件
    private var onUnlockClickListener: OnUnlockClickListener? = null

    fun setOnEditClickListener(listener: OnEditClickListener) {
        this.onEditClickListener = listener
    }

    fun setOnUnlockClickListener(listener: OnUnlockClickListener) {
        this.onUnlockClickListener = listener
    }

    /**
     * 添加数据到列表末尾
     */
    fun addItemAtTop(model: DRNLockBundleModel) {
        // Appends at the end; with 3 rows, the new one goes to index 3, and that index is
        // notified.
        dataList.add(model)
        notifyItemInserted(dataList.size -1)// 通知 RecyclerView 在集合末尾插入了一个新数据项
    }

    /**
     * 更新单个数据
     *
     * @param position
     * @param model
     */
    fun changeItem(position: Int, model: DRNLockBundleModel) {
        // There is no bounds check here, so an out-of-range position throws; callers pass
        // positions that came from getItem.
        dataList[position] = model
        notifyItemChanged(position)
    }

    /**
     * 获取单个数据
     *
     * @param position
     */
    fun getItem(position: Int): DRNLockBundleModel? {
        // Returns null when position is at or past the end; positions come from adapterPosition,
        // which the holder already filters for NO_POSITION.
        return if (dataList.size > position) {
            dataList[position]
        } else {
            null
        }
    }

    /**
     * 移除所有数据
     */
    fun removeAll() {
        dataList.clear()
        // A full refresh is sent because every row goes at once.
        notifyDataSetChanged()
    }

    /**
     * 移除单个数据项
     *
     * @param position  待移除的item的position（索引）
     */
    fun removeItem(position: Int) {
        if (dataList.size > position) {
            dataList.removeAt(position) // 从数据集中移除数据项
            // Later rows shift up without being rebound, which is why the click handlers read
            // adapterPosition instead of the position given at bind time.
            notifyItemRemoved(position) // 通知 RecyclerView 有数据项被移除
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BundleViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.drn_bundle_item_lock_bundle_info, parent, false)

        return BundleViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: BundleViewHolder, position: Int) {
        val model = dataList[position]
        holder.tvBundleName.text = "Bundle: ${model.name}"
        holder.tvBundleVersion.text = "Version: ${model.version}"

        // Both click handlers of the row report the row's current adapter position at click time.
        holder.bindListener(position)
    }

    inner class BundleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvBundleName: TextView = itemView.findViewById(R.id.tv_bundle_name)
        val tvBundleVersion: TextView = itemView.findViewById(R.id.tv_bundle_version)
        val tvEdit: TextView = itemView.findViewById(R.id.tv_edit)
        val tvUnlock: TextView = itemView.findViewById(R.id.tv_unlock)


        fun bindListener(position: Int) {
            tvEdit.setOnClickListener {
                // adapterPosition is NO_POSITION while the row is being removed or an update is
                // waiting for layout, so such clicks are dropped.
                val current = adapterPosition
                if (current != RecyclerView.NO_POSITION) onEditClickListener?.onEditClick(current)
            }
            tvUnlock.setOnClickListener {
                val current = adapterPosition
                if (current != RecyclerView.NO_POSITION) onUnlockClickListener?.onUnlockClick(current)
            }
        }
    }
}
