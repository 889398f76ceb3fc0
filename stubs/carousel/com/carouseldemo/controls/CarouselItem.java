// Stand-in for the carousel library (com.carouseldemo.controls), written for this app's dashboard.
package com.carouseldemo.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynorix.bems.R;

/**
 * One entry of the {@link Carousel}: the layout R.layout.item with a normal picture, a pressed
 * picture laid over it, and a name.
 */
public class CarouselItem extends FrameLayout {

	private final ImageView mImage;
	private final ImageView mPressedImage;
	private final TextView mName;
	private int mIndex;

	public CarouselItem(Context context) {
		this(context, null);
	}

	public CarouselItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.item, this, true);
		mImage = (ImageView) findViewById(R.id.item_image);
		mPressedImage = (ImageView) findViewById(R.id.item_image_press);
		mName = (TextView) findViewById(R.id.item_text);
		vSetPressInVisible();
	}

	public int getIndex() {
		return mIndex;
	}

	public void setIndex(int index) {
		mIndex = index;
	}

	public void setImage(Drawable drawable) {
		mImage.setImageDrawable(drawable);
	}

	public void setPressedImage(Drawable drawable) {
		mPressedImage.setImageDrawable(drawable);
	}

	public CharSequence getName() {
		return mName.getText();
	}

	public void setName(CharSequence name) {
		mName.setText(name);
		setContentDescription(name);
	}

	/** The visibility of the normal picture: {@link View#VISIBLE} (0) or {@link View#INVISIBLE} (4). */
	public int getImageVisible() {
		return mImage.getVisibility();
	}

	/** Shows the pressed picture in place of the normal one. */
	public void vSetPressVisible() {
		mImage.setVisibility(View.INVISIBLE);
		mPressedImage.setVisibility(View.VISIBLE);
	}

	/** Shows the normal picture again. */
	public void vSetPressInVisible() {
		mPressedImage.setVisibility(View.INVISIBLE);
		mImage.setVisibility(View.VISIBLE);
	}
}
