package testing;

import android.graphics.ImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

/**
 * Robolectric's ImageDecoder (legacy graphics) decodes streams, but gives no body to the file entry
 * that Android 14 and later call (with a length), so decoding a file yields null there. This one
 * reads the file as a stream.
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false)
public class ShadowFileImageDecoder extends ShadowImageDecoder {
  @Implementation(minSdk = 34)
  protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
      ImageDecoder.Source source) {
    return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[4096], source);
  }
}
