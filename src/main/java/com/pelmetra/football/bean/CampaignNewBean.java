package com.pelmetra.football.bean;

import java.io.Serializable;

/**
 * One league news entry: its banner image and the page it links to.
 */
public class CampaignNewBean implements Serializable {
	/**
	 * Both values are used as given: imageUrl goes to ImageLoader and url is shown as text in
	 * MatchesAdapter.
	 */
	private String imageUrl;
	private String url;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
