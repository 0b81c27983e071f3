/*
 * A search-style edit text that shows a clear icon on its right edge only while it has focus and
 * holds text. Tapping the icon's area notifies the ClearListener and then empties the field. The
 * constructor registers the view as its own focus, text and editor-action listener, so focus
 * changes and typing both route through setClearIconVisible. The hide flag overrides that choice,
 * and pressing the keyboard's search key closes the soft keyboard.
 */
package com.didi.address.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.didi.address.R;
import com.didi.sdk.apm.SystemUtils;

public class EditTextErasable extends AppCompatEditText 
		implements View.OnFocusChangeListener ,TextWatcher , TextView.OnEditorActionListener{
	
	public static interface ClearListener {
		public void onClear();
	}
	public final Drawable clearIcon;

	public EditTextErasable(Context context) {
		this(context,null);
	}

	public EditTextErasable(Context context, AttributeSet attrs) {
		this(context,attrs,android.R.attr.editTextStyle);
	}
	public ClearListener clearListener = null;
	public EditTextErasable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);  
		// The 13dp is added on top of any padding from the style or XML, which leaves a gap to the
		// right of the compound drawable.
		int deletePaddingRight = getDeletePaddingRight();
		setPadding(getPaddingLeft(), getPaddingTop(), deletePaddingRight + getPaddingRight(), getPaddingBottom());
		clearIcon  = getResources().getDrawable(R.drawable.address_search_delete_icon);  
		// Bounds must be set by hand because setCompoundDrawables uses each drawable's own bounds
		// rather than its intrinsic size.
		clearIcon.setBounds(0,0, clearIcon.getIntrinsicWidth(),clearIcon.getIntrinsicHeight());  
		setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		// The icon starts hidden, and its visible flag is what onTouchEvent checks before treating
		// a tap as a clear.
		setClearIconVisible(false);  
		setOnFocusChangeListener(this);   
		addTextChangedListener(this);
		this.setOnEditorActionListener(this);
	}  
	
	/**
	 * 清除按钮右侧间距：13dp 换算为像素
	 */
	private int getDeletePaddingRight() {
		float scale = Resources.getSystem().getDisplayMetrics().density;
		// For example, density 2.0 gives 26 px, and density 1.5 gives 19.5, which rounds to 20 px.
		return Math.round(13 * scale);
	}
	
	/** 
	 * 添加输入软件确定键监听事件，根据业务需求来定（添加搜索按钮、监听键盘确定）
	 */
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning true marks the search action as consumed. Any other action returns false so
		// the default editor handling still runs.
		if(actionId==EditorInfo.IME_ACTION_SEARCH){
			InputMethodManager imManager = (InputMethodManager)SystemUtils.getSystemService(getContext(), Context.INPUT_METHOD_SERVICE);   
			imManager.hideSoftInputFromWindow(getWindowToken(), 0);
			return true;
		};
		return false;
	}

	/** 
	 * 自定义的清除 Icon，当EditText为空或不在焦点范围内时
	 * 清除该Icon，else 显示 
	 */  
	public void onFocusChange(View v, boolean hasFocus) {  
		if (hasFocus) {  
			// Gaining focus on an empty field keeps the icon hidden.
			setClearIconVisible(getText().length() > 0);  
		} else {  
			setClearIconVisible(false);      
		}  
	}
	
	public void setClearIconVisible(boolean visible){
		// When the hide flag is set, only the drawable's visible flag is cleared, so touch
		// handling ignores the icon area. The compound drawables are left unchanged.
		if(isHideClearIcon()){
			clearIcon.setVisible(false, false);
		} else {
			Drawable right = visible ? clearIcon : null;
			clearIcon.setVisible(visible, false);
			// Only the right slot is replaced; the left, top and bottom drawables are passed back
			// as they are.
			setCompoundDrawables(getCompoundDrawables()[0],  
					getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
		}
	} 

	public void onTextChanged(CharSequence s, int start, int before, int count) {  
		// Text set while the field is unfocused, such as by setText from code, does not show the
		// icon.
		if(this.hasFocus()){
			setClearIconVisible(s.length() > 0);  
		}
	}
	
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int eventX = (int) event.getX();  
		boolean handled = true;   
		// The hit zone runs from the icon's left edge to the view's right edge, including the 13dp
		// gap. For example, width 600, paddingRight 40 and icon width 48 give x > 512. Only
		// ACTION_UP triggers a clear, so ACTION_DOWN still reaches the normal editor handling.
		if(clearIcon.isVisible() && eventX > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()
				&& event.getAction() == MotionEvent.ACTION_UP) {  
			//click right icon delete event 
			if(clearListener != null){
				// The listener runs before the text is cleared, so it can still read the old
				// content.
				clearListener.onClear();
			}
			// Clearing fires onTextChanged, which hides the icon again while the field is focused.
			setText("");  
		} else {  
			// If the base handling throws IllegalArgumentException or IndexOutOfBoundsException,
			// the cursor is moved to the end of the text and the event counts as handled.
			try {
				handled = super.onTouchEvent(event); 
			} catch (IllegalArgumentException e){
				Selection.setSelection(getText(), getText().length());
				handled = true;
			} catch (IndexOutOfBoundsException e){
				Selection.setSelection(getText(), getText().length());
				handled = true;
			}
		} 
		return handled;  
	}

	public boolean hideClearIcon;
	public boolean isHideClearIcon() {
		return hideClearIcon;
	}

	/**
	 * 是否隐藏清除按钮 默认显示
	 * @param hideClearIcon
	 */
	public void setHideClearIcon(boolean hideClearIcon) {
		this.hideClearIcon = hideClearIcon;
	}

	/**
	 * 设置清除监听
	 * @param clearLis
	 */
	public void setClearListener(ClearListener clearLis){
		clearListener = clearLis;
	}
	
    /**
     * 添加晃动动画
     */
	public void setShakeAnimation() {
		setAnimation(shakeAnimation(5));
	}

	/**
	 * @param counts 1秒钟内晃动多少下
	 */
	public static Animation shakeAnimation(int counts) {
		// The view moves up to 10 px along x. CycleInterpolator makes the motion swing back and
		// forth counts times over the 1000 ms duration.
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
		translateAnimation.setInterpolator(new CycleInterpolator(counts));
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}
}
