package com.ralbeFen;

import java.util.HashMap;

/**
 * The outcome of a social call: retCode 1 success, 2 cancel, 0 error, and a reason.
 */
public class SocialResult {

	private int retCode = 0;
	private String reason = "";

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}

	public int getRetCode() {
		return retCode;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getReason() {
		return reason;
	}

	public void getHashMap(HashMap<String, String> info) {
		info.put("retCode", String.valueOf(retCode));
		info.put("reason", reason);
	}
}
