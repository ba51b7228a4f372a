package com.mivorio.dev345680.app341254;

import android.view.View;

/**
 * Listener for when a view is clicked.
 */
public interface OnViewClickListener
{
    /**
     * Called when the view is clicked.
     *
     * @param view the view that received the click
     */
    void onViewClick(View view);
}
