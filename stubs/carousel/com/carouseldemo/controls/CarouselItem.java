// Stand-in for the carousel library (com.carouseldemo.controls), written for this app's dashboard.
package com.carouseldemo.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

	public CarouselItem(Context context, Drawable image, Drawable pressedImage, CharSequence name) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.item, this, true);
		mImage = (ImageView) findViewById(R.id.item_image);
		mPressedImage = (ImageView) findViewById(R.id.item_image_press);
		mImage.setImageDrawable(image);
		mPressedImage.setImageDrawable(pressedImage);
		((TextView) findViewById(R.id.item_text)).setText(name);
		vSetPressInVisible();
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
