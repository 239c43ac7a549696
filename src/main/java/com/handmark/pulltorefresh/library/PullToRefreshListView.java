/*
 * Plugs a ListView into PullToRefreshBase. It builds the list from the given context and
 * attributes, and it answers whether a pull may start at either end with the base class's
 * first-item and last-item visibility helpers.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView; the XML attributes of the tag go to the ListView.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The same attrs that configure this wrapper are handed to the new ListView.
        return new ListView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // The start-side check is asked again on every call, so its answer follows the list's
        // scroll position.
        return isFirstItemVisible(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return isLastItemVisible(getRefreshableView());
    }
}
