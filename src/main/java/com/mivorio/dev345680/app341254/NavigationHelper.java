/*
 * Static helpers that activities share: setting up the action bar and its title, building the
 * About dialog, and handling the home and about menu items. Home navigates to a launcher activity
 * whose class name comes from a string resource and is resolved by reflection.
 */
package com.mivorio.dev345680.app341254;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;

final class NavigationHelper
{
    /**
     * The activity_launcher_name resource is appended to the package name and loaded by
     * reflection. For example, package "com.x" with name "Main" gives "com.x.Main". It returns
     * null when the name is empty, the class is missing, the class is not an Activity, or the
     * caller already is that class.
     */
    private static Intent buildLauncherIntent(Context context)
    {
        String packageName = context.getPackageName();
        String contextClassName = context.getClass().getName();
        String launcherName = context.getResources().getString(R.string.activity_launcher_name);
        
        if(launcherName.equals(""))
        {
            return null;
        }
        
        try
        {
            launcherName = packageName + "." + launcherName;
            Class<?> launcherActivityType = Class.forName(launcherName);

            if(!Activity.class.isAssignableFrom(launcherActivityType))
            {
                return null;
            }

            // If we are already running the launcher activity, we can't navigate to it.
            if(contextClassName.equals(launcherActivityType.getName()))
            {
                return null;
            }

            Intent intent = new Intent(context, launcherActivityType);
            // CLEAR_TOP makes an existing instance of the launcher in the task come forward and
            // closes the activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            return intent;
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Returns the title at activityIndex from activity_titles, or "" when the index is out of
     * range.
     */
    static String getActivityTitle(Context context, int activityIndex)
    {
        String[] activities = context.getResources().getStringArray(R.array.activity_titles);
        if(activities != null && activityIndex >= 0 && activityIndex < activities.length)
        {
            return activities[activityIndex];
        }
        
        return "";
    }
    
    static void setActionBarTitle(ActionBar actionBar, String title)
    {
        if(actionBar != null)
        {
            actionBar.setTitle(title);
        }
    }
    
    static void configureActionBar(ActionBar bar, boolean setupAsUp)
    {
        if(bar != null)
        {
            bar.setDisplayShowHomeEnabled(true);
            bar.setHomeButtonEnabled(true);
            bar.setDisplayShowCustomEnabled(false);
            // setupAsUp decides whether the home icon shows the Up arrow.
            bar.setDisplayHomeAsUpEnabled(setupAsUp);
            bar.setDisplayShowTitleEnabled(true);
        }
    }

    /**
     * The action bar that every screen shows, with the screen's title, and with Up to the launcher
     * when setupAsUp is true.
     */
    static void setupActionBar(ActionBar bar, String title, boolean setupAsUp)
    {
        configureActionBar(bar, setupAsUp);
        setActionBarTitle(bar, title);
    }

    /**
     * Dialog 0, which handleMenuItem shows for About; there are no others.
     */
    static Dialog createDialog(Activity activity, int id)
    {
        // Any id other than 0 gets null.
        if(id != 0)
        {
            return null;
        }
        return new AlertDialog.Builder(activity)
            .setTitle(R.string.app_name)
            .setMessage(R.string.about_text)
            .setPositiveButton(android.R.string.ok, null)
            .create();
    }

    /**
     * Home returns false when no launcher intent can be built, leaving the item unhandled. About
     * shows dialog 0, the one createDialog builds.
     */
    static boolean handleMenuItem(Activity activity, MenuItem item)
    {
        Intent intent;
        switch(item.getItemId())
        {
            case android.R.id.home:
                intent = buildLauncherIntent(activity);
                if(intent != null)
                {
                    activity.startActivity(intent);
                    return true;
                }
                return false;
            
            case R.id.about:
                activity.showDialog(0);
                return true;

            default:
                return false;
        }
    }
}
