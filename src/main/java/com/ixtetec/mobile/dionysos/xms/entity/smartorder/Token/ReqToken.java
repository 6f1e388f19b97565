package com.ixtetec.mobile.dionysos.xms.entity.smartorder.Token;

/**
 * Client credentials of the auth service (token request body; the client id also goes out as a header).
 */
public class ReqToken {

	private String clientId = "XMS_CLIENT_ID_PLACEHOLDER";
	private String clientSecret = "XMS_CLIENT_SECRET_PLACEHOLDER";

	public ReqToken() {}

	/**
	 * Getter & Setter
	 */
	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getClientSecret() {
		return clientSecret;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

}
