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

		boolean cursorPresent = cursor != null ? true : false;
		this.cursor = cursor;
		dataValid = cursorPresent;
		this.context = context;
		// Throws IllegalArgumentException if the cursor has no _id column.
		idColumnIndex = cursorPresent ? cursor
				.getColumnIndexOrThrow("_id") : -1;

	}

	@Override
	public void destroyItem(ViewGroup viewgroup, int index, Object obj) {
		// Drop the row id mapping so a destroyed object maps to POSITION_NONE.
		itemIdMap.remove(obj);
		super.destroyItem(viewgroup, index, obj);
	}

	public abstract Fragment getFragment(Cursor cursor);

	@Override
	public int getCount() {
		int i;
		if (dataValid)
			i = cursor.getCount();
		else
			i = 0;
		return i;
	}

	@Override
	public Fragment getItem(int i) {
		Object obj;
		if (dataValid) {
			cursor.moveToPosition(i);
			Context context = this.context;
			Cursor cursor = this.cursor;
			obj = getFragment(cursor);
		} else {
			obj = null;
		}
		return (Fragment) obj;
	}

	@Override
	public long getItemId(int i) {
		long l;
		if (dataValid && cursor.moveToPosition(i)) {
			// Ids come from the _id column; FragmentPagerAdapter tags its fragments by this id, so
			// a page follows its row.
			l = cursor.getInt(idColumnIndex);
		} else {
			l = super.getItemId(i);
		}
		return l;
	}

	@Override
	public int getItemPosition(Object obj) {
		int l;
		// Objects not created by instantiateItem, or lookups with no positionMap set, give
		// POSITION_NONE.
		Integer integer = (Integer) itemIdMap.get(obj);

		if (integer != null && positionMap != null) {
			l = positionMap.get(integer.intValue(), POSITION_NONE);
		} else
			l = POSITION_NONE;
		return l;
	}

	@Override
	public Object instantiateItem(ViewGroup viewgroup, int i) {
		if (!dataValid) {
			throw new IllegalStateException(
					"this should only be called when the cursor is valid");
		} else {
			if (!cursor.moveToPosition(i)) {
				throw new IllegalStateException(
						(new StringBuilder()).append("couldn't move cursor to position ").append(i).toString());
			} else {
				int temp = cursor.getInt(idColumnIndex);
				Object obj = super.instantiateItem(viewgroup, i);
				// Remember which row id this page shows, for getItemPosition.
				itemIdMap.put(obj, Integer.valueOf(temp));
				return obj;
			}
		}
	}

}
