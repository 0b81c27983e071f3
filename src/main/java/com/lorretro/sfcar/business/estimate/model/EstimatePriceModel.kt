package com.lorretro.sfcar.business.estimate.model

import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel.CarBothPartner
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel.CarPartner
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel.SFCBothInnerCar

/**
 * Builds new wrappers carrying only title and carList. Brands are cloned, so toggling selection on
 * the copy leaves the source list unchanged.
 */
fun List<SFCBothInnerCar>.copyBothList(): List<SFCBothInnerCar> {
   val list = ArrayList<SFCBothInnerCar>()
   this.forEach {
       val bothInnerCar = SFCBothInnerCar()
       bothInnerCar.title = it.title
       bothInnerCar.carList = it.carList?.copyList()
       list.add(bothInnerCar)
   }
   return list
}

/**
 * Each brand is a shallow clone, so nested objects such as disCountInfo stay shared with the
 * original.
 */
fun List<KFSFCCarBrand>.copyList(): List<KFSFCCarBrand> {
    val list = ArrayList<KFSFCCarBrand>()
    this.forEach {
        list.add(it.clone())
    }
    return list
}

/**
 * 超管模式下获取已选择的车品牌集合
 */
fun List<CarPartner>?.getSelAllCarBrand(): List<KFSFCCarBrand> {
   // A null receiver or null carList adds nothing. Brands keep partner order and are not
   // deduplicated.
   val selCarBrandList = ArrayList<KFSFCCarBrand>()
   this?.forEach {
       selCarBrandList.addAll(it.carList?.filter {
           it.isChecked()
       } ?: listOf())
   }
   return selCarBrandList
}

/**
 * 混合模式下获取已选择的车品牌集合
 */
fun List<CarBothPartner>?.getBothPartnerSelAllCarBrand(): List<KFSFCCarBrand> {
   val selCarBrandList = ArrayList<KFSFCCarBrand>()
   this?.forEach {
       it.bothInnerCarList?.forEach { bothInnercar ->
           bothInnercar.carList?.filter {
               it.isChecked()
           }.apply {
               selCarBrandList.addAll(this ?: listOf())
           }
       }
   }
   return selCarBrandList
}



/**
 * 判断混合模式下车品牌是否存在已选的
 */
fun List<CarBothPartner>?.isExistCheckedBothPartner(): Boolean {
   // Returns at the first checked brand found; a null receiver gives false.
   this?.forEach {
       it.bothInnerCarList?.forEach { bothInnercar ->
           bothInnercar.carList?.forEach {
                if (it.isChecked())
                    return true
           }
       }
   }
   return false
}
