/*
 * A LinearLayout that inflates address_search_charging_station into itself in each constructor, so
 * its speed and charging_piles_desc TextViews exist as soon as it is built. setStyleByType
 * restyles the speed badge, while setText and setTextColor change only the description;
 * DeepInfoLayout creates one per "slow" or "fast" entry, sets the type first, then the text and
 * color.
 */
package com.didi.address.search.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import com.didi.address.R

class ChargingStationView : LinearLayout{

	/**
	 * Type strings compared by setStyleByType; callers pass the entry type straight through.
	 */
	companion object {
		const val FAST_TYPE = "fast"
		const val SLOW_TYPE = "slow"
		const val TEXT_TYPE = "text"
	}

	constructor(context: Context?) : super(context){
		LayoutInflater.from(getContext()).inflate(R.layout.address_search_charging_station, this)
	}

	constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
		LayoutInflater.from(getContext()).inflate(R.layout.address_search_charging_station, this)
	}

	constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
		LayoutInflater.from(getContext()).inflate(R.layout.address_search_charging_station, this)
	}

	/**
	 * Sets background, label string and color of the speed badge from resources; any type other
	 * than FAST_TYPE or SLOW_TYPE leaves the badge as inflated.
	 */
	fun setStyleByType(type: String) {
		val resource = context.resources
		if (type == FAST_TYPE) {
			findViewById<TextView>(R.id.speed).background = resource.getDrawable(R.drawable.address_search_fast_charging_station_bg)
			findViewById<TextView>(R.id.speed).text = resource.getString(R.string.address_search_fast_charging_station)
			findViewById<TextView>(R.id.speed).setTextColor(resource.getColor(R.color.poi_one_address_search_text_fast_charging_station))
		} else if (type == SLOW_TYPE) {
			findViewById<TextView>(R.id.speed).background = resource.getDrawable(R.drawable.poi_one_address_search_slow_charging_station_bg)
			findViewById<TextView>(R.id.speed).text = resource.getString(R.string.address_search_slow_charging_station)
			findViewById<TextView>(R.id.speed).setTextColor(resource.getColor(R.color.poi_one_address_search_text_slow_charging_station))
		}
	}

	fun setText(msg: String) {
		findViewById<TextView>(R.id.charging_piles_desc).text = msg
	}

	fun setTextColor(@ColorInt color: Int) {
		findViewById<TextView>(R.id.charging_piles_desc).setTextColor(color)
	}
}
