/*
 * Runs on a worker thread, started by NativeAdLoader.downloadIcon, to fetch the ad's icon over
 * HTTP and store it in AdResult.icon. Without a cover requested, a good icon completes the load
 * with update. With loadCover set, it hands the same result to a new CoverDownloadTask thread and
 * reports update itself only when notifyOnLoad is set. Failures lead to loadFailed under the
 * loader's shared done flag. A null result or null ad ends the task with no callback.
 */
package com.cc.promote.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.facebook.ads.NativeAd;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class IconDownloadTask implements Runnable
{
	final AdResult ad;
	final NativeAdLoader loader;
	final Context context;

	IconDownloadTask(NativeAdLoader loader, AdResult ad, Context context)
	{
		this.loader = loader;
		this.ad = ad;
		this.context = context;
	}

	@Override
	public void run()
	{
		if (ad != null && ad.ad != null)
		{
			NativeAd.Image iconImage = ad.ad.getAdIcon();
			if (iconImage != null)
			{
				HttpURLConnection conn = null;
				try
				{
					URL url = new URL(iconImage.getUrl());
					conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(10 * 1000);
					conn.setReadTimeout(30 * 1000);
					conn.setRequestMethod("GET");
					int res = conn.getResponseCode();
					if (res == HttpURLConnection.HTTP_OK)
					{
						InputStream is = conn.getInputStream();
						Bitmap icon;
						try
						{
							// The icon is decoded with default options, unlike the cover, which
							// requests RGB_565. The inner finally closes the stream even if
							// decoding throws, and the outer finally disconnects.
							icon = BitmapFactory.decodeStream(is);
						}
						finally
						{
							is.close();
						}
						if (icon != null && icon.getWidth() != 0 && icon.getHeight() != 0)
						{
							// The icon is stored before branching, so the callback and the cover
							// task both see it.
							ad.icon = icon;
							if (loader.loadCover)
							{
								// With a cover requested, the cover task normally delivers the
								// result. Its thread is started only after notifyOnLoad is
								// checked.
								if (loader.notifyOnLoad)
								{
									if (loader.callback != null && !loader.done)
									{
										loader.done = true;
										loader.callback.update(ad);
									}
								}
								// The cover thread receives the same AdResult and fills in its
								// cover field. It still runs when an update has just been sent
								// here, but its own report is then skipped because done is set.
								new Thread(new CoverDownloadTask(loader, ad)).start();
							}
							else
							{
								if (loader.callback != null && !loader.done)
								{
									loader.done = true;
									loader.callback.update(ad);
								}
							}
							Log.e("Ads", "native icon bitmap load success");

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
					if (conn != null)
					{
						conn.disconnect();
					}
				}

			}
			else
			{
				// The ad offers no icon image.
				if (loader.callback != null && !loader.done)
				{
					loader.done = true;
					loader.callback.loadFailed();
				}
			}
		}
	}

}
