package com.cynovio.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.Preferences;
import util.StringUtils;

import com.cynovio.android.application.ActivityLifecycleTracker;

import device.DeviceInfo;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.UUID;

import indicator.TransferClient;

import launching.LaunchInfoProvider;

/**
 * SdkCore provides global data of the SDK, such as device, installation, session and user ids.
 */
@SuppressWarnings("WeakerAccess")
public class SdkCore {
	/**
	 * Action to notify user id has changed. It provides by local broadcasting.
	 */
	public static final String USER_ID_CHANGED_ACTION = "com.cynovio.core.USER_ID_CHANGED";

	/**
	 * The holder class is loaded only on the first getInstance() call, so the instance is created
	 * lazily and the JVM's class-initialization locking makes that creation thread-safe.
	 */
	private static abstract class SdkCoreHolder {
		private static final SdkCore instance = new SdkCore();
	}

	/**
	 * This is a separate lock from the instance monitor, so user id reads and writes never wait on
	 * the synchronized id getters.
	 */
	private final Object userLock = new Object();

	private Context context;
	private @Nullable Preferences preferences;
	private @Nullable String deviceId;
	private @Nullable String installationId;
	private @Nullable String projectId;
	private @Nullable String appInstanceId;
	private @Nullable String userId;
	private @Nullable String sessionId;
	private Environment launchingServiceZone = Environment.REAL;
	private Environment indicatorServiceZone = Environment.REAL;

	private CoreProcessor processor;

	private SdkCore() {
	}

