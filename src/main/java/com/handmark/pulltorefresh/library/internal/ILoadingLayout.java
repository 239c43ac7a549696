package com.handmark.pulltorefresh.library.internal;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Text and image setters for a pull-to-refresh loading layout. Each label belongs to one stage:
 * pulling, released and ready, or refreshing. The last-updated label sits below whichever of those
 * is showing.
 */
public interface ILoadingLayout {

	/**
	 * Set the label that should be shown when the user is pulling.
	 * 
	 * @param pullLabel
	 *            - Label to shown, will be converted toString().
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * Set the label that should be shown when the user has pulled and is ready
	 * to begin refreshing.
	 * 
	 * @param releaseLabel
	 *            - Label to shown, will be converted toString().
	 */
	public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * Set the label that should be shown when the user is refreshing.
	 * 
	 * @param refreshingLabel
	 *            - Label to shown, will be converted toString().
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * Set the label that should be shown underneath the heading, whenever it is
	 * updated.
	 * 
	 * @param label
	 *            - Label to shown, will be converted toString().
	 */
	public void setLastUpdatedLabel(CharSequence label);

	/**
	 * Drawable used as this layout's loading image.
	 */
	public void setLoadingDrawable(Drawable drawable);

	/**
	 * Set the Typeface that should be used for all of the text displayed in
	 * this Layout. Please note that not all Layout types support this method.
	 * 
	 * @param tf
	 *            - Typeface
	 */
	public void setTextTypeface(Typeface tf);

}
