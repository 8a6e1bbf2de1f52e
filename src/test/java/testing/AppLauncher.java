package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;

import com.pelrizo.support.data.HttpManager;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.backend.StandInBackend;

/**
 * Launches the app as Android does: Robolectric has made the Application the manifest names; this
 * starts the stand-in backend, points the backend setting at it and starts the MAIN/LAUNCHER activity.
 */
public final class AppLauncher {
  public final StandInBackend backend = new StandInBackend();
  private ActivityController<? extends Activity> launched;
  private final List<Throwable> deaths = new CopyOnWriteArrayList<>();
  private Thread.UncaughtExceptionHandler previous;

  public Activity launch() throws Exception {
    previous = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler((thread, death) -> deaths.add(death));
    HttpManager.backendUrl = backend.start();
    Application app = RuntimeEnvironment.getApplication();
    // a device has its ANDROID_ID from its first boot; Robolectric's has none
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "6f1c2b9e4d7a3058");
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
    ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
    main.setComponent(new ComponentName(app, launcher.activityInfo.name));
    @SuppressWarnings("unchecked")
    Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
    launched = Robolectric.buildActivity(type, main).setup();
    return launched.get();
  }

  /** Stops the backend and ends the launched activity, as leaving the app would. */
  public void stop() {
    if (launched != null && !launched.get().isDestroyed()) {
      launched.destroy();
    }
    backend.stop();
    HttpManager.backendUrl = null;
    Thread.setDefaultUncaughtExceptionHandler(previous);
    if (!deaths.isEmpty()) {
      throw new AssertionError("a thread died during the start", deaths.get(0));
    }
  }

  /** Lets the main looper's clock and the network run until the condition holds (30 s at most). */
  public static void runUntil(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 30_000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out");
      }
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }
}