	/**
	 * Get a device id, you can use this to instead of directly using the value of the device's advertising id or android id.
	 * @param context A context for initialize {@link SdkCore}.
	 * @return device id to identify the device.
	 */
	@NonNull
	public synchronized String getDeviceId(@NonNull Context context) {
		// Derive the device id from the android id, or fall back to a random UUID.
		if (deviceId == null) {
			// The lookup order is the in-memory value, then the stored value, then a newly derived
			// one.
			Preferences preferences = getPreferences(context);
			deviceId = preferences.getString("com.toast.DeviceId");

			if (deviceId == null) {
				String androidId = DeviceInfo.getAndroidId(context);
				UUID deviceUuid = null;
				if (!TextUtils.isEmpty(androidId)) {
					try {
						// nameUUIDFromBytes is deterministic, so the same android id always gives
						// the same device id, even after the stored preferences are cleared.
						deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes("UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				// If the android id is empty or cannot be encoded, a random UUID is used instead.
				// Storing it keeps it stable until preferences are cleared.
				deviceId = (deviceUuid == null) ? generateUuid() : deviceUuid.toString();
				preferences.putString("com.toast.DeviceId", deviceId);
			}
		}
		return deviceId;
	}

	/**
	 * Get an install id, this value has been generated one time at when the application start first time after installed.
	 * @param context A context for initialize {@link SdkCore}.
	 * @return install id to identify the first installation.
	 */
	@NonNull
	public synchronized String getInstallationId(@NonNull Context context) {
		if (installationId == null) {
			Preferences preferences = getPreferences(context);
			// The random default is generated on every cold lookup, but it is used only when
			// nothing is stored yet. Writing it back fixes the value for later runs.
			installationId = preferences.getString("com.toast.InstallationId", generateUuid());
			preferences.putString("com.toast.InstallationId", installationId);
		}
		return installationId;
	}

	/**
	 * Set a user id. When the user id is changed, it is notified by a local broadcast of {@link #USER_ID_CHANGED_ACTION}.
	 * @param userId The user id.
	 */
	public void setUserId(@Nullable String userId) {
		synchronized(userLock) {
			// TextUtils.equals treats two nulls as equal, so setting the same value again,
			// including null, sends no broadcast.
			if (!TextUtils.equals(this.userId, userId)) {
				this.userId = userId;
				Intent intent = new Intent(USER_ID_CHANGED_ACTION);
				// getContext() throws if initialize() has not run. This is reached only when the
				// id actually changes.
				LocalBroadcaster.getInstance(getContext()).sendBroadcast(intent);
			}
		}
	}

	/**
	 * Tracking activity lifecycle.
	 * The activity lifecycle is managed by {@link ActivityLifecycleTracker}.
	 * @param application An application for using lifecycle callbacks.
	 */
	private void trackActivityLifecycle(Application application) {
		ActivityLifecycleTracker.startTracking(application);

		// If an activity already exists when tracking starts, the session is renewed right away.
		// Otherwise it is renewed on the first onActivityCreated.
		if (ActivityLifecycleTracker.getCreatedActivityCount() > 0) {
			renewSession();
		} else {
			ActivityLifecycleTracker.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker.ActivityLifecycleCallbacks() {
				@Override
				public void onActivityCreated(Activity activity, @Nullable Bundle savedInstanceState) {
					// The callback removes itself, so this path renews the session only once.
					ActivityLifecycleTracker.unregisterActivityLifecycleCallbacks(this);
					renewSession();
				}

				@Override
				public void onActivityStarted(Activity activity) {
				}

				@Override
				public void onActivityResumed(Activity activity) {
				}

				@Override
				public void onActivityPaused(Activity activity) {
				}

				@Override
				public void onActivityStopped(Activity activity) {
				}

				@Override
				public void onActivitySaveInstanceState(Activity activity, @NonNull Bundle outState) {
				}

				@Override
				public void onActivityDestroyed(Activity activity) {
				}
			});
		}
	}

	/**
	 * Get a singleton instance of preferences.
	 * @param context A context to use when it is at the first initialized.
	 * @return The preferences of the SDK core.
	 */
	private synchronized Preferences getPreferences(Context context) {
		// Only the first caller's context is used. Contexts passed on later calls are ignored.
		if (preferences == null) {
			preferences = new Preferences(context, "com.toast.ToastCore.Preferences");
		}
		return preferences;
	}

	/**
	 * Load meta data.
	 * @param context Context to load metadata.
	 */
	private void loadMetaData(Context context) {
		// When the package info or its metadata is missing, projectId stays null and both zones
		// stay REAL.
		ApplicationInfo info;
		try {
			PackageManager pm = context.getPackageManager();
			info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (info == null) {
				return;
			}
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}
		if (info.metaData == null) {
			return;
		}
		Object value = info.metaData.get("com.toast.sdk.ToastProjectId");
		// Metadata values that are not strings are ignored.
		if (value instanceof String) {
			projectId = (String) value;
		}

		Object launchingZone = info.metaData.get("com.toast.sdk.launching.ServiceZone");
		Object indicatorZone = info.metaData.get("com.toast.sdk.indicator.collector.ServiceZone");

		if (launchingZone instanceof String) {
			// REAL is passed as the default zone.
			launchingServiceZone = Environment.toServiceZone((String) launchingZone, Environment.REAL);
		}

		if (indicatorZone instanceof String) {
			indicatorServiceZone = Environment.toServiceZone((String) indicatorZone, Environment.REAL);
		}
	}

	/**
	 * Renew the session id and activate the core processor.
	 */
	private void renewSession() {
		sessionId = generateUuid();
		// processor is null when no project id was found. In that case only the session id
		// changes.
		if (processor != null) {
			processor.activate();
		}
	}

	/**
	 * Get a session id.
	 * This id is generated when the first activity of the application is created.
	 * @return session id.
	 */
	@Nullable
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * Generate UUID.
	 * @return generated UUID.
	 */
	private static String generateUuid() {
		return UUID.randomUUID().toString();
	}

	/**
	 * Get the singleton instance of SDK core.
	 * @return {@link SdkCore}
	 */
	public static SdkCore getInstance() {
		return SdkCoreHolder.instance;
	}

	/**
	 * Get a context.
	 * @return context
	 */
	@NonNull
	public Context getContext() {
		if (context == null) {
			throw new IllegalStateException("You must initialize the Toast SDK by calling ToastSdk.initialize(Context).");
		}

		return context;
	}

	/**
	 * Update policies from outside.
	 * @param indicatorPolicies Indicator policies
	 */
	void updatePolicies(List indicatorPolicies) {
		if (processor != null) {
			processor.setOptionalPolicies(indicatorPolicies);
		}
	}

	/**
	 * Initialize the core.
	 * @param context A context for initialize {@link SdkCore}.
	 */
	void initialize(Context context) {
		this.context = context.getApplicationContext();

		loadMetaData(context);
		// Without a non-empty project id no processor is created, so updatePolicies and
		// renewSession skip all processor work.
		if (!StringUtils.isEmpty(projectId)) {
			processor = new CoreProcessor(context,
					new LaunchInfoProvider(context, launchingServiceZone, projectId),
					new TransferClient(context, indicatorServiceZone));
		}
		// Tracking starts once the processor exists, since it may renew the session at once.
		// The cast requires the application context to be an Application.
		trackActivityLifecycle((Application) context.getApplicationContext());
	}

	/**
	 * Get an app instance id.
	 * This value has been generated when the process of the application is started.
	 * The value can be used to identify running process of the app.
	 * @return app instance id.
	 */
	@NonNull
	public synchronized String getAppInstanceId() {
		// This id is kept only in memory, so each new process gets a new one.
		if (appInstanceId == null) {
			appInstanceId = generateUuid();
		}
		return appInstanceId;
	}

	/**
	 * Get a project id.
	 * @return A project id. null if project id is not setup in the application manifest.
	 */
	@Nullable
	public String getProjectId() {
		return projectId;
	}

	/**
	 * Get the user id.
	 * @return user id.
	 */
	@Nullable
	public String getUserId() {
		synchronized (userLock) {
			return userId;
		}
	}
}
