/*
 * A page header that inflates view_header into itself and configures a back button, a title and an
 * optional function button from XML attributes. The function button is shown only when an icon or
 * a text resource is set. Its default click looks up a public method by name on the context's
 * class and calls it with the clicked view. Callers can override the clicks and title through the
 * setters, and can reach the function views directly.
 */
package com.zallevik.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevik.R;

import java.lang.reflect.Method;

/**
 * 页头标题控件
 * 
 *
 */
public class HeaderView extends RelativeLayout {

	/** 返回按钮 */
	private LinearLayout mLayoutBack;
	private TextView mTitleTextView;
	private LinearLayout mLayoutFunction;
	private ImageView mFunctionImageView;
	private TextView mFunctionTextView;

	public HeaderView(Context context) {
		this(context, null);
	}

	/**
	 * Inflates view_header and binds the child views; without attrs every attribute takes its
	 * default.
	 */
	public HeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The child lookups below rely on this layout having been inflated first, because each id
		// is found only inside it.
		LayoutInflater.from(getContext()).inflate(R.layout.view_header, this);
		mLayoutBack = (LinearLayout) findViewById(R.id.layout_back);
		mLayoutFunction = (LinearLayout) findViewById(R.id.layout_function);
		mTitleTextView = (TextView) findViewById(R.id.textview_title);
		mFunctionImageView = (ImageView) findViewById(R.id.imageview_function);
		mFunctionTextView = (TextView) findViewById(R.id.textview_function);
		init(attrs);
	}

	/**
	 * 初始化控件
	 * 
	 * @param attrs
	 */
	private void init(AttributeSet attrs) {
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HeaderView);
		boolean backEnable = typedArray.getBoolean(R.styleable.HeaderView_backEnable, false);
		// 返回按钮状态初始化
		if (backEnable) {
			mLayoutBack.setVisibility(View.VISIBLE);
		} else {
			mLayoutBack.setVisibility(View.GONE);
		}
		// 获取xml布局添加的
		int title = typedArray.getResourceId(R.styleable.HeaderView_title, -1);
		// Names a public method with a single View parameter on the hosting context's class; the
		// function button calls it when clicked.
		final String functionMethod = typedArray.getString(R.styleable.HeaderView_functionMethod);
		// getResourceId returns -1 when an attribute is absent, so -1 marks "not set" for these
		// resource attributes.
		int functionIcon = typedArray.getResourceId(R.styleable.HeaderView_functionIcon, -1);
		int functionText = typedArray.getResourceId(R.styleable.HeaderView_functionText,
				-1);
		int functionTextColor = typedArray.getResourceId(
				R.styleable.HeaderView_functionTextColor, -1);
		int functionTextSize = typedArray.getResourceId(
				R.styleable.HeaderView_functionTextSize, -1);

		if (title != -1) {
			mTitleTextView.setText(getResources().getString(title));
		}
		if (functionIcon == -1 && functionText == -1) {
			// 如果没有设置这两个参数
			mLayoutFunction.setVisibility(View.INVISIBLE);
		} else {
			mLayoutFunction.setVisibility(View.VISIBLE);
			// The lookup happens on every click, so a missing or misnamed method shows up only
			// then. Any exception, including one thrown inside the called method, is caught and
			// printed, and the click then does nothing more.
			mLayoutFunction.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Context context = getContext();
					Class<? extends Context> classContext = context.getClass();
					try {
						// getMethod finds only public methods, inherited ones included, whose only
						// parameter type is exactly View.
						Method method = classContext.getMethod(functionMethod, View.class);
						method.invoke(context, v);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			if (functionIcon != -1) {
				mFunctionImageView.setImageResource(functionIcon);
				mFunctionImageView.setVisibility(View.VISIBLE);
			} else {
				mFunctionImageView.setVisibility(View.GONE);
			}

			if (functionText != -1) {
				mFunctionTextView.setText(functionText);
				mFunctionTextView.setVisibility(View.VISIBLE);
				if (functionTextColor != -1) {
					// Colour and size apply only when a function text is set, because they sit
					// inside this branch.
					mFunctionTextView.setTextColor(getResources().getColor(functionTextColor));
				}
				if (functionTextSize != -1) {
					// getDimension already returns pixels, so the size is set in pixel units to
					// avoid scaling it a second time.
					mFunctionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
							.getDimension(functionTextSize));
				}
			} else {
				mFunctionTextView.setVisibility(View.GONE);
			}

		}

		// The back click casts the context to Activity, so this header must be created with an
		// Activity as its context for the click to work.
		mLayoutBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((Activity) getContext()).finish();
			}
		});
		// Recycling is deferred until every attribute has been read, since the TypedArray must not
		// be used afterwards.
		typedArray.recycle();
	}

	public void setTitle(String title) {
		mTitleTextView.setText(title);
	}

	public void setTitle(int resId) {
		mTitleTextView.setText(resId);
	}

	/**
	 * 设置功能按钮点击事件
	 * 
	 * @param listener
	 */
	public void setFunctionOnClick(OnClickListener listener) {
		// This replaces the reflective listener set in init, so the functionMethod attribute no
		// longer has any effect.
		mLayoutFunction.setOnClickListener(listener);
	}

	public void setFunctionEnable(boolean enable) {
		mLayoutFunction.setEnabled(enable);
	}

	public void setTitleOnClick(OnClickListener listener) {
		mTitleTextView.setOnClickListener(listener);
	}

	/**
	 * 隐藏功能按钮
	 */
	public void hideFunctionView() {
		// INVISIBLE keeps the function area's layout space, as init does when no icon or text is
		// set; GONE would release it.
		mLayoutFunction.setVisibility(View.INVISIBLE);
	}

	public TextView getFunctionTextView() {
		return mFunctionTextView;
	}

	public ImageView getFunctionImageView() {
		return mFunctionImageView;
	}

}
