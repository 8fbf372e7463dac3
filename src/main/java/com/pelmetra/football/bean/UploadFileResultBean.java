package com.pelmetra.football.bean;

/**
 * What the storage answers for an uploaded file.
 */
public class UploadFileResultBean extends BaseBean {
	/**
	 * Added to the envelope fields inherited from BaseBean.
	 */
	private String key;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

}
