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
	private int mSelectedPosition = -1;

	public CarouselAdapter(Context context, AttributeSet attrs) {
		super(context, attrs);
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

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mOnItemSelectedListener = listener;
	}

	/**
	 * Handles a tap on the item at position: if it is not the selected one yet, it becomes
	 * selected and the selection listener is told; then the click listener is told.
	 */
	protected void onItemTapped(View view, int position) {
		// This stub passes the position as id; the library, like AdapterView, passes the adapter's
		// getItemId.
		if (position != mSelectedPosition) {
			mSelectedPosition = position;
			if (mOnItemSelectedListener != null)
				mOnItemSelectedListener.onItemSelected(this, view, position, position);
		}
		if (mOnItemClickListener != null)
			mOnItemClickListener.onItemClick(this, view, position, position);
	}
}
