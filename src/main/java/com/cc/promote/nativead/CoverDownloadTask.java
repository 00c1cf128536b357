/*
 * Runs on its own thread, started by IconDownloadTask, to fetch the ad's cover image over HTTP and
 * decode it into AdResult.cover. A decoded, non-empty cover leads to the loader's update with the
 * shared result. Any other outcome leads to loadFailed: no ad, no cover image, a non-200 status,
 * an undecodable or empty bitmap, an Exception or an Error. Each report is skipped when the
 * loader's shared done flag is already set, and sets the flag otherwise. The finally block closes
 * the stream and disconnects in every case.
 */
package com.cc.promote.nativead;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.facebook.ads.NativeAd;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class CoverDownloadTask implements Runnable
{
	final AdResult ad;

	final NativeAdLoader loader;

	CoverDownloadTask(NativeAdLoader loader, AdResult ad)
	{
		this.loader = loader;
		this.ad = ad;
	}

	@Override
	public void run()
	{
		if (ad != null && ad.ad != null)
		{
			NativeAd.Image coverImage = ad.ad.getAdCoverImage();
			if (coverImage != null)
			{
				HttpURLConnection conn = null;
				InputStream is = null;
				try
				{
					URL url = new URL(coverImage.getUrl());

					conn = (HttpURLConnection) url.openConnection();
					// The connect timeout is 10 s and the read timeout is 30 s. Hitting either
					// throws, and the catch below turns that into loadFailed.
					conn.setConnectTimeout(10 * 1000);
					conn.setReadTimeout(30 * 1000);
					conn.setRequestMethod("GET");
					int res = conn.getResponseCode();
					if (res == HttpURLConnection.HTTP_OK)
					{
						is = conn.getInputStream();
						BitmapFactory.Options options = new BitmapFactory.Options();
						// RGB_565 stores 2 bytes per pixel with no alpha, which halves memory
						// compared with the default ARGB_8888.
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						Bitmap icon = BitmapFactory.decodeStream(is, null, options);
						// decodeStream returns null when the bytes cannot be decoded. A bitmap
						// with a zero width or height is treated as a failure too.
						if (icon != null && icon.getWidth() != 0 && icon.getHeight() != 0)
						{
							if (ad != null)
							{
								ad.cover = icon;
								if (ad.cover != null && !ad.cover.isRecycled())
								{
									if (loader.callback != null)
									{
										// When the icon task or the load listener has already
										// reported, done is set and this update is skipped, even
										// though the cover is stored.
										if (loader.callback != null && !loader.done)
										{
											loader.done = true;
											loader.callback.update(ad);
										}
										Log.e("Ads", "native cover bitmap load success");
									}
									else
									{
										if (loader.callback != null && !loader.done)
										{
											loader.done = true;
											loader.callback.loadFailed();
										}
									}
								}
								else
								{
									if (loader.callback != null && !loader.done)
									{
										loader.done = true;
										loader.callback.loadFailed();
									}
								}
							}
							else
							{
								if (loader.callback != null && !loader.done)
								{
									loader.done = true;
									loader.callback.loadFailed();
								}
							}
						}
						else
						{
							if (loader.callback != null && !loader.done)
							{
								loader.done = true;
								loader.callback.loadFailed();
							}
						}
					}
					else
					{
						if (loader.callback != null && !loader.done)
						{
							loader.done = true;
							loader.callback.loadFailed();
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					if (loader.callback != null && !loader.done)
					{
						loader.done = true;
						loader.callback.loadFailed();
					}
				}
				catch (Error e)
				{
					e.printStackTrace();
					if (loader.callback != null && !loader.done)
					{
						loader.done = true;
						loader.callback.loadFailed();
					}
				}
				finally
				{
					// A failure to close the stream is only logged, so disconnect still runs.
					if (is != null)
					{
						try
						{
							is.close();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					if (conn != null)
					{
						conn.disconnect();
					}
				}

			}
			else
			{
				// The ad offers no cover image.
				if (loader.callback != null && !loader.done)
				{
					loader.done = true;
					loader.callback.loadFailed();
				}
			}
		}
		else
		{
			// Neither the result nor its ad is available to fetch from.
			if (loader.callback != null && !loader.done)
			{
				loader.done = true;
				loader.callback.loadFailed();
			}
		}
	}
}
