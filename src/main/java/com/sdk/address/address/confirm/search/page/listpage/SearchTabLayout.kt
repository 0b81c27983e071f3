/*
 * Draws a two-tab header, standard and AI, from an inflated layout. switchTab makes the chosen tab
 * bold with a visible indicator and the other normal with a hidden one, and records the choice in
 * currentTab. A tap restyles the tabs first and then tells the listener. Calling switchTab
 * directly only restyles and never notifies.
 */
package com.sdk.address.address.confirm.search.page.listpage

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.sdk.address.R
import com.sdk.address.address.confirm.search.widget.ISearchTabChangeListener

class SearchTabLayout : FrameLayout {

    /**
     * This starts as AI, but no styling is applied until switchTab runs, so the layout file
     * decides the first look.
     */
    private var currentTab = SearchTabType.AI
    /**
     * This stays null until setTabChangeListener is called, so earlier taps only restyle.
     */
    private var tabChangeListener: ISearchTabChangeListener? = null

    private val mainTabContainer: ViewGroup
    private val mainTabText: TextView
    private val mainTabIndicator: ImageView

    private val aiTabContainer: ViewGroup
    private val aiTabText: TextView
    private val aiTabIndicator: ImageView

    /**
     * With no primary constructor, both secondary constructors still run the init block.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        LayoutInflater.from(context).inflate(R.layout.poi_one_address_search_tab_layout, this)
        mainTabContainer = findViewById(R.id.search_header_tab_main)
        mainTabText = findViewById(R.id.search_header_tab_main_tv)
        mainTabIndicator = findViewById(R.id.search_header_tab_main_baseline)
        aiTabContainer = findViewById(R.id.search_header_tab_ai)
        aiTabText = findViewById(R.id.search_header_tab_ai_tv)
        aiTabIndicator = findViewById(R.id.search_header_tab_ai_baseline)

        // Tapping the tab that is already selected still notifies the listener.
        mainTabContainer.setOnClickListener {
            switchTab(SearchTabType.STANDARD)
            tabChangeListener?.onChange(SearchTabType.STANDARD)
        }
        aiTabContainer.setOnClickListener {
            switchTab(SearchTabType.AI)
            tabChangeListener?.onChange(SearchTabType.AI)
        }

    }

    /**
     * This replaces any listener set before; only one is kept.
     */
    fun setTabChangeListener(listener: ISearchTabChangeListener) {
        tabChangeListener = listener
    }

    /**
     * Callers can use this to sync the header to a state without any callback back to them.
     */
    fun switchTab(type: SearchTabType) {
        when (type) {
            SearchTabType.STANDARD -> {
                currentTab = SearchTabType.STANDARD
                mainTabText.run {
                    // A null typeface gives the default font in the given style, which drops any
                    // font family set in the layout.
                    setTypeface(
                        null,
                        Typeface.BOLD
                    )
                }
                mainTabIndicator.visibility = View.VISIBLE
                aiTabText.run {
                    setTypeface(
                        null,
                        Typeface.NORMAL
                    )
                }
                // INVISIBLE rather than GONE keeps the indicator's space, so the tab does not
                // shift when it is deselected.
                aiTabIndicator.visibility = View.INVISIBLE
            }

            SearchTabType.AI -> {
                currentTab = SearchTabType.AI
                aiTabText.run {
                    setTypeface(
                        null,
                        Typeface.BOLD
                    )
                }
                aiTabIndicator.visibility = View.VISIBLE
                mainTabText.run {
                    setTypeface(
                        null,
                        Typeface.NORMAL
                    )
                }
                mainTabIndicator.visibility = View.INVISIBLE
            }
        }
    }

    companion object {
        private const val defaultTabIndex = 0
    }
}
