/*
 * Stand-in for the device's native GIF decoder, which has no JVM build: GifImageView then shows
 * its resource as a plain image.
 */
package stubs;

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "pl.droidsonroids.gif.GifViewUtils")
public class ShadowGifViewUtils {

    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        // Always false without decoding, unlike the library, which sets a GifDrawable and returns
        // true when that succeeds.
        return false;
    }
}
