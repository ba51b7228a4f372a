/*
 * Feeds a list with one row per entry in the activity_titles array, filling the title, the
 * subtitle and an icon for each position. getView reuses rows through a ViewHolder kept in the
 * row's tag. An icon is shown straight from the IconLoader cache, or is requested by adding an
 * IconRequest to the loader's queue and making sure the loader thread runs. recycle and
 * refreshResources pass through to the same loader.
 */
package com.mivorio.dev345680.app341254;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Adapter that draws one row for each activity in the app. The rows are built from the activity_titles and activity_subtitles
 * string arrays, with an icon loaded in the background for each position.
 */
public class DashboardAdapter extends BaseAdapter
{
	private final Context context;
	protected final LayoutInflater inflater;
	
	/**
	 * The layout and view ids are protected so a subclass can point them elsewhere. A view id that
	 * is not found leaves its holder field null, and getView then skips that part.
	 */
	protected int rowLayoutId = R.layout.mivorio_dashboard_list_row;
    protected int thumbnailId = R.id.dashboard_thumbnail;
    protected int titleId = R.id.dashboard_title;
    protected int subtitleId = R.id.dashboard_subtitle;
	
	private IconLoader imageLoader = null;
	private Bitmap placeholder = null;
	private String[] titles;
	private String[] subtitles;
	private int defaultColor;
	
	private TypedArray typedArray;
	
	public DashboardAdapter(Context context)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		
		Resources res = context.getResources();
		if(res == null)
		{
			// When there are no resources, the titles, the subtitles and the icon loader all stay
			// null.
			defaultColor = 0xFF0084C1;
			return;
		}
		
        // Both arrays are indexed by list position and getCount uses titles, so subtitles must
        // have at least as many entries as titles.
        titles = res.getStringArray(R.array.activity_titles);
        subtitles = res.getStringArray(R.array.activity_subtitles);
        
        // Set up the loader for the row icons.
        imageLoader = new IconLoader(new LruDrawableCache(context), context);
		
        try
        {
        	// A missing secondary_color falls back to the same colour used when there are no
        	// resources.
        	defaultColor = res.getColor(R.color.secondary_color);
        }
        catch(Resources.NotFoundException ex)
        {
        	defaultColor = 0xFF0084C1;
        }
	}

	/**
	 * Releases the typed array, if one was set, and the loader's icons.
	 */
	public final void recycle()
	{
		if(typedArray != null)
		{
			typedArray.recycle();
		}
		
		if(imageLoader != null)
		{
			imageLoader.recycleIcons();
		}
	}
	
	public final void refreshResources(Context context)
	{
		// imageLoader is null when the constructor found no resources, so nothing is reloaded
		// then.
		if(context == null || imageLoader == null)
		{
			return;
		}
		
		Resources res = context.getResources();
		if(res == null)
		{
			return;
		}
		
		imageLoader.reloadIcons(res);
	}

	@Override
	public int getCount()
	{
		return titles.length;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		// The id is the position itself, which is what lets hasStableIds return true.
		return position;
	}
	
    @Override
    public boolean hasStableIds()
    {
    	return true;
    }
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        View view;

        if (convertView == null)
        {
            // A new row is inflated and its sub views are looked up once. The holder is then kept
            // in the tag, so recycled rows skip findViewById.
            view = inflater.inflate(rowLayoutId, parent, false);
            if (view == null)
            {
            	return null;
            }
            
            holder = new ViewHolder();
            holder.titleView = (TextView) view.findViewById(titleId);
            holder.subtitleView = (TextView) view.findViewById(subtitleId);
            holder.thumbnailView = (ImageView) view.findViewById(thumbnailId);
            view.setTag(holder);
        }
        else
        {
            view = convertView;
        }

        if(view == null)
        {
        	return null;
        }
        
        holder = (ViewHolder) view.getTag();
        if(holder == null)
        {
        	// A row without a holder is returned as it is, with no content set.
        	return view;
        }
        
        if(holder.thumbnailView != null)
        {
        	ImageViewTarget target = new ImageViewTarget(holder.thumbnailView, position);
        	
        	// The thumbnail's tag holds the position while a load is pending. It is reset to null
        	// once a cached drawable is shown.
        	holder.thumbnailView.setTag(position);
        	IconLoader loader = imageLoader;
        	Drawable drawable = null;
        	if(loader.cache.contains(position))
        	{
        		drawable = loader.cache.get(position);
        	}
        	
        	// Not cached yet: queue a load request and make sure the loader thread is running.
        	if(drawable == null)
        	{
        		IconRequest request = new IconRequest(loader);
        		request.position = position;
        		request.callback = target;
        		loader.queue.add(request);
        		// A Thread can be started only once. A NEW thread is started, a TERMINATED one is
        		// replaced by a new Thread on the same loaderThread runnable, and a running one is
        		// left alone.
        		if(loader.thread.getState() == Thread.State.NEW)
        		{
        			loader.thread.start();
        		}
        		else if(loader.thread.getState() == Thread.State.TERMINATED)
        		{
        			loader.thread = new Thread(loader.loaderThread);
        			loader.thread.start();
        		}
        	}
        	
        	// A cached image is shown at once; otherwise the view is cleared until the loader delivers it.
        	if(drawable != null)
        	{
        		holder.thumbnailView.setImageDrawable(drawable);
                holder.thumbnailView.setTag(null);
        	}
        	else
        	{
        		// A recycled row could still show another position's icon, so the image is cleared
        		// until the load completes.
        		holder.thumbnailView.setImageBitmap(null);
        	}
        }
        
        if(holder.subtitleView != null)
        {
            CharSequence subTitle = subtitles[position];
            holder.subtitleView.setText(subTitle);
            
            // An empty subtitle hides its view. VISIBLE is set again in the other case because a
            // recycled row may have been hidden before.
            if(subTitle.equals(""))
            {
            	holder.subtitleView.setVisibility(View.GONE);
            }
            else
            {
            	holder.subtitleView.setVisibility(View.VISIBLE);
            }
        }
        
        if(holder.titleView != null)
        {
            CharSequence title = titles[position];
            holder.titleView.setText(title);
        }
        
        return view;
    }
}
