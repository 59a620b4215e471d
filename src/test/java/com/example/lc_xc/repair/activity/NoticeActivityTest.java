/*
 * Checks that NoticeActivity fills its list with the two notices from the test server, and that
 * tapping the first one opens NewsActivity with a WebView that loads that notice's page, built
 * from its id of 23.
 */
package com.example.lc_xc.repair.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import com.example.lc_xc.repair.AppTestBase;
import com.example.lc_xc.repair.R;
import com.example.lc_xc.repair.entity.Notice;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NoticeActivityTest extends AppTestBase {

    @Test
    public void listsNoticesAndOpensOnesPage() {
        NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        // The adapter is set only once the server answers, so it may be null at first.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("系统维护通知", ((Notice) list.getAdapter().getItem(0)).title);
        list.performItemClick(null, 0, 0);
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("http://203.0.113.10/index.php/Api/News/show.html?id=23",
                shadowOf((WebView) news.findViewById(R.id.instruction_webview)).getLastLoadedUrl());
    }
}
