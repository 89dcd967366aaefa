/*
 * An EditText that draws up to two icons inside its right padding: a password toggle at the far
 * right and, to its left, a clear button. The icons come from XML attributes and are painted in
 * onDraw rather than set as compound drawables. Touch-up positions are matched against the same
 * right-edge strips, either to toggle between the original input type and its password counterpart
 * or to empty the text. The clear icon is visible only while the view has focus and holds text.
 * The view tracks this by registering itself as its own focus and text listener.
 */
package com.lorrora.android.uitoolkit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lorrora.android.uitoolkit.R;

/**
 * 可以设置显示密码文字的EditText
 */
public class CustomerPasswordEditText extends EditText implements
		View.OnFocusChangeListener, TextWatcher {

	private boolean isPwdhiding = true; // 密码默认不显示
	private boolean isClearIconVisible = false; // 叉号显示标志,false 代表不显示,true 代表显示

	private Drawable mpwdHidingDrawable; // 密码隐藏的背景
	private Drawable mpwdShowDrawable; // 密码显示的背景
	private Drawable mClearDrawable; // 清空的背景
	private Drawable mClearEmptyDrawable;// 清空的背景（隐藏） 用来填充背景

	private int pwdOffId; // 密码隐藏背景的资源id
	private int pwdOnId; // 密码显示背景的资源id
	private int clearId; // 清空背景的资源id
	private int pwdDrawableHeight; // 密码按钮大小
	private int clearDrawableHeight; // 清空按钮大小
	private int originInputType; // 原始的输入类型
	private int oppositeInputType; // 反义的输入类型
	private int clearPaddingPwd; // 清空和密码间隔
	private boolean hasFoucs; // 自身是否有焦点；当有焦点才能显示右边的叉叉图标

	public CustomerPasswordEditText(Context context) {
		this(context, null);
	}

	public CustomerPasswordEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public CustomerPasswordEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.CustomerPasswordEditText);
		pwdOffId = typedArray
				.getResourceId(
						R.styleable.CustomerPasswordEditText_password_hide_drawable,
						0);
		pwdOnId = typedArray
				.getResourceId(
						R.styleable.CustomerPasswordEditText_password_show_drawable,
						0);
		clearId = typedArray
				.getResourceId(
						R.styleable.CustomerPasswordEditText_clear_content_drawable,
						0);
		// Horizontal gap between the clear and password icons, used both when drawing and when
		// hit-testing.
		clearPaddingPwd = (int) typedArray
				.getDimension(
						R.styleable.CustomerPasswordEditText_inner_drawable_margin,
						0);
		// Icon heights default to 20dp in pixels. Widths are derived in init from each drawable's
		// aspect ratio.
		pwdDrawableHeight = (int) typedArray.getDimension(
				R.styleable.CustomerPasswordEditText_password_drawable_height,
				dip2px(context, 20));
		clearDrawableHeight = (int) typedArray.getDimension(
				R.styleable.CustomerPasswordEditText_clear_drawable_height, dip2px(context, 20));
		typedArray.recycle();
		init(context);
	}

	private void init(Context context) {
		// The toggle is enabled only when both state drawables are supplied. Otherwise isPwdCanUse
		// stays false, and the toggle is neither drawn nor hit-tested.
		if (pwdOffId != 0 && pwdOnId != 0) {
			mpwdHidingDrawable = getResources().getDrawable(pwdOffId);
			// Keeps the drawable's aspect ratio at the target height: a 48x32 image at height 60
			// gets width 48 / 32 * 60 = 90.
			final int hidingWidth = (int) (((float) mpwdHidingDrawable
					.getIntrinsicWidth() / mpwdHidingDrawable
					.getIntrinsicHeight()) * pwdDrawableHeight);
			mpwdHidingDrawable.setBounds(0, 0, hidingWidth, pwdDrawableHeight);

			mpwdShowDrawable = getResources().getDrawable(pwdOnId);
			final int showWidth = (int) (((float) mpwdShowDrawable
					.getIntrinsicWidth() / mpwdShowDrawable.getIntrinsicHeight()) * pwdDrawableHeight);
			mpwdShowDrawable.setBounds(0, 0, showWidth, pwdDrawableHeight);
			setPwdIconVisible(mpwdShowDrawable);
		}

		if (clearId != 0) {
			mClearDrawable = getResources().getDrawable(clearId);
			final int height = clearDrawableHeight;
			final int width = (int) (((float) mClearDrawable.getIntrinsicWidth() / mClearDrawable
					.getIntrinsicHeight()) * height);
			mClearDrawable.setBounds(0, 0, width, height);
			// A blank drawable with the same bounds is drawn in place of the clear icon while it
			// is hidden.
			mClearEmptyDrawable = new ColorDrawable();
			mClearEmptyDrawable.setBounds(0, 0, width, height);
		}

		setOnFocusChangeListener(this);
		addTextChangedListener(this);
		// Runs after the super constructor, so getInputType already reflects any inputType set in
		// XML.
		initInputType();
	}

	/**
	 * 初始化输入类型和反义类型
	 */
	private void initInputType() {
		originInputType = this.getInputType();
		// Only exact matches of these four plain or password types are paired. Any other value,
		// including one with extra flags, falls into the last branch.
		if (originInputType == (InputType.TYPE_CLASS_TEXT)) {
			oppositeInputType = (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else if (originInputType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
			oppositeInputType = (InputType.TYPE_CLASS_TEXT);
		} else if (originInputType == (InputType.TYPE_CLASS_NUMBER)) {
			oppositeInputType = (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		} else if (originInputType == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
			oppositeInputType = (InputType.TYPE_CLASS_NUMBER);
		} else {
			// This changes only the stored pair. The view's own input type stays as it was until
			// the first toggle calls setInputType.
			originInputType = (InputType.TYPE_CLASS_TEXT);
			oppositeInputType = (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}

	private boolean isPwdCanUse() {
		return mpwdHidingDrawable != null && mpwdShowDrawable != null;
	}

	private boolean isClearCanUse() {
		return mClearDrawable != null;
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			boolean isPwdTouchable;
			boolean isClearTouchable = false;
			if (isPwdCanUse()) {
				// The password strip runs from the inner edge of the right padding back by the
				// icon width. Only x is checked, not y.
				isPwdTouchable = event.getX() > (getWidth()
						- getTotalPaddingRight() - mpwdHidingDrawable
						.getBounds().right)
						&& (event.getX() < ((getWidth() - getTotalPaddingRight())));
				if (isClearCanUse() && isClearIconVisible) {
					// The clear strip sits further left, beyond the password icon and the gap,
					// matching where onDraw places it.
					isClearTouchable = event.getX() > (getWidth()
							- getTotalPaddingRight()
							- mpwdHidingDrawable.getBounds().right
							- mClearDrawable.getBounds().right - clearPaddingPwd)
							&& (event.getX() < ((getWidth()
									- getTotalPaddingRight() - mpwdHidingDrawable
									.getBounds().right)));
				}
			} else {
				if (isClearCanUse() && isClearIconVisible) {
					isClearTouchable = event.getX() > (getWidth()
							- getTotalPaddingRight() - mClearDrawable
							.getBounds().right)
							&& (event.getX() < ((getWidth() - getTotalPaddingRight())));
				}
				isPwdTouchable = false;
			}

			if (isPwdTouchable) {
				onPwdClick();
			}
			if (isClearTouchable) {
				onClearClick();
			}
		}
		// The event always reaches EditText as well, so a tap on an icon also gets normal text
		// handling.
		return super.onTouchEvent(event);
	}

	private void onPwdClick() {
		// isPwdhiding starts true whatever the original type, so the first tap always applies
		// oppositeInputType.
		if (isPwdhiding) {
			isPwdhiding = false;
			// showPassword
			setInputType(oppositeInputType);
			setPwdIconVisible(mpwdHidingDrawable);
		} else {
			// hidePassword
			isPwdhiding = true;
			setInputType(originInputType);
			setPwdIconVisible(mpwdShowDrawable);
		}
		
	}

	
	private void onClearClick() {
		// Emptying the text fires onTextChanged, which hides the clear icon while the view is
		// focused.
		this.setText("");
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int compoundPaddingTop = getCompoundPaddingTop();
		int compoundPaddingBottom = getCompoundPaddingBottom();
		int compoundPaddingRight = getCompoundPaddingRight();
		int compoundPaddingLeft = getCompoundPaddingLeft();
		// Scroll offsets are added so the icons stay at the visible right edge when the text is
		// scrolled.
		int scrollX = getScrollX();
		int scrollY = getScrollY();
		int right = getRight();
		int left = getLeft();
		int bottom = getBottom();
		int top = getTop();
		// For vertical centering, take a view 100 high with top and bottom padding of 10 and an
		// icon 40 high. vspace is 80, and the icon top lands at 10 + (80 - 40) / 2 = 30.
		int vspace = bottom - top - compoundPaddingBottom - compoundPaddingTop;
		int hspace = right - left - compoundPaddingRight - compoundPaddingLeft;
		if (isClearCanUse()) {
			canvas.save();
			int calculateHeight = 0;
			int calculateWidth = 0;
			if (isPwdCanUse()) {
				// When the toggle exists, the clear icon starts left of it by the toggle width
				// plus the gap.
				calculateHeight = mClearDrawable.getBounds().bottom;
				calculateWidth = mClearDrawable.getBounds().right
						+ mpwdShowDrawable.getBounds().right + clearPaddingPwd;
			} else {
				calculateHeight = mClearDrawable.getBounds().bottom;
				calculateWidth = mClearDrawable.getBounds().right;
			}

			canvas.translate(
					scrollX + right - left - compoundPaddingRight - calculateWidth,
					scrollY + compoundPaddingTop + (vspace - (calculateHeight)) / 2);
			drawClear(canvas);
			canvas.restore();
		}
		if (isPwdCanUse()) {
			canvas.save();
			int calculateHeight = mpwdShowDrawable.getBounds().bottom;
			int calculateWidth = mpwdShowDrawable.getBounds().right;

			canvas.translate(
					scrollX + right - left - compoundPaddingRight - calculateWidth,
					scrollY + compoundPaddingTop + (vspace - (calculateHeight)) / 2);
			drawPwd(canvas);
			canvas.restore();
		}
	}

	private void drawPwd(Canvas canvas) {
		if (isPwdCanUse()) {
			// The drawable drawn follows isPwdhiding, so setPwdIconVisible only needs to request a
			// redraw.
			if (isPwdhiding) {
				mpwdHidingDrawable.draw(canvas);
			} else {
				mpwdShowDrawable.draw(canvas);
			}
		}
	}

	private void drawClear(Canvas canvas) {
		if (isClearCanUse() && isClearIconVisible) {
			mClearDrawable.draw(canvas);
		} else {
			// drawClear is only called after isClearCanUse passed in onDraw, so the blank drawable
			// exists here.
			mClearEmptyDrawable.draw(canvas);
		}
	}

	/**
	 * 隐藏或显示叉叉背景
	 * 
	 * @param visible
	 */
	protected void setClearIconVisible(boolean visible) {
		if (isClearCanUse()) {
			// Has no effect when no clear drawable was configured.
			isClearIconVisible = visible;
			mClearDrawable.invalidateSelf();
		}
	}

	/**
	 * 隐藏或显示密码 背景
	 * 
	 * @param drawable
	 */
	protected void setPwdIconVisible(Drawable drawable) {
		drawable.invalidateSelf();
	}

	public void onFocusChange(View view, boolean hasFocus) {
		hasFoucs = hasFocus;
		if (hasFocus) {
			// Gaining focus shows the clear icon only if text is already present; losing focus
			// always hides it.
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Text changes made while unfocused, such as setText from code, do not show the clear
		// icon.
		if (hasFoucs) {
			setClearIconVisible(s.length() > 0);
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 before truncating in order to round: 15dp at density 1.5 is 22.5, which becomes
		// 23.
		return (int) (dpValue * scale + 0.5f);
	}

}
