/*
 * Glide configuration module. applyOptions picks RGB_565 decoding and an internal disk cache in
 * the app's image-cache directory. registerComponents routes URL loads through an OkHttp client
 * with 15-second timeouts.
 */
package com.jalralin.collagemaker.activity;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.integration.okhttp3.OkHttpGlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.jalralin.collagemaker.utils.ScreenUtils;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class collageGlideModule extends OkHttpGlideModule {
	/**
	 * Applied separately to connect, read and write, so a slow download can take longer than 15
	 * seconds in total.
	 */
	private static final long TIMEOUT_SECONDS = 15;

	@Override
	public final void applyOptions(final Context context, final GlideBuilder builder) {
		String imageCache = ScreenUtils.getImageCachePath(context);
		// RGB_565 uses 2 bytes per pixel instead of 4, which halves bitmap memory for images that
		// have no alpha.
		builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);
		// The internal cache factory places the named folder under the app's internal cache
		// directory, capped at Glide's default disk cache size.
		builder.setDiskCache(new InternalCacheDiskCacheFactory(context, imageCache,
				DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE));
	}

	@Override
	public final void registerComponents(final Context context, final Glide glide) {
		OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
		clientBuilder.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
		clientBuilder.readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
		clientBuilder.writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
		glide.register(GlideUrl.class, InputStream.class,
				new OkHttpUrlLoader.Factory(clientBuilder.build()));
	}

}
