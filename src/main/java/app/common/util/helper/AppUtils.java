/*
 * Static helpers used by the screens. One checks connectivity, one writes an error message into a
 * text view, and one reads a raw resource as UTF-8 text.
 */
package app.common.util.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public class AppUtils {

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // False when there is no active network, and also when a network exists but is not yet
        // connected.
        return network != null && network.isConnected();
    }

    public static void showError(Context context, TextView view, String message) {
        view.setText(message);
    }

    public static String readRawText(Context context, int rawId) {
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            // Reads the whole resource into memory and decodes it as UTF-8 whatever the device
            // locale; try-with-resources closes the stream even when reading fails.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Rethrown unchecked so callers need no throws clause.
            throw new UncheckedIOException(e);
        }
    }
}
