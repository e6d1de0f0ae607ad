/*
 * The start command (see README): runs IndexActivity under Robolectric, the host here, against
 * the API stand-in, lets it load, prints the texts the screen shows and writes
 * target/screens/start.png. -Dstart.tab=N shows the bottom bar's tab N first.
 */
package shopguide.host;

import com.belmelix.shoppingguide.page.index.aindex.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.api();
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        Host.settle();
        activity.showPage(Integer.getInteger("start.tab", 0));
        Host.settle();
        System.out.println("---- screen ----\n" + Host.screenTexts(activity) + "----------------");
        System.out.println("screen drawn to " + Host.screenshot(activity, "start").getAbsolutePath());
    }
}
