package com.jalralin.collagemaker.activity;

import android.content.Context;

import com.bumptech.glide.g_2;
import com.bumptech.glide.h_2;
import com.bumptech.glide.integration.okhttp3.OkHttpGlideModule;
import com.jalralin.collagemaker.utils.ScreenUtils;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * Glide setup: RGB_565 decoding, a disk cache in the app's image cache path, and network loading
 * through OkHttp.
 */
public class collageGlideModule extends OkHttpGlideModule {

	@Override
	public final void a(final Context context, final h_2 builder) {
		String imageCache = ScreenUtils.getImageCachePath(context);
		// Prefers RGB_565, which uses 2 bytes per pixel instead of 4 for ARGB_8888, so a 1000×1000
		// bitmap takes about 2 MB rather than 4 MB.
		builder.a(com.bumptech.glide.load.a_2.PREFER_RGB_565);
		builder.a(new com.bumptech.glide.load.b.b.f(context, imageCache));
	}

	@Override
	public final void a(final g_2 glide) {
		c.x.a_2 clientBuilder = new c.x.a_2();
		clientBuilder.b(TimeUnit.SECONDS);
		clientBuilder.c(TimeUnit.SECONDS);
		clientBuilder.a(TimeUnit.SECONDS);
		// Remote image streams are loaded through the client built above in place of the default
		// loader.
		glide.a(com.bumptech.glide.load.c.e.class, InputStream.class,
				new com.bumptech.glide.integration.okhttp3.b_2.a_2(clientBuilder.a()));
	}

}
