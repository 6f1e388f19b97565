/*
 * Carries the fields of one notification message as a mutable bean, with a list of
 * Entity_InfoKakaoLinks entries attached. The five text fields start as empty strings and links
 * starts as an empty list, so a fresh instance has no null field until a setter is given null.
 */
package com.ixtetec.mobile.dionysos.xms.entity.kakao;

import java.util.ArrayList;

/**
 * Request body of a notification (Kakao) message.
 */
public class Entity_InfoKakao {

	private String sender = "";
	private String phoneNumber = "";
	private String type = "";
	private String delimiter = "";
	private String message = "";
	private ArrayList<Entity_InfoKakaoLinks> links = new ArrayList<Entity_InfoKakaoLinks>();

	public Entity_InfoKakao() {}

	/**
	 * Getter & Setter
	 */
	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDelimiter() {
		return delimiter;
	}

	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ArrayList<Entity_InfoKakaoLinks> getLinks() {
		// Returns the held list itself, not a copy, so adding to the result adds a link to this
		// message.
		return links;
	}

	public void setLinks(ArrayList<Entity_InfoKakaoLinks> links) {
		this.links = links;
	}

}
