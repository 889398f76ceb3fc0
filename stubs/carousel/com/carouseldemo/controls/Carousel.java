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

	private final View.OnClickListener mItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			onItemTapped(view, ((CarouselItem) view).getIndex());
		}
	};

	public Carousel(Context context) {
		this(context, null);
	}

	public Carousel(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Carousel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Carousel, defStyle, 0);
		int imagesId = a.getResourceId(R.styleable.Carousel_Items, 0);
		int pressedId = a.getResourceId(R.styleable.Carousel_ItemsPr, 0);
		int namesId = a.getResourceId(R.styleable.Carousel_Names, 0);
		a.recycle();
		buildItems(imagesId, pressedId, namesId);
		setAdapter(new ItemAdapter());
	}

	private void buildItems(int imagesId, int pressedId, int namesId) {
		Resources res = getResources();
		TypedArray images = imagesId != 0 ? res.obtainTypedArray(imagesId) : null;
		TypedArray pressed = pressedId != 0 ? res.obtainTypedArray(pressedId) : null;
		TypedArray names = namesId != 0 ? res.obtainTypedArray(namesId) : null;
		int count = Math.max(length(images), length(names));
		for (int i = 0; i < count; i++) {
			CarouselItem item = new CarouselItem(getContext());
			item.setIndex(i);
			if (i < length(images)) {
				item.setImage(images.getDrawable(i));
			}
			if (i < length(pressed)) {
				item.setPressedImage(pressed.getDrawable(i));
			}
			if (i < length(names)) {
				item.setName(names.getText(i));
			}
			item.setOnClickListener(mItemClickListener);
			mItems.add(item);
			addView(item);
		}
		if (images != null) {
			images.recycle();
		}
		if (pressed != null) {
			pressed.recycle();
		}
		if (names != null) {
			names.recycle();
		}
	}

	private static int length(TypedArray array) {
		return array != null ? array.length() : 0;
	}

	private int columns() {
		return Math.max(1, Math.min(COLUMNS, getChildCount()));
	}

	private int rows() {
		return (getChildCount() + COLUMNS - 1) / COLUMNS;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getChildCount();
		if (count == 0) {
			setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
					getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
			return;
		}
		int columns = columns();
		int rows = rows();
		int paddingX = getPaddingLeft() + getPaddingRight();
		int paddingY = getPaddingTop() + getPaddingBottom();

		// First the natural size of the largest item, within the room a cell can have.
		int probeWidth = probeSpec(widthMeasureSpec, paddingX, columns);
		int probeHeight = probeSpec(heightMeasureSpec, paddingY, rows);
		int cellWidth = 0;
		int cellHeight = 0;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			child.measure(probeWidth, probeHeight);
			cellWidth = Math.max(cellWidth, child.getMeasuredWidth());
			cellHeight = Math.max(cellHeight, child.getMeasuredHeight());
		}

		int width = resolveSize(Math.max(paddingX + cellWidth * columns, getSuggestedMinimumWidth()),
				widthMeasureSpec);
		int height = resolveSize(Math.max(paddingY + cellHeight * rows, getSuggestedMinimumHeight()),
				heightMeasureSpec);
		setMeasuredDimension(width, height);

		// Then every item gets exactly one cell of the final size.
		int cellWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width - paddingX) / columns,
				MeasureSpec.EXACTLY);
		int cellHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, height - paddingY) / rows,
				MeasureSpec.EXACTLY);
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(cellWidthSpec, cellHeightSpec);
		}
	}

	/** The spec an item is probed with: at most its share of the room, or unbounded. */
	private static int probeSpec(int spec, int padding, int cells) {
		if (MeasureSpec.getMode(spec) == MeasureSpec.UNSPECIFIED) {
			return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		int room = Math.max(0, MeasureSpec.getSize(spec) - padding);
		return MeasureSpec.makeMeasureSpec(room / cells, MeasureSpec.AT_MOST);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		int columns = columns();
		int rows = rows();
		int contentWidth = Math.max(0, r - l - getPaddingLeft() - getPaddingRight());
		int contentHeight = Math.max(0, b - t - getPaddingTop() - getPaddingBottom());
		int cellWidth = contentWidth / columns;
		int cellHeight = contentHeight / rows;
		// The pixels that do not divide evenly are split around the grid.
		int left = getPaddingLeft() + (contentWidth - cellWidth * columns) / 2;
		int top = getPaddingTop() + (contentHeight - cellHeight * rows) / 2;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getMeasuredWidth() != cellWidth || child.getMeasuredHeight() != cellHeight) {
				child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
			}
			int x = left + (i % columns) * cellWidth;
			int y = top + (i / columns) * cellHeight;
			child.layout(x, y, x + cellWidth, y + cellHeight);
		}
	}

	@Override
	public boolean shouldDelayChildPressedState() {
		return false;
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
