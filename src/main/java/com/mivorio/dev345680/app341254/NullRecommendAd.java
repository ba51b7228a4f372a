/*
 * An ad slot that is always disabled: it gives no view, show returns false, the layout id is 0 and
 * setupView fails.
 */
package com.mivorio.dev345680.app341254;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Ad slot that never shows an ad.
 */
public final class NullRecommendAd extends AnimatedAdSlot
{
    public NullRecommendAd()
    {
    }
    
    @Override
    public final View createView(LayoutInflater inflater)
    {
        return null;
    }
    
    @Override
    protected final boolean isEnabled()
    {
        return false;
    }

    @Override
    public final boolean show(Activity activity, ViewGroup slotHolder, SlideDirection direction)
    {
        return false;
    }
    
    @Override
    protected final boolean setupView(View adView)
    {
        return false;
    }

    @Override
    protected final int getLayoutId()
    {
        // 0 is never a valid Android resource id, so no layout is named here.
        return 0;
    }
}
