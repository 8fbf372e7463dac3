/*
 * A response body that pairs one field's details with its list of time entries. Both values are
 * filled through the setters and may stay null when the response leaves them out.
 */
package com.pelmetra.football.bean.entity;

import com.pelmetra.football.bean.BallManageBean;
import com.pelmetra.football.bean.BallTimeBean;
import com.pelmetra.football.bean.BaseBean;

import java.util.List;

public class BallManageEntity extends BaseBean {
	private BallManageBean fieldInfo;
	private List<BallTimeBean> timelist;

	public BallManageBean getFieldInfo() {
		return fieldInfo;
	}

	public void setFieldInfo(BallManageBean fieldInfo) {
		this.fieldInfo = fieldInfo;
	}

	public List<BallTimeBean> getTimelist() {
		return timelist;
	}

	public void setTimelist(List<BallTimeBean> timelist) {
		this.timelist = timelist;
	}

}
