/*
 * Maps a JSON response holding a subscriber object with email and msisdn; Gson fills the fields,
 * and only getters are exposed.
 */
package com.talvevia.performanceclient.dataGanerator.fastlink;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("WeakerAccess")
public class FastLinkResponce {
	@SerializedName("subscriber")
	private SubscriberBean subscriber;

	/**
	 * Null when the response has no subscriber key.
	 */
	public SubscriberBean getSubscriber() {
		return subscriber;
	}

	public static class SubscriberBean {
		@SerializedName("email")
		private String email;
		@SerializedName("msisdn")
		private String msisdn;

		public String getEmail() {
			return email;
		}

		public String getMsisdn() {
			return msisdn;
		}
	}
}
