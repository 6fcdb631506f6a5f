/*
 * Holds the public IP address that Gson reads from the public_ip key of a JSON response.
 */
package com.talvevia.performanceclient.dataGanerator.deviceInfo;

import com.google.gson.annotations.SerializedName;

public class PublicIpResponce {
	@SerializedName("public_ip")
	private String publicIp;

	public String getPublicIp() {
		return publicIp;
	}

	public void setPublicIp(String publicIp) {
		this.publicIp = publicIp;
	}
}
