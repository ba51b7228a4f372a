/*
 * Fragment pager adapter backed by a Cursor: each page is the fragment a subclass builds from the
 * row at that position, and the row's _id column is the item id. instantiateItem records the row
 * id each page object came from, destroyItem forgets it, and getItemPosition maps that id through
 * positionMap, an id-to-position table that this class never fills; without it every page reports
 * POSITION_NONE. With a null cursor the adapter is empty and instantiateItem throws.
 */
package com.mivorio.dev345680.app341254;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import java.util.HashMap;

public abstract class CursorPagerAdapter extends FragmentPagerAdapter {

	protected Cursor cursor;
	protected Context context;
	protected int idColumnIndex;
	protected boolean dataValid;
	protected HashMap itemIdMap;
	protected SparseIntArray positionMap;

	public CursorPagerAdapter(Context context, FragmentManager fm, Cursor cursor) {
		super(fm);

		itemIdMap = new HashMap();

		boolean cursorPresent = cursor != null;
		this.cursor = cursor;
		dataValid = cursorPresent;
		this.context = context;
		// getColumnIndexOrThrow throws IllegalArgumentException when the cursor has no _id column,
		// so such a cursor fails here at construction.
		idColumnIndex = cursorPresent ? cursor
				.getColumnIndexOrThrow("_id") : -1;

	}

	@Override
	public void destroyItem(ViewGroup viewgroup, int index, Object obj) {
		// Dropping the entry keeps itemIdMap from holding destroyed pages.
		itemIdMap.remove(obj);
		super.destroyItem(viewgroup, index, obj);
	}

	public abstract Fragment getFragment(Cursor cursor);

	@Override
	public int getCount() {
		if (dataValid)
			return cursor.getCount();
		else
			return 0;
	}

	@Override
	public Fragment getItem(int i) {
		if (dataValid) {
			// getFragment reads the current row, so the move must come first.
			cursor.moveToPosition(i);
			return getFragment(cursor);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int i) {
		if (dataValid && cursor.moveToPosition(i)) {
			// The id is read with getInt, so it is limited to int range; with no valid row the
			// base class id, the position, is used.
			return cursor.getInt(idColumnIndex);
		} else {
			return super.getItemId(i);
		}
	}

	@Override
	public int getItemPosition(Object obj) {
		// Objects not created by instantiateItem, or lookups with no positionMap set, give
		// POSITION_NONE.
		Integer integer = (Integer) itemIdMap.get(obj);

		if (integer != null && positionMap != null) {
			// Example: a page built from row id 42 with positionMap mapping 42 to 3 returns 3; if
			// 42 is absent it returns POSITION_NONE and the pager drops the page.
			return positionMap.get(integer.intValue(), POSITION_NONE);
		} else
			return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup viewgroup, int i) {
		if (!dataValid) {
			throw new IllegalStateException(
					"this should only be called when the cursor is valid");
		} else {
			if (!cursor.moveToPosition(i)) {
				throw new IllegalStateException("couldn't move cursor to position " + i);
			} else {
				int rowId = cursor.getInt(idColumnIndex);
				// The base call either reuses a fragment found through getItemId or builds one
				// through getItem; either way the returned object is mapped to the row id for
				// getItemPosition.
				Object obj = super.instantiateItem(viewgroup, i);
				itemIdMap.put(obj, Integer.valueOf(rowId));
				return obj;
			}
		}
	}

}
