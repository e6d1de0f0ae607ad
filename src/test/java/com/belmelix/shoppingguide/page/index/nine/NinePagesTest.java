package com.belmelix.shoppingguide.page.index.nine;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.dataoke.shoppingguide.app1185254.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import shopguide.host.Host;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class NinePagesTest {

    @Test
    public void tabShowsNavigationAndGoodsTabs() throws Exception {
        Host.api();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, IndexNineNewFragment.newInstance("9.9")).commitNow();
        Host.settle();
        System.out.println(Host.screenTexts(activity));
        Host.screenshot(activity, "nine_tab");
        RecyclerView nav = (RecyclerView) activity.findViewById(R.id.recycler_nine_new_top_navigation);
        assertEquals(4, nav.getAdapter().getItemCount());
        assertEquals(6, ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount());
    }
}
