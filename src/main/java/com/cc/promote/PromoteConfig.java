/*
 * Copies the two keys gathered by ConfigBuilder into AdLog's static appKey and channelId; a null
 * builder or a null key leaves the existing value.
 */
package com.cc.promote;

import com.cc.promote.utils.AdLog;

public final class PromoteConfig {
	
	public static final class ConfigBuilder {
		private String appKey;
		private String channelId;
		/**
		 * The first argument becomes appKey and the second channelId.
		 */
		public final PromoteConfig.ConfigBuilder withKeys(String a_channelId, String b_channelId) {
			this.appKey = a_channelId;
			this.channelId = b_channelId;
			return this;
		}
	}
	
	public static void applyConfig(ConfigBuilder configBuilder) {
		if (configBuilder == null) {
			return;
		}
		if (configBuilder.appKey != null) {
			AdLog.appKey = configBuilder.appKey;
		}
		if (configBuilder.channelId != null) {
			AdLog.channelId = configBuilder.channelId;
		}
	}
	
}
