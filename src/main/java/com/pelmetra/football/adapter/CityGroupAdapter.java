/*
 * Lists cities with a letter header above the first city of each group. A row's section number is
 * the character code of the first char of its sortLetters. A header is shown only when
 * getPositionForSection's linear scan finds that row to be the first with the same uppercase
 * initial, so the list must be sorted by sortLetters for each letter to head one contiguous group.
 */
package com.pelmetra.football.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pelmetra.football.R;
import com.pelmetra.football.base.MyBaseAdapter;
import com.pelmetra.football.bean.CityBean;

import java.util.List;

public class CityGroupAdapter extends MyBaseAdapter<CityBean> implements SectionIndexer {

	public CityGroupAdapter(Context mContext, List<CityBean> mList) {
		super(mContext, mList);
	}

	public void updateListView(List<CityBean> list) {
		// Replaces the list reference rather than copying into the old list, then redraws.
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the char as an int, e.g. sortLetters "B" gives 66; a null or empty sortLetters
		// throws.
		return mList.get(position).getSortLetters().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// Scans from the top on every call, so each row bind costs time in proportion to the list
		// length; returns -1 when no city starts with that char.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mList.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 */
	private String getAlpha(String str) {
		// An empty or all-blank str makes substring(0, 1) throw.
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		// No section labels are offered; the indexer only maps between sections and positions.
		return null;
	}

	@Override
	protected View makeView(int position, View view, ViewGroup parent) {
		CityBean mContent = mList.get(position);
		if (view == null) {
			view = View.inflate(mContext, R.layout.city_group_item, null);
		}
		TextView tvTitle = getViewById(view, R.id.title);
		TextView tvLetter = getViewById(view, R.id.catalog);

		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);

		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			tvLetter.setVisibility(View.VISIBLE);
			tvLetter.setText(mContent.getSortLetters());
		} else {
			tvLetter.setVisibility(View.GONE);
		}

		tvTitle.setText(mContent.getCityName());

		return view;
	}

}
