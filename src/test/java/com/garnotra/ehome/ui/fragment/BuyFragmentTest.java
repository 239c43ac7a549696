/*
 * Opens the shop tab and the camera list and follows each to its page. The shop test adds a
 * product, waits for the list to reach it, checks its price text, clicks it and fetches the URL
 * the next screen's web view loaded, checking the product heading. The camera test checks the one
 * sample room, its title and the local asset page it loads.
 */
package com.garnotra.ehome.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.TestSupport;
import com.garnotra.ehome.ui.Activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import cloud.UserRoutes;

/** The shop tab and the camera list: each opens its page. */
@RunWith(RobolectricTestRunner.class)
public class BuyFragmentTest {

    @Before
    public void setUp() {
        TestSupport.signIn();
    }

    @Test
    public void theShopListsTheProductsAndOpensAProductsPage() throws Exception {
        UserRoutes.Product product = UserRoutes.addProduct("智能网关", "家中设备的中枢", 199);
        Constants.isIndex = 2;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.production_list);
        // The wait expects the list to hold every product up to this one, so the count equals its
        // id; with id 3 the list has 3 rows and the product is at position 2.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == product.id);
        int position = product.id - 1;
        View row = list.getAdapter().getView(position, null, list);
        // 199 is shown with the currency sign and two decimals.
        assertEquals("¥199.00", ((TextView) row.findViewById(R.id.production_price)).getText().toString());
        list.performItemClick(row, position, position);

        Activity web = UserFamilyTest.next(main);
        String url = shadowOf((WebView) web.findViewById(R.id.taking_webview)).getLastLoadedUrl();
        // Fetches the URL the web view loaded and reads the body as UTF-8 to find the product name
        // heading.
        String page = new String(UserinfoFragmentTest.fetch(url), StandardCharsets.UTF_8);
        assertTrue(page.contains("<h1>智能网关</h1>"));
    }

    @Test
    public void theCameraListOpensTheSampleRoomsPage() throws Exception {
        Activity videos = Robolectric.buildActivity(HomeVideoActivity.class).setup().get();
        ListView list = (ListView) videos.findViewById(R.id.lv_video);
        // The camera list has exactly one fixed entry.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity video = UserFamilyTest.next(videos);
        assertEquals("万达版纳样板间", ((TextView) video.findViewById(R.id.tv_center)).getText().toString());
        String url = shadowOf((WebView) video.findViewById(R.id.video_webview)).getLastLoadedUrl();
        assertEquals("file:///android_asset/bnybj.html", url);
        // Opening the asset throws if bnybj.html is not packaged, so the URL points to a real
        // file.
        video.getAssets().open("bnybj.html").close();
    }
}
