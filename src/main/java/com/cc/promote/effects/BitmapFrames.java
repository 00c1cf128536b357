package com.cc.promote.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

/**
 * Decodes drawable resources into bitmaps, kept in resource order.
 */
public class BitmapFrames {

	/**
	 * Frames, in the order of the given resources
	 */
	private ArrayList<Bitmap> frames = new ArrayList<>();

	public BitmapFrames(Context context, int[] resources) {
		loadFrames(context, resources);
	}

	/**
	 *
	 * @return number of current frames
	 */
	public final int getFrameCount() {
		return frames.size();
	}

	/**
	 *
	 * @param position index of the frame
	 * @return the frame which will be used
	 */
	public final Bitmap getFrame(int position) {
		// Throws for positions outside 0 to getFrameCount()-1.
		return frames.get(position);
	}

	private void loadFrames(Context context, int[] resources) {
		if (resources == null || resources.length == 0) {
			// A null or empty resource array is rejected.
			throw new IllegalStateException("You must declare the resources");
		}

        /*
        Will clear all frames arrangement
         */
		recycleFrames();

		Bitmap bitmap;
		for (int resource : resources) {
			try {
				bitmap = BitmapFactory.decodeResource(context.getResources(), resource);
				frames.add(bitmap);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Recycles all frames
	 */
	private void recycleFrames() {
		for (Bitmap frame : frames) {
			// Recycled bitmaps must not be drawn afterwards.
			frame.recycle();
		}
		frames.clear();
	}

}
