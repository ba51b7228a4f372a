package com.mivorio.dev345680.app341254;

import android.view.View;

/**
 * A list that sets its own empty view, where its setEmptyView hands the view on to its owner.
 */
public interface EmptyViewSetter
{
    /**
     * Sets the list's own empty view.
     *
     * @param view the view that the list shows while it has no rows
     */
    void setOwnEmptyView(View view);
}
