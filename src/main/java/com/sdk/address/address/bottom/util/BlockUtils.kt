/*
 * Sets up the title header of recommendation and suggestion blocks, keeps a per-day show count for
 * the guess-destination switch in shared preferences, and holds one list of POI keys for this
 * object so callers can find a POI's position. updateRecBlockTitle picks the header state from the
 * block type. For history blocks it also wires a clear-history dialog. It then calls bindTitle,
 * after which the experiment flag or the guess-destination switch may force NO_TITLE. addPoiList,
 * removePoiList, replacePoiList and clearCityBlocksPoi change the key list and indexOfPoi reads
 * it. History POIs get an "_h" suffix, so the same poi_id in a history block and in another block
 * stays two separate keys.
 */
package com.sdk.address.address.bottom.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View

import androidx.cardview.widget.CardView


import com.didi.sdk.util.SPUtils
import com.didi.sdk.view.dialog.AlertDialogFragment
import com.sdk.address.R
import com.sdk.address.address.bottom.BottomAddressRvTitleView
import com.sdk.address.address.bottom.bean.BlockTitleInfo
import com.sdk.address.address.bottom.bean.CityBlockInfo
import com.sdk.address.address.bottom.listener.IClearListCallback
import com.sdk.address.address.bottom.listener.OnBlockActionListener
import com.sdk.address.address.bottom.type.BlockTitleType
import com.sdk.address.address.bottom.type.PoiSelectType
import com.sdk.address.address.bottom.type.RecSplitType
import com.sdk.address.address.bottom.type.SugSplitType
import com.sdk.address.util.PoiSelectApollo
import com.sdk.address.util.parseColor
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.recsug.SplitBlockInfo

import java.util.ArrayList
import java.util.Calendar

internal object BlockUtils {

    /**
     * Keys are kept in insertion order, and history entries are stored as poi_id plus "_h". Each
     * addPoiList call removes duplicates only within its own batch, so a key can appear more than
     * once across calls.
     */
    private val poiKeys = ArrayList<String>();
    
    const val ITEM_LIMIT_COUNT = 5
    const val ITEM_UNLIMITED_COUNT = 99

    /**
     * Set by creteTodayGuessDestSwitchShowCntIncDeferred; running it calls
     * todayGuessDestSwitchShowCntInc with the captured context and uid.
     */
    var guessDestSwitchShowCntIncDeferred: Runnable? = null

    /**
     * Captures context and uid now, so the count goes up only when the Runnable runs and not at
     * this call.
     */
    fun creteTodayGuessDestSwitchShowCntIncDeferred(context: Context, uid: String?) {
        guessDestSwitchShowCntIncDeferred = Runnable { todayGuessDestSwitchShowCntInc(context, uid) }
    }

    fun todayGuessDestSwitchShowCnt(context: Context, uid: String?): Int {
        // The stored value has the form "millis-count" under "GUESS_DEST_SWITCH" plus uid; a null
        // uid adds the text "null". With no stored value, the default "0-0" yields a count of 0.
        val todayGuessDestSwitch = SPUtils.get(context, "GUESS_DEST_SWITCH$uid", "0-0") as? String ?: "0-0"
        val  splists = todayGuessDestSwitch.split("-")
        val  todayGuessDestSwitchList: LongArray = splists.map { it.toLong() }.toLongArray()
        val  timeInMillisStored = todayGuessDestSwitchList[0]
        val  showCntStored = todayGuessDestSwitchList[1]
        val  currentCalendar = Calendar.getInstance()
        val  storedCalendar = Calendar.getInstance().apply { timeInMillis = timeInMillisStored }
        // Compares year and day-of-year in the default time zone, so the count resets at local
        // midnight. Example: "…-3" written earlier today returns 3, and the same value written
        // yesterday returns 0.
        return if (currentCalendar.get(Calendar.YEAR) == storedCalendar.get(Calendar.YEAR)
            && currentCalendar.get(Calendar.DAY_OF_YEAR) == storedCalendar.get(Calendar.DAY_OF_YEAR)
        ) {
            showCntStored.toInt()
        } else {
            0
        }
    }

    fun todayGuessDestSwitchShowCntInc(context: Context, uid: String?) {
        // Writes both parts again, the time as now and the count as today's count plus one, so the
        // first call on a new day stores 1.
        SPUtils.put(
            context,
            "GUESS_DEST_SWITCH$uid",
            "${System.currentTimeMillis()}-${todayGuessDestSwitchShowCnt(context, uid) + 1}"
        )
    }

