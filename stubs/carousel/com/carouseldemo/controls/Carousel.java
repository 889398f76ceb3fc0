// Stand-in for the carousel library (com.carouseldemo.controls), written for this app's dashboard.
package com.carouseldemo.controls;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cynorix.bems.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A flat grid of {@link CarouselItem}s, three to a row, every cell the same size. The pictures,
 * pressed pictures and names come from the attributes Items, ItemsPr and Names. Tapping an item
 * selects it and clicks it (see {@link CarouselAdapter#onItemTapped(View, int)}).
 */
public class Carousel extends CarouselAdapter<BaseAdapter> {

	private static final int COLUMNS = 3;

	private final List<CarouselItem> mItems = new ArrayList<CarouselItem>();

	public Carousel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Carousel);
		Resources res = getResources();
		TypedArray images = res.obtainTypedArray(a.getResourceId(R.styleable.Carousel_Items, 0));
		TypedArray pressed = res.obtainTypedArray(a.getResourceId(R.styleable.Carousel_ItemsPr, 0));
		TypedArray names = res.obtainTypedArray(a.getResourceId(R.styleable.Carousel_Names, 0));
		for (int i = 0; i < images.length(); i++) {
			CarouselItem item = new CarouselItem(context, images.getDrawable(i), pressed.getDrawable(i), names.getText(i));
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onItemTapped(view, mItems.indexOf(view));
				}
			});
			mItems.add(item);
			addView(item);
		}
		a.recycle();
		images.recycle();
		pressed.recycle();
		names.recycle();
		setAdapter(new ItemAdapter());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		int rows = Math.max(1, (getChildCount() + COLUMNS - 1) / COLUMNS);
		int cellWidth = MeasureSpec.makeMeasureSpec(width / COLUMNS, MeasureSpec.EXACTLY);
		int cellHeight = MeasureSpec.makeMeasureSpec(height / rows, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(cellWidth, cellHeight);
	}

	/**
	 * Cells stay fixed with no rotation or animation, unlike the library's carousel, which turns
	 * its items around a ring.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int x = (i % COLUMNS) * child.getMeasuredWidth();
			int y = (i / COLUMNS) * child.getMeasuredHeight();
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
		}
	}

	/** Hands out the items themselves: getView returns the very item shown at a position. */
	private class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return mItems.get(position);
		}
	}
}
