/*
 * Plugs a GridView into PullToRefreshBase. It builds the grid from the given context and
 * attributes, and it bases both pull-readiness checks on the base class's first-item and last-item
 * visibility helpers.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Pull-to-refresh around a GridView; the XML attributes of the tag go to the GridView.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        // The tag's attrs go straight into the GridView, so grid attributes such as its column
        // count come from the same XML element.
        return new GridView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return isFirstItemVisible(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // A pull from the end side is allowed only while isLastItemVisible reports true for the
        // grid.
        return isLastItemVisible(getRefreshableView());
    }
}
