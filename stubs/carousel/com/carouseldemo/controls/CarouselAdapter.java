// Stand-in for the carousel library (com.carouseldemo.controls), written for this app's dashboard.
package com.carouseldemo.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Base of {@link Carousel}: holds the adapter, the item listeners and the selected position.
 * A subclass reports taps through {@link #onItemTapped(View, int)}.
 */
public abstract class CarouselAdapter<T extends Adapter> extends ViewGroup {

	/** Selected position while nothing is selected. */
	public static final int INVALID_POSITION = -1;

	public interface OnItemClickListener {
		void onItemClick(CarouselAdapter<?> parent, View view, int position, long id);
	}

	public interface OnItemSelectedListener {
		void onItemSelected(CarouselAdapter<?> parent, View view, int position, long id);

		void onNothingSelected(CarouselAdapter<?> parent);
	}

	private T mAdapter;
	private OnItemClickListener mOnItemClickListener;
	private OnItemSelectedListener mOnItemSelectedListener;
	private int mSelectedPosition = INVALID_POSITION;

	public CarouselAdapter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CarouselAdapter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public T getAdapter() {
		return mAdapter;
	}

	protected void setAdapter(T adapter) {
		mAdapter = adapter;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public OnItemClickListener getOnItemClickListener() {
		return mOnItemClickListener;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mOnItemSelectedListener = listener;
	}

	public OnItemSelectedListener getOnItemSelectedListener() {
		return mOnItemSelectedListener;
	}

	/** The position of the last tapped item, or {@link #INVALID_POSITION} before the first tap. */
	public int getSelectedItemPosition() {
		return mSelectedPosition;
	}

	/**
	 * Handles a tap on the item at position: if it is not the selected one yet, it becomes
	 * selected and the selection listener is told; then the click listener is told.
	 */
	protected void onItemTapped(View view, int position) {
		long id = mAdapter != null ? mAdapter.getItemId(position) : position;
		if (position != mSelectedPosition) {
			mSelectedPosition = position;
			if (mOnItemSelectedListener != null) {
				mOnItemSelectedListener.onItemSelected(this, view, position, id);
			}
		}
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClick(this, view, position, id);
		}
	}
}
