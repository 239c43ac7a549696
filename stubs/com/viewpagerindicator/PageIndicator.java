/*
 * Stands in for ViewPagerIndicator's PageIndicator (com.viewpagerindicator), which no registry serves:
 * only the member the app calls.
 */
package com.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * An indicator that follows the pages of a ViewPager.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /**
     * Binds the indicator to the pager; the pager must already have its adapter.
     */
    void setViewPager(ViewPager view);
}
