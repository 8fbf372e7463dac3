package com.pelmetra.football.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * Base of the list adapters: holds the rows, and caches each row's looked-up views on the row.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mList;
	protected LayoutInflater mInflater;
	protected DisplayImageOptions options = DisplayImageOptions.createSimple();

	public MyBaseAdapter(Context context, List<T> list) {
		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return makeView(position, convertView, parent);
	}

	protected abstract View makeView(int position, View convertView, ViewGroup parent);

	/** Looks a view up in a row once, then reads it from the row's cache. */
	@SuppressWarnings("unchecked")
	public <V extends View> V getViewById(View convertView, int id) {
		// The row's tag is owned by this cache. A row tagged with any other object makes this cast
		// fail.
		SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			convertView.setTag(holder);
		}
		View view = holder.get(id);
		// A null result is stored but is looked up again on each call, because get returns null
		// for it.
		if (view == null) {
			view = convertView.findViewById(id);
			holder.put(id, view);
		}
		return (V) view;
	}
}
