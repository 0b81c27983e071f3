/*
 * Binds MessageInfo items into a RecyclerView row that shows one step of a timeline: a title,
 * content text and a TimelineView. The inflater creates a ViewHolder from
 * search_ai_process_one_layout, and each bind hands the item to ViewHolder.updateData. updateData
 * sets the texts and passes lineType to the timeline, then picks the title color, marker tint and
 * start and end line colors from item.status. applyMarker loads the vector marker and gives it to
 * the timeline along with a resolved tint.
 */
package com.sdk.address.address.confirm.search.inflateholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.sdk.address.R
import com.sdk.address.address.view.TimelineView
import com.sdk.address.widget.multitype.ViewHolderInflater
import com.sdk.poibase.model.recsug.MessageInfo

class AiSearchProcessViewHolder : ViewHolderInflater<MessageInfo, AiSearchProcessViewHolder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // Passing false for attachToRoot lets RecyclerView attach the row itself, while the parent
        // still supplies the layout params.
        val view = inflater.inflate(R.layout.search_ai_process_one_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: MessageInfo) {
        holder.updateData(item)
    }

    /**
     * Looks up the three child views once per holder, so binds reuse them instead of calling
     * findViewById each time.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @JvmField
        val titleView: TextView = itemView.findViewById(R.id.tv_process_title)
        @JvmField
        val contentView: TextView = itemView.findViewById(R.id.tv_process_content)
        @JvmField
        val timelineView: TimelineView = itemView.findViewById(R.id.timeline_id)

        fun updateData(item: MessageInfo) {
            val lineType = item.lineType
            // lineType is passed through to the timeline unchanged; this method never inspects it.
            timelineView.initLine(lineType)
            val title = item.title
            titleView.text = title
            contentView.text = item.content

            // Only statuses 0, 1 and 2 are styled. Any other value matches no branch, so the title
            // color, marker and line colors stay as the recycled row last had them.
            when (item.status) {
                // Status 0 uses color_ffff6435 for both line halves and tints the marker
                // color_ffffdoc2.
                0 -> {
                    titleView.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.color_ff1a1a1a
                        )
                    )
                    applyMarker(itemView.context, R.drawable.marker, R.color.color_ffffdoc2)
                    timelineView.setStartLineColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.color_ffff6435
                        )
                    )
                    timelineView.setEndLineColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.color_ffff6435
                        )
                    )
                }

                // Status 1 splits the line: the start keeps color_ffff6435 as in status 0, and the
                // end takes color_ffe1e6ef as in status 2. The title and marker both use
                // color_ffff6435.
                1 -> {
                    titleView.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.color_ffff6435
                        )
                    )
                    applyMarker(itemView.context, R.drawable.marker, R.color.color_ffff6435)
                    timelineView.setStartLineColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.color_ffff6435
                        )
                    )
                    timelineView.setEndLineColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.color_ffe1e6ef
                        )
                    )
                }

                // Status 2 uses color_ffe1e6ef for the marker and both line halves, with a
                // color_ff757575 title.
                2 -> {
                    titleView.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.color_ff757575
                        )
                    )
                    applyMarker(itemView.context, R.drawable.marker, R.color.color_ffe1e6ef)
                    timelineView.setStartLineColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.color_ffe1e6ef
                        )
                    )
                    timelineView.setEndLineColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.color_ffe1e6ef
                        )
                    )
                }
            }
        }

        /**
         * Builds the vector drawable against the context theme and resolves tintRes to a color int
         * before handing both to the timeline. If create returns null, setMarker is skipped and
         * the previous marker remains.
         */
        fun applyMarker(context: Context, markerRes: Int, tintRes: Int) {
            val drawable = VectorDrawableCompat.create(context.resources, markerRes, context.theme)
            if (drawable != null) {
                timelineView.setMarker(drawable, ContextCompat.getColor(context, tintRes))
            }
        }
    }
}
