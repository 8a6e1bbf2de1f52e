package com.pelrizo.app.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;

import com.lanrira.qupthapea.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class RoundProgressBarTest {

  @Test public void inflatedBarDrawsRingAndPercentAtProgressSet() {
    RoundProgressBar bar = (RoundProgressBar) LayoutInflater.from(RuntimeEnvironment.getApplication())
        .inflate(R.layout.round_progress_bar, null);
    bar.setMax(8);
    bar.setProgress(2);
    bar.measure(View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY));
    bar.layout(0, 0, 48, 48);
    Canvas canvas = new Canvas(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
    bar.draw(canvas);

    ShadowCanvas drawn = shadowOf(canvas);
    assertEquals(2, drawn.getArcPaintHistoryCount());
    ShadowCanvas.ArcPaintHistoryEvent rest = drawn.getDrawnArc(0);
    ShadowCanvas.ArcPaintHistoryEvent progress = drawn.getDrawnArc(1);
    assertEquals(new RectF(4, 4, 44, 44), progress.oval);
    assertEquals(0f, rest.startAngle, 0f);
    assertEquals(270f, rest.sweepAngle, 0f);
    assertEquals(-90f, progress.startAngle, 0f);
    assertEquals(90f, progress.sweepAngle, 0f);
    assertEquals(4f, progress.paint.getStrokeWidth(), 0f);
    assertEquals(0xFF2E7D32, progress.paint.getColor());
    assertEquals("25%", drawn.getDrawnTextEvent(drawn.getTextHistoryCount() - 1).text);
  }
}
