/*
 * Holds the three text values of one message link. Each starts as an empty string; the setters
 * store whatever is passed, including null, and the getters then return it unchanged.
 */
package com.ixtetec.mobile.dionysos.xms.entity.kakao;

/**
 * One link of a notification message.
 */
public class Entity_InfoKakaoLinks {

	private String id = "";
	private String url = "";
	private String subUrl = "";

	public Entity_InfoKakaoLinks() {}

	/**
	 * Getter & Setter
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSubUrl() {
		return subUrl;
	}

	public void setSubUrl(String subUrl) {
		this.subUrl = subUrl;
	}

}
