/*
 * Shows a paged list of match messages and lets the user open, agree to, refuse or delete each
 * one. Pages are fetched in onResume and on pull-down or pull-up, and each reply arrives through
 * onSuccess or onFail. The request code in the reply tells a page load apart from an action.
 * Before an action is sent, currentPosition records the row it concerns, and a successful reply
 * removes that row from mList. Tapping a row parses its data into the bean that matches its type
 * and opens the matching detail screen.
 */
package com.pelmetra.football.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.pelmetra.football.R;
import com.pelmetra.football.adapter.CourtMessageAdapter;
import com.pelmetra.football.base.BaseActivity;
import com.pelmetra.football.bean.BaseBean;
import com.pelmetra.football.bean.CampaignBean;
import com.pelmetra.football.bean.CampaignMessageBean;
import com.pelmetra.football.bean.OrderBean;
import com.pelmetra.football.bean.TeamBean;
import com.pelmetra.football.bean.UserBean;
import com.pelmetra.football.exception.AppException;
import com.pelmetra.football.netengine.HttpUtils;
import com.pelmetra.football.netengine.JSONHttpResponseHandler;
import com.pelmetra.football.ui.aboutball.PlayersDetailActivity;
import com.pelmetra.football.ui.aboutball.YueBallBallGameDetailActivity;
import com.pelmetra.football.ui.destinefield.ConfirmOrderActivity;
import com.pelmetra.football.ui.team.TeamDetailActivity;
import com.pelmetra.football.utils.DensityUtil;
import com.pelmetra.football.utils.LogUtils;
import com.pelmetra.football.utils.PromptManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CourtMessageActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
		CourtMessageAdapter.IMessageOperateLinstener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	private CourtMessageAdapter mAdapter;
	private PullToRefreshListView ptrlistview;

	/**
	 * Backing list shared with the adapter; every change here is followed by notifyDataSetChanged.
	 */
	private List<CampaignMessageBean> mList = new ArrayList<CampaignMessageBean>();

	/**
	 * Next page to request; reset to 1 for a fresh load and raised only after a page parses.
	 */
	private int pageNum = 1;

	private static final int REFUSE_REQUESTCODE = 1;
	private static final int DELETE_REQUESTCODE = 2;
	private static final int AGREE_REQUESTCODE = 3;

	/**
	 * Index in mList of the row being acted on; a later success reply removes whichever row the
	 * latest operate, click or long-press recorded.
	 */
	private int currentPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_courtmessage);
		this.setTitle("球赛消息");
		this.layout_right.setVisibility(View.GONE);

		ptrlistview = (PullToRefreshListView) this.findViewById(R.id.ptr_listview);
		ptrlistview.getRefreshableView().setDividerHeight(DensityUtil.dip2px(this, 13f));
		mAdapter = new CourtMessageAdapter(this, mList, this);
		ptrlistview.setAdapter(mAdapter);
		ptrlistview.setOnItemClickListener(this);
		ptrlistview.setOnRefreshListener(this);
		ptrlistview.getRefreshableView().setOnItemLongClickListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Returning from a detail screen therefore reloads the first page and replaces the list.
		pageNum = 1;
		getCampaignMessage();
	}
	private void getCampaignMessage() {
		RequestParams params = new RequestParams();
		params.add("pageNum", pageNum + "");
		// 显示进度条
		PromptManager.showProgressDialog(this);

		HttpUtils.getInstance(CourtMessageActivity.this)
		.getSystemNotification(
				params,
				new JSONHttpResponseHandler<BaseBean>(CourtMessageActivity.this,
						BaseBean.class));
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onSuccess(int what, int status, BaseBean entity) {
		super.onSuccess(what, status, entity);
		PromptManager.closeProgressDialog();
		
		
		
		LogUtils.i("smarhit", "系统信息:"+entity.toString());
		
		// what is the request code the handler was built with: 1, 2 and 3 are actions, and 0 is a
		// page load.
		if(what == REFUSE_REQUESTCODE){
			PromptManager.showToast(getApplicationContext(), "拒绝成功");
			mList.remove(currentPosition);
			mAdapter.notifyDataSetChanged();
		}else if(what == AGREE_REQUESTCODE){
			PromptManager.showToast(getApplicationContext(), "同意成功");
			mList.remove(currentPosition);
			mAdapter.notifyDataSetChanged();
		}else if(what==DELETE_REQUESTCODE){
			PromptManager.showToast(getApplicationContext(), "删除成功");
			mList.remove(currentPosition);
			mAdapter.notifyDataSetChanged();
		}else{
			ptrlistview.onRefreshComplete();
			
			try {

				JSONObject object = new JSONObject(entity.getData());

				// Page 1 replaces the list; later pages append. pageNum advances after parsing,
				// so a failed parse asks for that page again.
				if (pageNum == 1) {
					mList.clear();
				}

				mList.addAll(JSON.parseArray(object.getString("datalist"),
						CampaignMessageBean.class));

				pageNum++;

				mAdapter.notifyDataSetChanged();

			} catch (Exception e) {
				mAdapter.notifyDataSetChanged();
				PromptManager.showToast(this, "没有更多数据!");
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onFail(int what, int status, AppException ex) {
		super.onFail(what, status, ex);
		PromptManager.closeProgressDialog();
		ptrlistview.onRefreshComplete();
		PromptManager.showToast(CourtMessageActivity.this, ex.getMessage());
	}

	/**
	 * Pulling down reloads the first page; pulling up loads the next one.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNum = 1;
		getCampaignMessage();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getCampaignMessage();
	}

	/**
	 * This position comes from the adapter and indexes mList directly, unlike list clicks, which
	 * are shifted by one.
	 */
	@Override
	public void operate(int position, int operateType) {

		currentPosition = position;
		operateMessage(mList.get(position).getId(), operateType);

	}

	private void operateMessage(int messageId, int operateType) {
		RequestParams params = new RequestParams();
		params.add("msgId", messageId + "");
		PromptManager.showProgressDialog(this);

		// Type 1 refuses; every other value agrees.
		if (operateType == 1) {
			HttpUtils.getInstance(CourtMessageActivity.this).refuseNotification(params,
					new JSONHttpResponseHandler<BaseBean>(CourtMessageActivity.this,BaseBean.class,REFUSE_REQUESTCODE));
		}else{
			HttpUtils.getInstance(CourtMessageActivity.this).agreeNotification(params,
					new JSONHttpResponseHandler<BaseBean>(CourtMessageActivity.this,BaseBean.class,AGREE_REQUESTCODE));
		}

		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// List view positions run one ahead of mList, so position 1 is the first message.
		currentPosition = position-1;
		
		CampaignMessageBean bean = mList.get(position-1);
		
		Bundle bundle = new Bundle();
		LogUtils.i("yuanjian", "消息类型type="+bean.getType());
		// Each type set maps to one screen, and bean.getData() is JSON for that screen's bean; a
		// type outside all four sets, such as 19, does nothing.
		if(bean.getType()==1||bean.getType()==3||bean.getType()==9||bean.getType()==11||bean.getType()==16||bean.getType()==18||bean.getType()==20){
			TeamBean mTeamBean = JSON.parseObject(bean.getData(), TeamBean.class);
	    	   bundle.putSerializable("TeamBean", mTeamBean);
	    	   changeView(TeamDetailActivity.class, bundle);
		}else if(bean.getType()==2||bean.getType()==4||bean.getType()==8||bean.getType()==10||bean.getType()==13||bean.getType()==14||bean.getType()==15||bean.getType()==17||bean.getType()==21){
			CampaignBean mCampaignBean = JSON.parseObject(bean.getData(), CampaignBean.class);
			bundle.putSerializable("campaignBean", mCampaignBean);
	    	changeView(YueBallBallGameDetailActivity.class,bundle);
		}else if(bean.getType()==5||bean.getType()==6||bean.getType()==12){
			OrderBean mOrderBean = JSON.parseObject(bean.getData(), OrderBean.class);
			bundle.putInt("orderId", mOrderBean.getId());
			bundle.putSerializable("orderBean", mOrderBean);
			changeView(ConfirmOrderActivity.class, bundle);
		}else if(bean.getType()==7){//球员
			UserBean mUserBean = JSON.parseObject(bean.getData(), UserBean.class);
			bundle.putSerializable("userBean", mUserBean);
			changeView(PlayersDetailActivity.class, bundle);
		}
		
	}

	/**
	 * 根据id删除消息
	 * @param msgId 消息id
	 */
	private void operateMessage(int msgId) {
		RequestParams params = new RequestParams();
		params.add("msgId", msgId + "");
		PromptManager.showProgressDialog(this);

		// The DELETE request code is what makes onSuccess report a deletion and remove the row.
		HttpUtils.getInstance(CourtMessageActivity.this).refuseNotification(params,
				new JSONHttpResponseHandler<BaseBean>(CourtMessageActivity.this,BaseBean.class,DELETE_REQUESTCODE));
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Same one-row shift as item clicks; returning true consumes the long press so onItemClick
		// does not also fire.
		currentPosition = position-1;
		deleteMsg(currentPosition);
		return true;
	}
	
	/**
	 * 删除消息
	 * @param position  消息位置
	 */
	private void deleteMsg(final int position){
		
		new AlertDialog.Builder(this)
		.setTitle("温馨提示")
		.setMessage("你确定要删除该消息吗？")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// position is captured when the dialog opens, so the id sent is that of the row
				// pressed, provided the list has not changed since.
				operateMessage(mList.get(position).getId());
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.show();
	}

}
