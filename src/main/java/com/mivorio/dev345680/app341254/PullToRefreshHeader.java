/*
 * A pull-to-refresh header made of a label, a direction arrow and a progress bar, inflated into
 * this FrameLayout. onPull, onRelease, onRefreshing and onReset each swap the label text and the
 * arrow or progress state. The arrow flips between 0 and -180 degrees with two 150 ms linear
 * rotations. The label setters only store text, which appears at the next state call.
 */
package com.mivorio.dev345680.app341254;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class PullToRefreshHeader extends FrameLayout
{
	private final TextView label;
	private final ImageView arrowView;
	private final ProgressBar progressView;
	private final Animation flipUpAnimation;
	private final Animation flipDownAnimation;
	
	private String releaseLabel;
	private String pullLabel;
	private String refreshingLabel;
	
	public PullToRefreshHeader(Context context, int mode, String releaseLabel, String pullLabel, String refreshingLabel)
	{
		super(context);
		
		// Passing this as the root attaches the layout's children to the header and returns the
		// header, so findViewById searches those children.
		ViewGroup header = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this);
		this.label = (TextView) header.findViewById(R.id.pull_to_refresh_text);
        this.arrowView = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
        this.progressView = (ProgressBar) header.findViewById(R.id.pull_to_refresh_progress);
        
        LinearInterpolator interpolator = new LinearInterpolator();
        // Both rotations turn about the arrow's centre. setFillAfter keeps the arrow at its end
        // angle, so flipDown starts from -180 where flipUp stopped.
        this.flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        this.flipUpAnimation.setInterpolator(interpolator);
        this.flipUpAnimation.setDuration(150);
        this.flipUpAnimation.setFillAfter(true);
        
        this.flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        this.flipDownAnimation.setInterpolator(interpolator);
        this.flipDownAnimation.setDuration(150);
        this.flipDownAnimation.setFillAfter(true);
        
        this.releaseLabel = releaseLabel;
        this.pullLabel = pullLabel;
        this.refreshingLabel = refreshingLabel;
        
        // The mode only picks which arrow image is used; it is not stored.
        switch(mode)
        {
            // Mode 2 pulls up; every other mode pulls down.
            case 2:
                this.arrowView.setImageResource(R.drawable.pulltorefresh_up_arrow);
                break;
            default:
                this.arrowView.setImageResource(R.drawable.pulltorefresh_down_arrow);
                break;
        }
	}
	
	public final void onPull()
	{
		this.label.setText(this.pullLabel);
        this.arrowView.setVisibility(View.VISIBLE);
        this.progressView.setVisibility(View.GONE);
	}
	
	public final void onRelease()
	{
		this.label.setText(this.releaseLabel);
        // Clearing first stops any flip still running before the new one starts.
        this.arrowView.clearAnimation();
        this.arrowView.startAnimation(this.flipUpAnimation);
	}
	
	public final void onRefreshing()
	{
		this.label.setText(this.refreshingLabel);
        this.arrowView.clearAnimation();
        // INVISIBLE keeps the arrow's layout space, so the label does not shift while the progress
        // bar shows.
        this.arrowView.setVisibility(View.INVISIBLE);
        this.progressView.setVisibility(View.VISIBLE);
	}
	
	public final void onReset()
	{
		// The arrow's visibility and the progress bar are left as they are; onPull is what shows
		// the arrow again and hides the progress.
		this.label.setText(this.pullLabel);
        this.arrowView.clearAnimation();
        this.arrowView.startAnimation(this.flipDownAnimation);
	}
	
	/**
	 * The new text is only shown at the next onPull or onReset.
	 */
	public final void setPullLabel(String pullLabel)
	{
        this.pullLabel = pullLabel;
    }
    
    public final void setRefreshingLabel(String refreshingLabel)
    {
        this.refreshingLabel = refreshingLabel;
    }
    
    public final void setReleaseLabel(String releaseLabel)
    {
        this.releaseLabel = releaseLabel;
    }
    
    public final void setTextColor(int color)
    {
    	this.label.setTextColor(color);
    }
}