    fun updateRecBlockTitle(
        rvHeader: BottomAddressRvTitleView,
        info: BlockTitleInfo,
        clearCallback: IClearListCallback
    ) {

        rvHeader.isEn = info.isEn
        // The tips bar always gets null title info for rec blocks.
        rvHeader.setTipsBar(null, info.poiSelectType, info.commonInfo.param)
        // A block with no split type has no title of its own; report mode shows SELECT_WRONG_TITLE
        // instead.
        if (info.commonInfo.blockType == RecSplitType.NO_SPLIT.type) {
            if (info.poiSelectType == PoiSelectType.REPORT_POI)
                rvHeader.setTitleType(BlockTitleType.SELECT_WRONG_TITLE)
            else
                rvHeader.setTitleType(BlockTitleType.NO_TITLE)
        } else {
            rvHeader.setTitleType(BlockTitleType.COMMON_TITLE)
            rvHeader.titleType = info.commonInfo.blockType
            when {
                isHistoryType(info.commonInfo.blockType) -> {
                    // The clear button shows only when the history block has entries.
                    rvHeader.setClearVisible(info.commonInfo.addresses.size != 0)
                    rvHeader.onItemActionListener = info.commonInfo.onItemActionListener

                    // Read once here and captured by the listener, so onItemListEmpty uses the
                    // value from bind time.
                    val recSugPageOptimizeExp = PoiSelectApollo.getRecSugPageOptimizeExp()

                    rvHeader.onBlockActionListener = object : OnBlockActionListener {
                        override fun onClearHistoryClicked() {
                            // Captures the listener itself, because inside the dialog's
                            // OnClickListener "this" would refer to that click listener instead.
                            val blockActionListener = this

                            // With a null param, a click on clear does nothing.
                            info.commonInfo.param?.let {
                                val context = rvHeader.context
                                // Departure wording is used for DEPARTURE_CONFIRM, or for
                                // POI_SELECT with addressType 1; every other case gets destination
                                // wording.
                                val contentDesc =
                                    if (info.poiSelectType == PoiSelectType.DEPARTURE_CONFIRM || (info.poiSelectType == PoiSelectType.POI_SELECT && it.addressType == 1))
                                        context.getString(R.string.search_record_clear_history_departure_tips)
                                    else
                                        context.getString(R.string.search_record_clear_history_destination_tips)
                                val fragment = AlertDialogFragment.Builder(context)
                                    .setTitle(context.getString(R.string.search_record_clear_history_title))
                                    .setMessage(contentDesc)
                                    .setNegativeButton(
                                        context.getString(R.string.search_record_clear_history_cancel_msg),
                                        object : AlertDialogFragment.OnClickListener {
                                            override fun onClick(fragment: AlertDialogFragment) {
                                                fragment.dismiss()
                                            }
                                        }
                                    )
                                    .setPositiveButton(
                                        R.string.search_record_clear_history_ok_msg,
                                        object : AlertDialogFragment.OnClickListener {
                                            override fun onClick(fragment: AlertDialogFragment) {
                                                // Clears on the server, empties the list here and
                                                // reports the now empty block.
                                                fragment.dismiss()
                                                // With a null presenter, the local list is still
                                                // emptied below.
                                                info.presenter?.clearHistory(it)
                                                clearCallback.clearList()
                                                // Calls this listener's own handler, so a history
                                                // block keeps its header while other blocks are
                                                // removed.
                                                blockActionListener.onItemListEmpty()
                                            }
                                        }
                                    )
                                    .setCancelable(false).create()
                                // With no fragment manager, the dialog is built but never shown.
                                info.fragmentManager?.let {
                                    fragment.show(it, "search_record_clear_history_tag")
                                }

                            }
                        }

                        override fun onItemListEmpty() {

                            // History blocks showing search records keep the header and only hide
                            // the clear button; the no-result hint stays hidden under the
                            // experiment. Any other block is removed as a whole through
                            // removeBlock.
                            if (isHistoryType(info.commonInfo.blockType) && info.isShowSearchRecord) {//历史记录
                                rvHeader.setClearVisible(false)
                                rvHeader.setNoResultVisible(!recSugPageOptimizeExp)
                            } else
                                clearCallback.removeBlock()
                        }
                    }

                    if (info.isShowSearchRecord) {
                        rvHeader.setSearchRecordView(true, info.isSupportHistory)
                        // The no-result text shows only for an empty list with the experiment off,
                        // and the blank shows only when there are entries.
                        rvHeader.setNoResultVisible(
                            info.commonInfo.addresses.size == 0 && !recSugPageOptimizeExp
                        )
                        rvHeader.setBlankVisible(info.commonInfo.addresses.size != 0)
                    } else {
                        rvHeader.setSearchRecordView(false, info.isSupportHistory)
                        rvHeader.setNoResultVisible(false)
                        rvHeader.setBlankVisible(false)
                    }
                    rvHeader.setGuessDestView(false, false)
                }
                isGuessDestType(info.commonInfo.blockType) -> {
                    // Reset first removes any history listeners and views left over from a reused
                    // header, then only the item listener and the switch are attached again.
                    this.resetTitleView(rvHeader)
                    rvHeader.onItemActionListener = info.commonInfo.onItemActionListener
                    rvHeader.setGuessDestView(info.isShowGuessDestSwitch, false)
                }
                else -> this.resetTitleView(rvHeader)
            }
        }
        // Runs for every branch, including NO_SPLIT, so background, icon and text are always
        // applied.
        this.bindTitle(rvHeader, info)

        val recSugPageOptimizeExp = PoiSelectApollo.getRecSugPageOptimizeExp()
        // && binds tighter than ||: a history block under the experiment, or a guess-destination
        // block with its switch shown, has its title hidden. Coming last, this override replaces
        // the COMMON_TITLE set above.
        if (isHistoryType(info.commonInfo.blockType) && recSugPageOptimizeExp || (info.isShowGuessDestSwitch && isGuessDestType(info.commonInfo.blockType))) {
            rvHeader.setTitleType(BlockTitleType.NO_TITLE)
        }
    }

