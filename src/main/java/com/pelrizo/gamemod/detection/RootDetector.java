/*
 * Gathers five boolean root indicators into a map and reports true to the callback if any of them
 * is true. start posts a timeout, binds SUService and fills four results at once: three from
 * Md.Companion values and one from comparing stored and current fingerprint and boot id. The fifth
 * comes from the service connection or from a failed bind. checkResultCount reports once the map
 * holds RESULT_THRESHOLD entries; otherwise the timeout reports whatever was gathered.
 * reportResult calls stop, which sets finished, unbinds and clears the map, so later connections
 * and timeouts do nothing.
 */
package com.pelrizo.gamemod.detection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.MainThread;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The functions of this class must be called on the main thread;
 * calls from any other thread are ignored.
 */
@MainThread
public final class RootDetector {

	/**
	 * Milliseconds passed to postDelayed as the timeout.
	 */
	private final int EXTRA_DETECTION_TIME = 10000;
	// Number of checks that each put one result into the map
	private final int RESULT_THRESHOLD;

	private final Context appContext;
	private final Handler handler;
	private final Function1<Boolean, Unit> detectorResult;
	private final Map<RootCheck, Boolean> results;
	/**
	 * Together they make start one-shot: after stop, this instance never starts again.
	 */
	private boolean started, finished;
	private boolean bound;

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// A connection arriving after the report is ignored, but the service is still unbound.
			if (!finished) {
				SUInterface suInterface = SUInterface.Stub.asInterface(service);
				boolean hasSuBinary;
				try {
					hasSuBinary = suInterface.checkSu();
				} catch (final Throwable e) {
					hasSuBinary = false;
				}
				boolean releaseBuild = Md.Companion.d() == 0;
				// The entry is true either when checkSu returns true or when Md.Companion.d()
				// returns 0.
				results.put(SuServiceCheck.INSTANCE, hasSuBinary || releaseBuild);
				checkResultCount();
			}
			unbind();
		}

		@Override
		public void onServiceDisconnected(final ComponentName name) { /* ignored */ }
	};

	public RootDetector(Context context, Function1<? super Boolean, Unit> detectorResult) {
		this.detectorResult = (Function1<Boolean, Unit>) detectorResult;
		this.appContext = context.getApplicationContext();
		this.handler = new Handler(Looper.getMainLooper());
		this.RESULT_THRESHOLD = 5;
		this.results = new LinkedHashMap<>();
	}

	private boolean isMainThread() {
		return Objects.equals(Looper.myLooper(), Looper.getMainLooper());
	}

	private void onDetectTimeout() {
		if (!finished) {
			reportResult();
			stop();
		}
	}

	private void checkBootIdFingerprint() {
		SharedPreferences preferences = appContext.getSharedPreferences("__md", Context.MODE_PRIVATE);
		String oldFingerprint = preferences.getString("fp", "");
		if (oldFingerprint == null) {
			oldFingerprint = "";
		}
		String newFingerprint = Build.FINGERPRINT;
		String oldBootId = preferences.getString("bi", "");
		if (oldBootId == null) {
			oldBootId = "";
		}
		String newBootId = readBootId();
		String pHash = preferences.getString("p_h", "");
		if (pHash == null) {
			pHash = "";
		}
		// 2 means not flagged; only 1 turns into a true result.
		int detectResult = 2;
		if (Objects.equals(oldFingerprint, newFingerprint) && !oldBootId.isEmpty() && !pHash.isEmpty()) {
			// Boot id changed under the same fingerprint: flagged only if the stored p_h differs
			if (!Objects.equals(oldBootId, newBootId)) {
				if (Objects.equals(pHash, Md.Companion.b())) {
					detectResult = 2; // Ignored
				} else {
					detectResult = 1;
				}
			}
		} else {
			// Runs when the fingerprint changed or a stored value is empty, so this run records
			// false.
			preferences.edit().putString("fp", newFingerprint)
					.putString("bi", newBootId)
					.putString("p_h", Md.Companion.b()).apply();
		}
		results.put(BootIdCheck.INSTANCE, detectResult == 1);
	}

	private String readBootId() {
		String bootId;
		try {
			List<String> lines = FilesKt.readLines(new File("/proc/sys/kernel/random/boot_id"), Charsets.UTF_8);
			// getLastIndex is at least 0 only when the file has one or more lines; the first line
			// is used.
			bootId = CollectionsKt.getLastIndex(lines) >= 0 ? lines.get(0) : "";
		} catch (final Throwable e) {
			bootId = null;
		}
		if (bootId == null || StringsKt.isBlank(bootId)) {
			// Fallback of wall clock minus uptime in units of 10 ms, e.g. 5,000,000 − 1,000,000
			// gives 400000.
			bootId = String.valueOf((System.currentTimeMillis() - SystemClock.elapsedRealtime()) / 10);
		}
		return bootId;
	}

	private void checkMdCount() {
		results.put(MdCountCheck.INSTANCE, Md.Companion.a() > 0);
	}

	private void checkMdFlag() {
		results.put(MdFlagCheck.INSTANCE, Md.Companion.c() == 1);
	}

	private void checkMdState() {
		results.put(MdStateCheck.INSTANCE, Md.Companion.e() == 2);
	}

	private void checkResultCount() {
		int resultCount = results.size();
		// A failed bind plus the four synchronous checks gives five entries, so the report happens
		// inside start.
		if (resultCount < RESULT_THRESHOLD) return;
		reportResult();
	}

	private void reportResult() {
		boolean hasRootBinary = false;
		for (Boolean value : results.values()) {
			if (value) {
				hasRootBinary = true;
				break;
			}
		}
		detectorResult.invoke(hasRootBinary);
		stop();
	}

	private void bindDetectorService() {
		Intent intent = new Intent(appContext, SUService.class);
		bound = appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		// Storing false right away lets the count still reach the threshold without waiting for
		// the timeout.
		if (!bound) {
			results.put(SuServiceCheck.INSTANCE, false);
		}
	}

	private void unbind() {
		if (bound) {
			bound = false;
			appContext.unbindService(connection);
		}
	}

	public void start() {
		if (!isMainThread()) return;
		if (!started && !finished) {
			started = true;
			// The timeout is posted first; onDetectTimeout checks finished, so it does nothing
			// after an earlier report.
			handler.postDelayed(this::onDetectTimeout, EXTRA_DETECTION_TIME);
			bindDetectorService();
			checkMdFlag();
			checkMdCount();
			checkMdState();
			checkBootIdFingerprint();
			checkResultCount();
		}
	}

	public void stop() {
		if (!isMainThread()) return;
		// Calling stop before any report ends detection without invoking the callback.
		if (started && !finished) {
			finished = true;
			unbind();
			results.clear();
		}
	}
}
