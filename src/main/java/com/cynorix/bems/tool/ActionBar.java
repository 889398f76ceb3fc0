/*
 * Builds the top bar from the actionbar layout: a home button, a title and a row of image buttons.
 * Each button carries its AbstractAction in its view tag and uses this bar as its click listener,
 * so onClick reads the tag back and runs performAction on it. IntentAction starts an activity and
 * shows a short toast when no activity can handle the intent. The title comes from the layout's
 * title attribute at inflation, or later from setTitle.
 */
package com.cynorix.bems.tool;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynorix.bems.R;

/**
 * The bar on top of each screen: the home button, the title and the screen's own action buttons.
 */
public class ActionBar extends RelativeLayout implements OnClickListener {
	private LayoutInflater m_oInflater;
	private ImageView m_oHomeAsUp;
	private ImageButton m_oHomeBtn;
	private TextView m_oTitle;
	private LinearLayout m_oActions;

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		m_oInflater = LayoutInflater.from(context);
		m_oInflater.inflate(R.layout.actionbar, this);
		m_oHomeAsUp = (ImageView) findViewById(R.id.actionbar_home_bg);
		m_oHomeBtn = (ImageButton) findViewById(R.id.actionbar_home_logo);
		m_oTitle = (TextView) findViewById(R.id.actionbar_title);
		m_oActions = (LinearLayout) findViewById(R.id.actionbar_actions);

		// Reads the ActionBar styleable from the XML attributes. A missing title leaves the
		// layout's own text as it is. recycle hands the TypedArray back once the title is read.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ActionBar);
		CharSequence title = a.getString(R.styleable.ActionBar_title);
		if (title != null)
			setTitle(title);
		a.recycle();
	}

	public void setTitle(CharSequence title) {
		m_oTitle.setText(title);
	}

	public void setHomeAction(AbstractAction action) {
		m_oHomeBtn.setImageResource(action.getDrawable());
		// onClick finds the action to run through this tag, so the tag must be set before a tap
		// can arrive.
		m_oHomeBtn.setTag(action);
		m_oHomeBtn.setOnClickListener(this);
		m_oHomeBtn.setVisibility(View.VISIBLE);
	}

	public void setDisplayHomeAsUpEnabled(boolean show) {
		m_oHomeAsUp.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void addAction(AbstractAction action) {
		// The button is inflated with the actions row as parent for its layout params but is not
		// attached (false). It is added only after its image, tag and listener are set. Each call
		// appends one more button and does not check for duplicates.
		ImageButton oButton = (ImageButton) m_oInflater.inflate(R.layout.actionbar_item, m_oActions, false);
		oButton.setImageResource(action.getDrawable());
		oButton.setTag(action);
		oButton.setOnClickListener(this);
		m_oActions.addView(oButton);
	}

	/**
	 * Only views set up by setHomeAction or addAction register this listener here, so for them the
	 * tag cast holds.
	 */
	@Override
	public void onClick(View view) {
		((AbstractAction) view.getTag()).performAction(view);
	}

	/**
	 * Holds the drawable resource id for the button image. Subclasses decide what a tap does.
	 */
	public static abstract class AbstractAction {
		private final int m_nDrawable;

		public AbstractAction(int drawable) {
			m_nDrawable = drawable;
		}

		public int getDrawable() {
			return m_nDrawable;
		}

		public abstract void performAction(View view);
	}

	public static class IntentAction extends AbstractAction {
		private Context m_oContext;
		private Intent m_oIntent;

		public IntentAction(Context context, Intent intent, int drawable) {
			super(drawable);
			m_oContext = context;
			m_oIntent = intent;
		}

		/**
		 * Starts the stored intent from the stored context. If no activity matches, the
		 * ActivityNotFoundException is caught and a short toast reports it, so the tap does not
		 * end the app.
		 */
		@Override
		public void performAction(View view) {
			try {
				m_oContext.startActivity(m_oIntent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(m_oContext, R.string.actionbar_activity_not_found, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