    fun updateSugBlockTitle(
        rvHeader: BottomAddressRvTitleView,
        info: BlockTitleInfo
    ) {
        rvHeader.isEn = info.isEn
        rvHeader.setSearchRecordView(false, false)
        rvHeader.setNoResultVisible(false)
        // Report mode comes before the block type.
        if (info.poiSelectType == PoiSelectType.REPORT_POI)
            rvHeader.setTitleType(BlockTitleType.SELECT_WRONG_TITLE)
        else if (info.commonInfo.blockType == SugSplitType.DISTANCE_TIP.type) {
            rvHeader.setTitleType(BlockTitleType.COMMON_TITLE)
            rvHeader.titleType = info.commonInfo.blockType
            this.resetTitleView(rvHeader)
            this.bindTitle(rvHeader, info)
        } else {
            rvHeader.setTitleType(BlockTitleType.NO_TITLE)
            rvHeader.setTipsBar(info.tipsBarTitleInfo, info.poiSelectType, info.commonInfo.param)
        }
    }


    /**
     * Puts the header back in a neutral state without touching the title type or its content.
     */
    private fun resetTitleView(view: BottomAddressRvTitleView) {
        val changeClearVisibility = false
        view.setClearVisible(changeClearVisibility)
        view.onItemActionListener = null
        view.onBlockActionListener = null
        view.setSearchRecordView(false, false)
        view.setNoResultVisible(false)
        view.setGuessDestView(false, false)
    }


