/*
 * An InterstitialAd that is never loaded, so showIfDue always returns false right away; loadAd and
 * destroy do nothing.
 */
package com.mivorio.dev345680.app341254;

import android.app.Activity;

public final class NoOpInterstitialAd extends InterstitialAd
{
    @Override
    protected final boolean isLoaded()
    {
        return false;
    }

    @Override
    protected final boolean loadAd(Activity activity)
    {
        return false;
    }

    @Override
    protected final void destroy()
    {
    }
}
