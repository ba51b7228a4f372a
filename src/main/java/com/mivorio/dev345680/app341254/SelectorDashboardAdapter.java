/*
 * Extends DashboardAdapter so every row it returns gets the selector background. It is set again
 * on each call, recycled rows included, and null rows are returned as they are.
 */
package com.mivorio.dev345680.app341254;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * DashboardAdapter that sets a selector background on each row.
 */
public final class SelectorDashboardAdapter extends DashboardAdapter
{
	public SelectorDashboardAdapter(Context context)
	{
		super(context);
	}
	
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View view = super.getView(position, convertView, parent);
        if(view != null)
        {
            view.setBackgroundResource(R.drawable.dash_list_selector_holo_light);
        }
        
        return view;
    }
}
