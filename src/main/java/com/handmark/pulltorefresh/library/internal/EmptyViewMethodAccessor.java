package com.handmark.pulltorefresh.library.internal;

import android.view.View;

/**
 * An interface which we can use to access useful methods of the AdapterView
 * class.
 */
public interface EmptyViewMethodAccessor {

    public void setEmptyView(View emptyView);

    /**
     * Second entry point beside setEmptyView; implementers decide how the two differ.
     */
    public void setEmptyViewInternal(View emptyView);

}
