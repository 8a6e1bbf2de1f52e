package com.pelrizo.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;

import testing.ShadowFileImageDecoder;
import testing.WeChatHost;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFileImageDecoder.class)
public class ShareHelperTest {

  /** An image goes to WeChat's Moments through the app's file provider, and into the gallery. */
  @Test public void sharesToMomentsAndSavesToGallery() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    WeChatHost.install(app);
    File image = new File(app.getFilesDir(), "share.png");
    ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", image);
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    ShareHelper.INSTANCE.shareToMoments(activity, image.getPath());
    Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", share.getComponent().getClassName());
    Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals("content://com.lanrira.qupthapea.wzrshare.fileprovider/files/share.png", uri.toString());

    ShadowContentResolver gallery = shadowOf(activity.getContentResolver());
    ByteArrayOutputStream saved = new ByteArrayOutputStream();
    gallery.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), saved);
    ShareHelper.INSTANCE.saveImageToGallery(activity, image.getPath());

    ShadowContentResolver.InsertStatement row = gallery.getInsertStatements().get(0);
    assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
    assertTrue(row.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME).startsWith("sharepic"));
    assertTrue(saved.size() > 0);
    ContentValues published = gallery.getUpdateStatements().get(0).getContentValues();
    assertEquals(0, (int) published.getAsInteger(MediaStore.MediaColumns.IS_PENDING));
  }
}
