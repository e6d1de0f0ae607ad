/*
 * Stand-in for the device: what the start command and the tests need to run the app under
 * Robolectric against the API stand-in (see stubs/server), let it load, read its screen and draw
 * it to a PNG.
 */
package shopguide.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmelix.shoppingguide.network.ApiClient;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import shopguide.stub.ApiStub;

public final class Host {
    private static ApiStub api;

    private Host() {
    }

    /** The API stand-in, started once; the app's API setting points at it. */
    public static synchronized ApiStub api() throws IOException {
        if (api == null) {
            api = ApiStub.start();
        }
        System.setProperty(ApiClient.URL_SETTING, api.url());
        return api;
    }

    /** Points the app's API setting at a port where nothing answers, as with the network down. */
    public static void apiDown() {
        System.setProperty(ApiClient.URL_SETTING, "http://127.0.0.1:9/");
    }

    /** Runs the main looper until it has been quiet for a while (answers come from other threads). */
    public static void settle() {
        waitFor(() -> false, 600);
    }

    /** Runs the main looper until the condition holds or the time is up; tells whether it holds. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            main.idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        main.idle();
        return condition.getAsBoolean();
    }

    /** The texts of the shown text views, one a line. */
    public static String screenTexts(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into target/screens/NAME.png (the test class needs native graphics). */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
