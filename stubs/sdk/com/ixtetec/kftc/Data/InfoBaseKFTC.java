// Stand-in for the bank-network (KFTC) client library (com.ixtetec.kftc): what every telegram holder
// shares. Result and error fields are filled by the ManagerBaseKFTC stand-in; a result never set reads
// as null, and GetStrErrorCode() is null while there is no error.
package com.ixtetec.kftc.Data;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class InfoBaseKFTC {
	private String _errorCode;
	private String _errorMsg;
	private LinkedHashMap<String, String> _result = new LinkedHashMap<String, String>();

	/** Set by the manager when the telegram could not be processed. */
	public void SetError(String code, String msg) {
		_errorCode = code;
		_errorMsg = msg;
	}

	/** Set by the manager from the host's reply. */
	public void SetResult(String name, String value) {
		_result.put(name, value);
	}

	protected String result(String name) {
		return _result.get(name);
	}

	public String GetStrErrorCode() {
		return _errorCode;
	}

	public String GetStrErrorMsg() {
		return _errorMsg;
	}

	public String GetStrResultResCode() {
		return result("ResCode");
	}

	public String GetStrResultResMessage() {
		return result("ResMessage");
	}

	/** Appends one "name : value" line per result (and the error, if any). */
	public void LogResult(ArrayList<String> lines) {
		if (_errorCode != null)
			lines.add("Error : [" + _errorCode + "] " + _errorMsg);
		for (String name : _result.keySet())
			lines.add(name + " : " + _result.get(name));
	}
}
