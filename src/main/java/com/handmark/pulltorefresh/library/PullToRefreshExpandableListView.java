/*
 * Plugs an ExpandableListView into PullToRefreshBase. It builds the inner view from the given
 * context and attributes, and it decides whether a pull may start at either end by passing that
 * same view to the base class's first-item and last-item visibility helpers.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * Pull-to-refresh around an ExpandableListView; the XML attributes of the tag go to the ExpandableListView.
 */
public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ExpandableListView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A pull from the start end is allowed only while isFirstItemVisible reports true for the
        // inner view. The check runs again on each call, so it follows the list as it scrolls.
        return isFirstItemVisible(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // This is the end-side twin of the check above, using isLastItemVisible on the same inner
        // view.
        return isLastItemVisible(getRefreshableView());
    }
}