    private fun bindTitle(view: BottomAddressRvTitleView, info: BlockTitleInfo) {
        view.setBackgroundColor(info.backgroundColor)
        view.setTitleIcon(info.icon, false)
        // A null title is shown as empty text.
        val content = info.title ?: ""
        val contentAttrs = info.contentAttrs
        if (contentAttrs != null && contentAttrs.isNotEmpty()) {
            val span = SpannableString(content)
            // Any exception, such as a range past the end of the text, drops all spans and shows
            // the plain text.
            try {
                // Each attr colors and bolds the characters from location up to location + length,
                // end excluded. Example: location 2 and length 3 covers indices 2 to 4.
                for (attr in contentAttrs) {
                    val fColorSpan =
                        ForegroundColorSpan(parseColor(attr.color))
                    span.setSpan(
                        fColorSpan, attr.location, attr.location + attr.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    val boldSpan = StyleSpan(Typeface.BOLD)
                    span.setSpan(
                        boldSpan, attr.location, attr.location + attr.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                view.setTitleContent(span)
            } catch (e: Exception) {
                view.setTitleContent(content)
            }
        } else {
            view.setTitleContent(content)
        }
    }

    fun updateAddressBorder(cardView: CardView, blockTitleInfo: BlockTitleInfo) {
            // Requires the card's foreground to be a GradientDrawable.
            val drawable : GradientDrawable=cardView.foreground as GradientDrawable
            // borderWidth only decides whether a border is drawn; the stroke itself is always 1 px
            // wide.
            if(blockTitleInfo.borderColor.isNullOrEmpty() || blockTitleInfo.borderWidth.isNullOrEmpty()){
                drawable.setStroke(0, Color.parseColor("#00000000"))
            }else{
                try {
                    drawable.setStroke(1, Color.parseColor(blockTitleInfo.borderColor))
                }catch (e :Exception){
                    drawable.setStroke(0, Color.parseColor("#00000000"))
                }
            }
    }

    fun isGuessDestType(titleType: Int): Boolean {
        // Only PERSONAL_REC (7) counts as guess-destination.
        return (titleType == RecSplitType.PERSONAL_REC.type)
    }

    fun isHistoryType(titleType: Int): Boolean {
        // Departure history (1) and destination history (3).
        return (titleType == RecSplitType.DESTINATION_HISTORY.type
                || titleType == RecSplitType.DEPARTURE_HISTORY.type)
    }

    /**
     * Skips POIs with empty base info and channel-type entries, and keeps the list order and any
     * duplicates. Example: poi_id "A" in history mode gives "A_h".
     */
    fun buildPoiKeys(list:ArrayList<RpcPoi>, isHistoryType:Boolean): ArrayList<String> {
        val poiKeys = ArrayList<String>()
        list.forEach {
            if(it.isBaseInforNotEmpty() && !isChannelType(it.base_info.type)){
                poiKeys.add(if(isHistoryType) "${it.base_info.poi_id}_h" else it.base_info.poi_id)
            }
        }
        return poiKeys
    }

    fun addPoiList(rpcPoiList: ArrayList<RpcPoi>, isHistoryType:Boolean){
        // New keys are added at the end.
        poiKeys.addAll(buildPoiKeys(rpcPoiList, isHistoryType).toSet())
    }

    fun clearPoiList(){
        poiKeys.clear()
    }

    fun indexOfPoi(rpcPoi: RpcPoi, isHistoryType:Boolean): Int {
        // Returns the first match, or -1 when the key is absent.
        return poiKeys.indexOf(if(isHistoryType) "${rpcPoi.base_info.poi_id}_h" else rpcPoi.base_info.poi_id)
    }

    fun removePoiList(rpcPoiList: ArrayList<RpcPoi>, isHistoryType:Boolean){
        // removeAll removes every copy of each key.
        poiKeys.removeAll(buildPoiKeys(rpcPoiList,isHistoryType).toSet())
    }

    /**
     * Needs oldPoiList to yield at least one key. The new keys go where the first old key was,
     * after all old keys are removed. Example: [a,b,c,d], old [b,c], new [x] gives index 1, then
     * [a,d], then [a,x,d]. If the first old key is absent, index -1 fails the range check, and the
     * old keys are removed without adding the new ones.
     */
    fun replacePoiList(oldPoiList: ArrayList<RpcPoi>, newPoiList: ArrayList<RpcPoi>, isHistoryType:Boolean){
        val oldKeys = buildPoiKeys(oldPoiList,isHistoryType)
        val newKeys = buildPoiKeys(newPoiList,isHistoryType)
        val index:Int = poiKeys.indexOf(oldKeys[0])
        poiKeys.removeAll(oldKeys.toSet())
        // The range includes size, so an insert at the very end is allowed.
        if(index in 0..poiKeys.size){
            poiKeys.addAll(index, newKeys)
        }
    }

    fun clearCityBlocksPoi(cityBlockInfoList: ArrayList<CityBlockInfo>){
        val commonInfos = ArrayList<RpcPoi>()
        cityBlockInfoList.forEach {
            commonInfos.addAll(it.blockPoiListInfo.commonInfo.addresses)
        }
        // Always builds history keys, so only the "_h" keys of these addresses are removed.
        val removedPoiKeys = buildPoiKeys(commonInfos,true)
        poiKeys.removeAll(removedPoiKeys.toSet())
    }

    fun isChannelType(type:String?):Boolean{
        // A null type is not a channel type.
        return when(type){
            "err_report", "channel", "add_report", "freight_diversion"-> true
            else ->  false
        }
    }

    fun convertViewToBitmap(view: View): Bitmap? {
        // Unspecified specs let the view measure itself at its natural size; a width or height of
        // 0 makes Bitmap.createBitmap throw.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Fills with white first, so transparent parts of the view come out white.
        canvas.drawColor(Color.WHITE)  // 设置背景颜色，例如白色
        view.draw(canvas)
        return bitmap
    }

    fun createLocalGuessDestBlock(): SplitBlockInfo {
        val localGuessDestBlockInfo = SplitBlockInfo().apply {
            title = ""
            // The PERSONAL_REC type makes isGuessDestType true, so updateRecBlockTitle takes the
            // guess-destination branch for this block.
            type = RecSplitType.PERSONAL_REC.type
            icon = ""
            backgroundColor = "#FCF3EF"
            borderColor = "#00FFE0D2"
            borderWidth = "2"
        }
        return localGuessDestBlockInfo
    }
}
