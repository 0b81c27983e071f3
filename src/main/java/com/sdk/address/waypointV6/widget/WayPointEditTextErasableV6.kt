/*
 * A single-line text field with a clear icon drawn as its right compound drawable. A touch in the
 * icon's horizontal band clears the text and tells the listener, and does not reach the normal
 * editing logic. Focus and text changes show the icon while the field is focused and non-empty,
 * and every change passes through setClearIconVisible, which canShowClearIcon gates. If the system
 * accessibility setting is on at construction, a helper delegate exposes the icon, and
 * dispatchHoverEvent sends hovers over the icon band to it.
 */
package com.sdk.address.waypointV6.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.provider.Settings
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.ContextMenu
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.ViewCompat

import com.didi.sdk.apm.SystemUtils
import com.sdk.address.R
import com.sdk.address.util.PoiSelectorAddressTrack
import com.sdk.address.widget.accessHelper.EditTextAccessHelper
import com.sdk.poibase.PoiBaseLog

import kotlin.math.roundToInt

/**
 * The view is its own focus, text and editor-action listener, registered in the constructor;
 * assigning another onFocusChangeListener from outside would stop focus-driven icon updates.
 */
class WayPointEditTextErasableV6 : AppCompatEditText, View.OnFocusChangeListener, TextWatcher, TextView.OnEditorActionListener {
    private var editTextActionListener: EditTextActionListener? = null
    private val clearDrawable: Drawable
    /**
     * Last requested visibility; setVisible can change it without touching the drawable, so
     * isVisible may differ from what is drawn.
     */
    private var clearIconShown = false
    /**
     * When false, setClearIconVisible does nothing at all, so the drawable and listener keep their
     * last state.
     */
    private var canShowClearIcon = true
    private var accessHelper: EditTextAccessHelper? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.editTextStyle) : super(context, attrs, defStyle) {
        clearDrawable = resources.getDrawable(R.drawable.poi_one_address_new_delete_icon_v6)
        // The left bound is innerPaddingRight (8dp), so at density 3.0 the bounds run from 24 to
        // 24 plus the intrinsic width, shifting the icon right within its slot.
        clearDrawable.setBounds(innerPaddingRight, 0, clearDrawable.intrinsicWidth + innerPaddingRight, clearDrawable.intrinsicHeight)
        imeOptions = EditorInfo.IME_ACTION_SEARCH
        // The listener is still null here, so hiding the icon notifies no one.
        this.setClearIconVisible(false)
        onFocusChangeListener = this
        addTextChangedListener(this)
        setOnEditorActionListener(this)
        try {
            // getInt without a default throws when the setting is absent, and the catch below
            // absorbs that; the check runs once, so enabling accessibility later leaves
            // accessHelper null.
            val accessibilityEnabled = Settings.Secure.getInt(this.context.contentResolver,
                    Settings.Secure.ACCESSIBILITY_ENABLED)
            if (accessibilityEnabled == 1) {
                PoiBaseLog.i("WayPointEditTextErasableV6", "accessibilityEnabled is able...")
                // The action mirrors the tap path in onTouchEvent except that it does not request
                // focus first.
                accessHelper = EditTextAccessHelper(this, this, clearDrawable) {
                    // Same as tapping the clear icon.
                    editTextActionListener?.onClear()
                    setText("")
                }
                ViewCompat.setAccessibilityDelegate(this, accessHelper)
            }
        } catch (e: Exception) {
            PoiBaseLog.i("WayPointEditTextErasableV6", "init accessibility exception...")
        }
    }

    /**
     * Uses the system display density rather than the view's resources; 15dp at density 2.0 gives
     * 30px.
     */
    private val deletePaddingRight: Int
        get() = (Resources.getSystem().displayMetrics.density * DELETE_DRAWABLE_PADDING_RIGHT).roundToInt()

    private val deletePaddingRight1: Int
        get() = (Resources.getSystem().displayMetrics.density * DELETE_DRAWABLE_PADDING_RIGHT1).roundToInt()

    private val innerPaddingRight: Int
        get() = (Resources.getSystem().displayMetrics.density * VIEW_DRAWABLE_PADDING_RIGHT).roundToInt()

    /**
     * The band is x greater than width minus paddingRight minus the icon width; with width 600,
     * paddingRight 30 and icon 48, a touch counts only for x above 522.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {//使用重写的方法来监听“清除”按钮的touch，而不是使用OnTouchListener，这点确保了单击“清除”按钮不会触发EditText的OnFocusChangeListener，除非用户正在点击“清除”
        val x = event.x.toInt() //当按下时，无论何时，点击x值
        if (clearDrawable.isVisible && x > width - paddingRight - clearDrawable.intrinsicWidth) { //不触发事件，除非它有可移除的两点事情：1、如果图标是可见的；2、如果点击过X值的可删除区域
            if (event.action == MotionEvent.ACTION_UP) {
                // Focus is taken before clearing because onTextChanged updates the icon only when
                // focused; setText("") then hides it.
                if (!hasFocus()) {
                    requestFocus()
                }
                editTextActionListener?.onClear()
                setText("")
                return true
            } else if (event.action == MotionEvent.ACTION_DOWN) {
                // Consuming DOWN keeps the gesture here so the later UP reaches the clear branch.
                return true
            }
        }
        // Starts true so a swallowed exception still reports the event as consumed; the caret is
        // then moved to the end of the text to recover a usable selection.
        var ret = true
        try {
            ret = super.onTouchEvent(event)
        } catch (e: IllegalArgumentException) {
            if (text != null) {
                Selection.setSelection(text, text!!.length)
            }
        } catch (e: IndexOutOfBoundsException) {
            if (text != null) {
                Selection.setSelection(text, text!!.length)
            }
        }
        return ret
    }

    override fun dispatchHoverEvent(event: MotionEvent): Boolean { //无障碍模式下，悬停在“清除”按钮上时交给辅助类处理
        try {
            PoiBaseLog.i("WayPointEditTextErasableV6", "dispatchHoverEvent motionEvent...")
            // The setting is re-read on each hover, but accessHelper exists only if it was on at
            // construction.
            val accessibilityTouchEnabled = Settings.Secure.getInt(this.context.contentResolver,
                    Settings.Secure.ACCESSIBILITY_ENABLED)
            if (accessibilityTouchEnabled == 1) {
                // Uses the same icon band as onTouchEvent; hovers outside it, or without a helper,
                // fall through to the default dispatch.
                if (clearDrawable.isVisible && event.x > width - paddingRight - clearDrawable.intrinsicWidth) {
                    PoiBaseLog.i("WayPointEditTextErasableV6", "dispatchHoverEvent motionEvent...  x: " + event.x + "  value: " + (width - paddingRight - clearDrawable.intrinsicWidth))
                    if (accessHelper != null) {
                        return accessHelper!!.dispatchHoverEvent(event)
                    }
                }
            }
        } catch (e: Settings.SettingNotFoundException) {
            PoiBaseLog.i("WayPointEditTextErasableV6", "dispatchHoverEvent accessibility exception...")
        }
        return super.dispatchHoverEvent(event)
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {/*
         * 对于“清除”按钮的可见性，该EditText的焦点是很重要的。
         * 不希望它显示在除焦点外的任何其他位置，除非你正在输入。
         */
        if (hasFocus) {
            // Gaining focus shows the icon only when text is present.
            text?.let { s -> this.setClearIconVisible(s.isNotEmpty()) }
        } else {
            this.setClearIconVisible(false)
        }
    }

    fun isCanShowClearIcon(): Boolean {
        return canShowClearIcon
    }

    fun setCanShowClearIcon(canShow: Boolean) {
        this.canShowClearIcon = canShow
    }

    /**
     * Sets the gate and adds 15dp or 14dp to the current right padding, so each call increases the
     * padding again.
     */
    fun setCanShowClear(mIsShowClearIcon: Boolean) {
        canShowClearIcon = mIsShowClearIcon
        if (mIsShowClearIcon) {
            this.setPadding(paddingLeft, paddingTop, paddingRight + deletePaddingRight, paddingBottom)
        } else {
            this.setPadding(paddingLeft, paddingTop, paddingRight + deletePaddingRight1, paddingBottom)
        }
    }

    fun setVisible(visible: Boolean) {
        clearIconShown = visible
    }

    val isVisible: Boolean
        get() = clearIconShown

    /**
     * 设置“清除”按钮的可见性，同时通知聆听者（如果存在）。
     */
    fun setClearIconVisible(visible: Boolean) {
        // The listener is notified even when visibility did not actually change.
        if (canShowClearIcon) {
            clearIconShown = visible
            if (editTextActionListener != null) {
                editTextActionListener!!.onDrawableVisibleChanged(visible)
            }
            val rightDrawable = if (visible) clearDrawable else null
            // The drawable's own visibility is what the touch and hover hit tests read, so hiding
            // it disables the clear band.
            clearDrawable.setVisible(visible, false)
            // Keeps the left, top and bottom drawables and replaces only the right one.
            setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], rightDrawable,
                    compoundDrawables[3])
        }
    }

    fun setEditTextActionListener(listener: EditTextActionListener) {
        editTextActionListener = listener
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { //无所事事：这只是我们继承的实现接口的一部分
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { //当EditText处于编辑过程中时，显示清除按钮是最合适的
        if (hasFocus()) {
            this.setClearIconVisible(s.isNotEmpty())
        }
    }

    override fun afterTextChanged(s: Editable) { //无所事事：这只是我们继承的实现接口的一部分
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Search hides the soft keyboard and consumes the action; other actions return false for
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val imm = SystemUtils.getSystemService(context, Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(windowToken, 0)
            return true
        }
        return false
    }

    fun setShakeAnimation() {
        this.animation = shakeAnimation(5)
    }

    override fun onCreateContextMenu(menu: ContextMenu?) {
        PoiSelectorAddressTrack.trackEditTextPasteSw()
        super.onCreateContextMenu(menu)
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        if (id == android.R.id.paste) {
            PoiSelectorAddressTrack.trackEditTextPasteCk()
        }
        return super.onTextContextMenuItem(id)
    }

    companion object {
        private const val DELETE_DRAWABLE_PADDING_RIGHT = 15
        private const val DELETE_DRAWABLE_PADDING_RIGHT1 = 14
        private const val VIEW_DRAWABLE_PADDING_RIGHT = 8
        fun shakeAnimation(counts: Int): Animation { //连续震动,counts为重复次数
            // Moves from 0 to 10px on x; CycleInterpolator(counts) turns this into counts sine
            // cycles over 1000ms, so 5 gives 200ms swings between +10 and -10px.
            val translateAnimation = TranslateAnimation(0f, 10f, 0f, 0f)
            translateAnimation.interpolator = CycleInterpolator(counts * 1f)
            translateAnimation.duration = 1000
            return translateAnimation
        }
    }
}
