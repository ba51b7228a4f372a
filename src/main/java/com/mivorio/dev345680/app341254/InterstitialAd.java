package com.mivorio.dev345680.app341254;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

/**
 * Generic interstitial ad that can be shown over the current activity.
 */
public abstract class InterstitialAd
{
    boolean enabled = true;
    
    /**
     * Save the number of ad events that will occur before showing the next ad.
     * 
     * @param activity current activity
     * @param count number of events that can occur before the next ad is shown
     */
    private static void saveEventCount(Activity activity, int count)
    {
        SharedPreferences.Editor editor = activity.getSharedPreferences("com.mivorio.dev345680.app341254.interstitial", Context.MODE_PRIVATE).edit();
        editor.putInt("interstitialAdEventCount", count);
        editor.commit();
    }
    
    /**
     * Reset the number of events to count down, so that an interstitial ad is shown after 2 to 4 events.
     * 
     * @param activity current activity
     * @return the new number of events
     */
    private static int resetEventCount(Activity activity)
    {
        // Choose a random number of events before the next interstitial ad.
        Random random = new Random();
        // nextInt(3) yields 0 to 2, so the countdown is 2 to 4.
        int events = random.nextInt(3) + 2;
        
        saveEventCount(activity, events);
        return events;
    }
    
    /**
     * @return true if the ad is ready
     */
    protected abstract boolean isLoaded();
    
    /**
     * Called when the ad is due.
     * 
     * @param activity current activity
     * @return implementation specific result
     */
    protected abstract boolean loadAd(Activity activity);
    
    /**
     * Destroys any resources owned by this ad.
     */
    protected abstract void destroy();
    
    /**
     * Counts one event and triggers the ad once both the time interval has expired and the event count has run out.
     * 
     * @param activity current activity
     * @return true if the ad was triggered
     */
    public final boolean showIfDue(Activity activity)
    {
        if(activity == null)
        {
            return false;
        }
        
        if(!this.isLoaded())
        {
            return false;
        }
        
        // Determine if we need to show the next advert based on the time interval.
        SharedPreferences preferences = activity.getSharedPreferences("com.mivorio.dev345680.app341254.interstitial", Context.MODE_PRIVATE);
        // The default of -1 makes a missing expiration always past, so the first check passes.
        long expiration = preferences.getLong("interstitialAdExpiration", -1);
        boolean showAd = System.currentTimeMillis() > expiration;
        if(!showAd)
        {
            return false;
        }
        
        int eventsBeforeLoadingAd = 0;
        preferences = activity.getSharedPreferences("com.mivorio.dev345680.app341254.interstitial", Context.MODE_PRIVATE);
        if(preferences != null)
        {
            // -1 means no count is stored yet. A new random countdown starts and is decremented in
            // this same call.
            eventsBeforeLoadingAd = preferences.getInt("interstitialAdEventCount", -1);
            if(eventsBeforeLoadingAd == -1)
            {
                eventsBeforeLoadingAd = resetEventCount(activity);
            }
        }

        // Determine if we need to show the interstitial ad based on the number of events that have occurred.
        if(eventsBeforeLoadingAd > 0)
        {
            eventsBeforeLoadingAd = eventsBeforeLoadingAd - 1;
            saveEventCount(activity, eventsBeforeLoadingAd);
            showAd = false;
        }
        else
        {
            showAd = true;
        }
        
        if(!showAd)
        {
            return false;
        }
        
        this.loadAd(activity);
        
        // Set up the next ad to display. The ad interval is a fixed 20 minutes.
        SharedPreferences.Editor editor = activity.getSharedPreferences("com.mivorio.dev345680.app341254.interstitial", Context.MODE_PRIVATE).edit();
        // 1000 * 60 * 20 is 1,200,000 ms, which fits in int before it is added to the long time.
        editor.putLong("interstitialAdExpiration", System.currentTimeMillis() + (1000 * 60 * 20));
        editor.commit();
        
        // Start a new event count for the next ad.
        resetEventCount(activity);
        
        return true;
    }
}
