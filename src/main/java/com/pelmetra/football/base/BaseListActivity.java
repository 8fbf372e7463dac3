/*
 * Drives a paged pull-to-refresh list screen around list_data, which subclasses fill. onCreate
 * calls setView, which must assign lv_refresh and emptyView, then installs setAdapter's adapter
 * and routes row taps to the typed onItemClick. Pulling down resets pageNo to 1 and calls
 * getListData; pulling up calls getListData again while pages remain. Subclasses call
 * refreshComplete after changing list_data. Detail screens opened with REQUEST_CODE return one of
 * the RESULTCODE values, which edits the row at currentSelectedIndex.
 */
package com.pelmetra.football.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelmetra.football.view.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseListActivity<T> extends BaseActivity implements
		AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	protected BaseAdapter adapter;
	protected MyListView lv_refresh;
	protected ImageView emptyView;
	/**
	 * Intent extra key for the Serializable item that returnToActivity sends back and that
	 * RESULTCODE_SET reads.
	 */
	public final static String TCLASSKEY = "TCLASSKEY";
	public final static int RESULTCODE_CANCEL = 1;// 取消标识
	public final static int RESULTCODE_REFRESH = 2;// 刷新标识
	public final static int RESULTCODE_SET = 3;// 刷新单组标识
	public final static int RESULTCODE_REMOVE = 4;// 删除单组标识
	/* 当前页 */
	protected int pageNo = 1;
	/* 每页条数 */
	protected int pageSize = 10;
	/* 总数 */
	protected int totalNum = 0;
	/**
	 * The only request code onActivityResult checks. Subclasses must open detail screens with it
	 * for the RESULTCODE handling to apply.
	 */
	protected final int REQUEST_CODE = 16;
	protected List<T> list_data = new ArrayList<>();
	/**
	 * Row index of the last tap, adjusted for the header in onItemClick. The set and remove
	 * results edit this index.
	 */
	protected int currentSelectedIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		setView();
		// setAdapter's return value goes to the list, but refreshComplete and onActivityResult
		// notify the adapter field, so subclasses should assign the same object to it.
		lv_refresh.setAdapter(setAdapter());
		lv_refresh.setOnItemClickListener(BaseListActivity.this);
		pageNo = 1;
	}

	protected abstract void setView();

	protected abstract void onItemClick(AdapterView<?> parent, View view,
			int position, T item);

	protected abstract BaseAdapter setAdapter();

	protected abstract void getListData();

	/**
	 * UI刷新
	 */
	protected void refreshComplete() {
		// emptyView is assigned by the subclass, in setView, before this runs.
		if (list_data.size() > 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			// Fades the empty placeholder in over one second.
			Animation alphaAnimation = new AlphaAnimation(0, 1);
			alphaAnimation.setDuration(1000);
			emptyView.startAnimation(alphaAnimation);
			emptyView.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		Intent intent_data = new Intent();
		// Always returns result code 200 with an empty Intent and finishes, replacing any result
		// set earlier.
		setResult(200, intent_data);
		finish();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Do work to refresh the list here.
		// 下拉刷新
		pageNo = 1;
		getListData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// 上拉加载更多
		int _pageCount = totalNum / pageSize + 1;
		// The page count is totalNum / pageSize + 1 in integer math: 25 items at 10 per page give
		// 3, so a load runs while pageNo is 1 to 3. This method only compares pageNo and doesn't
		// advance it.
		if (pageNo <= _pageCount) {
			getListData();
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		} else {
			// Past the last page, the posted Runnable does nothing; only the label changes.
			lv_refresh.post(new Runnable() {

				@Override
				public void run() {
					// 暂时不能加载！
				}
			});
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("亲，没有更多的数据了!");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE) {
			switch (resultCode) {
			case RESULTCODE_REFRESH:// 刷新
				// Only resets the page; no reload is started here.
				pageNo = 1;// (页码)
				break;
			case RESULTCODE_SET:
				// Replaces the selected row with the returned bean; if the extra is missing, null
				// is stored.
				T bean = (T) data.getSerializableExtra(TCLASSKEY);
				list_data.set(currentSelectedIndex, bean);
				adapter.notifyDataSetChanged();
				break;
			case RESULTCODE_REMOVE:
				list_data.remove(currentSelectedIndex);
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts 1 for the list header, so header taps give -1; the subclass gets the row's item.
		currentSelectedIndex = position - 1;
		onItemClick(parent, view, currentSelectedIndex, (T) parent.getItemAtPosition(position));
	}

	/**
	 * 返回
	 * 
	 * @param activity
	 * @param code
	 * @param serializable
	 * @param isFinish
	 */
	public static void returnToActivity(Activity activity, int code,
			Serializable serializable, boolean isFinish) {
		// Used by detail screens: sets code as the result, with the item under TCLASSKEY. A null
		// item sends the Intent without that extra.
		Intent intent_data = new Intent();
		if (serializable != null) {
			intent_data.putExtra(TCLASSKEY, serializable);
		}
		activity.setResult(code, intent_data);
		if (isFinish) {
			activity.finish();
		}
	}
}
