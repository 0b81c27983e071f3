package com.sdk.address.address.bottom.bean

import androidx.fragment.app.FragmentManager
import com.sdk.address.address.bottom.IBottomAddressPresenter
import com.sdk.address.address.bottom.listener.OnBlockActionListener
import com.sdk.address.address.bottom.type.PoiSelectType
import com.sdk.poibase.model.poi.AddressAttribute
import java.util.ArrayList

/**
 * Block Title data setting
 */
data class BlockTitleInfo(var commonInfo: BlockCommonInfo,
                     var title: String? = null,
                     var icon: String? = null,
                     var backgroundColor: String? = null,
                     var borderColor: String? = null,
                     var borderWidth: String? = null,
                     var contentAttrs: ArrayList<AddressAttribute>? = null,
                     var isEn: Boolean,//Is_English title
                     var isSupportHistory: Boolean = false,//Whether history is supported
                     var isShowGuessDestSwitch: Boolean = false,//Whether the destination recommendation switch is shown
                     var isShowSearchRecord: Boolean = false,//Whether search records are shown
                     var poiSelectType: PoiSelectType,
                     var onBlockActionListener: OnBlockActionListener? = null,
                        var presenter: IBottomAddressPresenter? = null,
                        var fragmentManager: FragmentManager? = null,
                        var tipsBarTitleInfo: TipsBarTitleInfo? = null//Tip alert information
)
