package com.pelmetra.football.view.share;

/**
 * What is shared: a title and the page it links to.
 */
public class ShareModel {
	/**
	 * Both stay null until set; the share sheet reads them only when a button is tapped.
	 */
	private String title;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
