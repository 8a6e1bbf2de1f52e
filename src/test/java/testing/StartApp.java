package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanrira.qupthapea.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): launches the app as Android does against the stand-in backend and
 * saves what the screen shows to target/start.png. With -Dstart.agree=true it agrees to the privacy
 * policy and goes on to the game screen. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
  @Test public void start() throws Exception {
    AppLauncher launcher = new AppLauncher();
    Activity start = launcher.launch();
    AppLauncher.runUntil(() -> privacyDialog((FragmentActivity) start) != null);
    Activity shown = start;
    if (Boolean.getBoolean("start.agree")) {
      privacyDialog((FragmentActivity) start).requireView().findViewById(R.id.privacy_agree).performClick();
      AppLauncher.runUntil(start::isFinishing);
      Intent next = shadowOf(start).getNextStartedActivity();
      shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
          .setup().get();
      AppLauncher.runUntil(() -> true);
    }
    File png = new File("target/start.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      screen(shown).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("screen saved to " + png.getAbsolutePath());
    launcher.stop();
  }

  private static DialogFragment privacyDialog(FragmentActivity activity) {
    return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PrivacyAgreementDialog");
  }

  /** The activity's window with its showing dialogs over it, centred as the window manager places them. */
  private static Bitmap screen(Activity activity) {
    DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
    Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    draw(activity.getWindow().getDecorView(), canvas, metrics, metrics.widthPixels, true);
    if (activity instanceof FragmentActivity) {
      for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
        Dialog dialog = fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog() : null;
        if (dialog != null && dialog.isShowing()) {
          canvas.drawARGB(0x99, 0, 0, 0);
          draw(dialog.getWindow().getDecorView(), canvas, metrics, dialog.getWindow().getAttributes().width, false);
        }
      }
    }
    return bitmap;
  }

  /** Lays the window's view out at the width its window asks for (a size, or match/wrap) and draws it centred. */
  private static void draw(View view, Canvas canvas, DisplayMetrics metrics, int width, boolean full) {
    int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        : View.MeasureSpec.makeMeasureSpec(metrics.widthPixels,
            width == -1 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST);
    view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(metrics.heightPixels,
        full ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    canvas.save();
    canvas.translate((metrics.widthPixels - view.getWidth()) / 2f, (metrics.heightPixels - view.getHeight()) / 2f);
    view.draw(canvas);
    canvas.restore();
  }
}
