/*
 * Converts each JSONArray index to a card model; a non-object entry still adds an unparsed model,
 * so the list size always equals the array length.
 */
@file:JvmName("CACasperCardModelKt")

package com.didi.casper.core.business.model

import org.json.JSONArray

/**
 * JSONArray => List<CACasperCardModel>
 */
fun JSONArray.arrayToList(): List<CACasperCardModel> {
    val list = ArrayList<CACasperCardModel>()
    for (index in 0 until length()) {
        val model = CACasperCardModel()
        optJSONObject(index)?.let { model.parse(it) }
        list.add(model)
    }
    return list
}
