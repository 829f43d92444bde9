/*
 * Singleton that runs background jobs on one lazily created single-thread executor and limits
 * keyed tasks to once per local calendar day. The last run time of each task id is stored in
 * preferences. isDue compares that time with now, both truncated to midnight. A task that has
 * never run reads 0 and is due unless today is the epoch day. runOncePerDay checks isDue on the
 * caller's thread, then queues the job, and stores the time only after the job finishes.
 */
package com.cynovio.android;

import android.content.Context;

import app.util.Assert;
import util.Preferences;

import java.util.Calendar;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

@SuppressWarnings("WeakerAccess")
public class DailyJobRunner {
	private Preferences preferences;
	private ScheduledExecutorService executor;

	private DailyJobRunner(){}

	private static abstract class DailyJobRunnerHolder {
		private static final DailyJobRunner instance = new DailyJobRunner();
	}

	public static DailyJobRunner getInstance() {
		return DailyJobRunnerHolder.instance;
	}

	/**
	 * Uses the default time zone, so a day boundary is local midnight. For example, 23:59 and
	 * 00:01 on the next day truncate to different values and count as different days.
	 */
	private static long truncateToDay(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	private long getLastRunTime(Context context, String taskId) {
		Preferences preferences = getPreferences(context);
		return preferences.getLong(taskId, 0L);
	}

	private synchronized Preferences getPreferences(Context context) {
		if (preferences == null) {
			preferences = new Preferences(context, "com.toast.ScheduledJob.Preferences");
		}
		return preferences;
	}

	private synchronized ScheduledExecutorService getExecutor() {
		if (executor == null) {
			executor = Executors.newSingleThreadScheduledExecutor();
		}
		Assert.notNull(executor, "Background executor cannot be null.");
		return executor;
	}

	void runOncePerDay(final Context context, final String taskId, final Runnable runnable) {
		// The check runs before queuing. Two calls on the same day made before the first job
		// finishes therefore both pass and both run.
		if (!isDue(context, taskId)) {
			return;
		}

		execute2(new Runnable() {
			@Override
			public void run() {
				runnable.run();
				// Saved only after the runnable returns normally, so a throwing run leaves the
				// task due again.
				saveLastRunTime(context, taskId, System.currentTimeMillis());
			}
		});
	}

	void execute2(Runnable runnable) {
		getExecutor().execute(runnable);
	}

	boolean isDue(Context context, String taskId) {
		return truncateToDay(getLastRunTime(context, taskId)) != truncateToDay(System.currentTimeMillis());
	}

	private void saveLastRunTime(Context context, String taskId, long millis) {
		Preferences preferences = getPreferences(context);
		preferences.putLong(taskId, millis);
	}
}
