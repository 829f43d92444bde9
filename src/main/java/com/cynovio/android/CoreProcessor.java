/*
 * Sends collected indicator data to a transfer client at most once per calendar day, using the
 * shared DailyJobRunner for both background work and the daily gate. activate marks the processor
 * active and then, on the background thread, fetches launch info only if the daily task is due. It
 * sends either the stored optional policies or a single "appDetail" entry. setOptionalPolicies
 * stores the list and, once active, repeats the fetch so policies that arrive after activation can
 * still be sent. When launch info enables optional policies but none have been set yet, activate
 * sends nothing and leaves the send to setOptionalPolicies.
 */
package com.cynovio.android;

import android.content.Context;

import androidx.annotation.Nullable;

import com.cynovio.android.audit.AuditLogger;

import indicator.TransferClient;

import launching.LaunchInfo;
import launching.LaunchInfoProvider;

import java.net.MalformedURLException;
import java.util.Collections;
import java.util.List;

class CoreProcessor {
	private final Context context;
	private final LaunchInfoProvider launchInfoProvider;
	private final TransferClient transferClient;
	private boolean active;
	private List optionalPolicies;

	CoreProcessor(Context context, LaunchInfoProvider launchInfoProvider, TransferClient transferClient) {
		this.context = context;
		this.launchInfoProvider = launchInfoProvider;
		this.transferClient = transferClient;
		this.active = false;
	}

	private interface LaunchInfoCallback {
		void onLaunchInfo(@Nullable LaunchInfo info);
	}

	/**
	 * The fetch and the callback both run on the background executor. When the daily task is not
	 * due, the callback still runs, with null, so callers simply return.
	 */
	private void requestLaunchInfo(final LaunchInfoCallback callback) {
		runInBackground(new Runnable() {
			@Override
			public void run() {
				LaunchInfo info = null;
				if (isDailyTaskDue()) {
					Logger.d("CynoVioCoreProcessor", "Request launch information.");
					info = launchInfoProvider.getLaunchInfo();
				}
				callback.onLaunchInfo(info);
			}
		});
	}

	private void runInBackground(Runnable runnable) {
		DailyJobRunner.getInstance().execute2(runnable);
	}

	/**
	 * Queued through runOncePerDay under the "appDetails" id, so the due check is repeated here.
	 * The audit entry is written only if sendIndicators returns without throwing.
	 */
	private void sendIndicators(final LaunchInfo launchInfo, final List list) {
		runDailyTask(new Runnable() {
			@Override
			public void run() {
				try {
					Logger.d("CynoVioCoreProcessor", "Transfer the collection indicator.");
					transferClient.sendIndicators(launchInfo, list);
					AuditLogger.logUsage(context, "nbi");
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void runDailyTask(Runnable runnable) {
		DailyJobRunner.getInstance().runOncePerDay(context, "appDetails", runnable);
	}

	private boolean isDailyTaskDue() {
		return DailyJobRunner.getInstance().isDue(context, "appDetails");
	}

	synchronized void activate() {
		Logger.d("CynoVioCoreProcessor", "Processor has been activated.");
		active = true;
		requestLaunchInfo(new LaunchInfoCallback() {
			@Override
			public void onLaunchInfo(@Nullable LaunchInfo launchInfo) {
				if (launchInfo == null) {
					return;
				}

				List list;
				if (launchInfo.isOptionalPoliciesEnabled()) {
					// Optional policies are enabled but not yet set, so nothing is sent here. A
					// later setOptionalPolicies call does the send.
					if (optionalPolicies == null) {
						return;
					}
					list = optionalPolicies;
				} else {
					list = Collections.singletonList("appDetail");
				}

				sendIndicators(launchInfo, list);
			}
		});
	}

	synchronized void setOptionalPolicies(List policies) {
		Logger.d("CynoVioCoreProcessor", "Optional policies is set.");
		optionalPolicies = policies;
		// A null argument becomes an empty list, so a later activate call sees it as set and does
		// not wait for it.
		if (optionalPolicies == null) {
			optionalPolicies = Collections.emptyList();
		}
		// Before activate has run, the list is only stored and no request is made.
		if (!active) {
			Logger.d("CynoVioCoreProcessor", "Processor is not yet active.");
			return;
		}

		requestLaunchInfo(new LaunchInfoCallback() {
			@Override
			public void onLaunchInfo(@Nullable LaunchInfo launchInfo) {
				if (launchInfo == null) {
					return;
				}

				if (launchInfo.isOptionalPoliciesEnabled()) {
					sendIndicators(launchInfo, optionalPolicies);
				}
			}
		});
	}
}
