/*
 * Opens the articles list against the test server and checks its paging, a retried failed page,
 * and refresh back to the first page. It also checks that a row opens KepuWebDetailsActivity on a
 * URL whose page the server serves with that row's title. Pages hold ten articles and the list has
 * twelve in all.
 */
package com.fenrimex.team.breathe;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenrimex.team.breathe.activity.KepuActivity;
import com.fenrimex.team.breathe.activity.KepuWebDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Articles: KepuActivity's pages and KepuWebDetailsActivity's page. */
public class KepuTest extends AppTest {

    @Test
    public void articlesComeInPagesAndARowOpensItsPage() throws Exception {
        // Read before any screen opens, so it can be compared with the token in the detail URL.
        String token = prefs().getString("token", "");
        KepuActivity a = Robolectric.buildActivity(KepuActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recycleView);
        BGARefreshLayout refresh = a.findViewById(R.id.BGARefreshLayout);
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 10);
        // a failed next page is asked for again
        nextPageFails(refresh);
        // The first request for page two fails; the await passes only once a retry brings in the
        // last two articles.
        refresh.beginLoadingMore();
        await(() -> rv.getAdapter().getItemCount() == 12);
        // There is no third page, so the count stays at 12.
        refresh.beginLoadingMore();
        settle();
        assertEquals(12, rv.getAdapter().getItemCount());
        // Refresh replaces the list with the first page again.
        refresh.beginRefreshing();
        await(() -> rv.getAdapter().getItemCount() == 10);

        // A layout pass is needed before findViewHolderForAdapterPosition returns a holder.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(1);
        assertEquals("2024-12-21 09:00:00", ((TextView) row.itemView.findViewById(R.id.kepu_time)).getText().toString());
        row.itemView.performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(KepuWebDetailsActivity.class.getName(), intent.getComponent().getClassName());
        KepuWebDetailsActivity d = Robolectric.buildActivity(KepuWebDetailsActivity.class, intent).setup().get();
        String url = shadowOf((WebView) d.findViewById(R.id.webview)).getLastLoadedUrl();
        // The row at position 1 maps to article_id=2.
        assertEquals(server.baseUrl() + "api/user/adetail?token=" + token + "&type=2&article_id=2", url);
        // The URL is fetched from the test server, and its page must hold the row's title as an
        // h2.
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page.contains("<h2>" + ((TextView) row.itemView.findViewById(R.id.kepu_title)).getText() + "</h2>"));
        }
    }
}
