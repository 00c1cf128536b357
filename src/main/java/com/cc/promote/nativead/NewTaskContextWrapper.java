/*
 * Wraps the application context handed to the ad and adds FLAG_ACTIVITY_NEW_TASK to every intent
 * it starts. Android requires that flag when an activity is started from a context that is not an
 * Activity. The overloads with options or arrays forward only on API levels that provide them, and
 * otherwise do nothing.
 */
package com.cc.promote.nativead;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

/**
 * Dictates that all activities must start as separate tasks.
 */
@SuppressLint("NewApi")
public final class NewTaskContextWrapper extends ContextWrapper
{

	public NewTaskContextWrapper(Context base)
	{
		// Whatever context is passed in, only its application context is wrapped.
		super(base.getApplicationContext());
	}

	private static void addNewTaskFlag(Intent intent)
	{
		// Null intents are skipped, and the flag is added only when it is not already present.
		if (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0)
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
	}

	private static void addNewTaskFlags(Intent[] intent)
	{
		if (intent != null)
		{
			for (Intent current : intent)
			{
				addNewTaskFlag(current);
			}
		}
	}

	@Override
	public void startActivity(Intent intent)
	{
		addNewTaskFlag(intent);
		super.startActivity(intent);
	}

	@Override
	public void startActivity(Intent intent, Bundle options)
	{
		addNewTaskFlag(intent);
		// The options overload exists from API 16, so on older devices the call is dropped without
		// starting anything.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			super.startActivity(intent, options);
		}
	}

	@Override
	public void startActivities(Intent[] intents)
	{
		addNewTaskFlags(intents);
		// startActivities exists from API 11. Below that level, nothing is started.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			super.startActivities(intents);
		}
	}

	@Override
	public void startActivities(Intent[] intents, Bundle options)
	{
		addNewTaskFlags(intents);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			super.startActivities(intents, options);
		}
	}
}
