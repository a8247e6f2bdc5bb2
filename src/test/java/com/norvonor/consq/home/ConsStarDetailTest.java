/*
 * Checks the sign detail screen. A helper starts ConsStarDetailActivity with an ID extra and
 * returns its list, and the tests assert the row types, grid span sizes and texts shown for one
 * sign. They then follow the trailing 详情 links and a pair row to the web screens those open. An
 * unknown ID must give an empty list.
 */
package com.norvonor.consq.home;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.norvonor.consq.AppTestBase;
import com.norvonor.consq.R;
import com.norvonor.consq.webs.BestPairWebActivity;
import com.norvonor.consq.webs.ConstarSummaryWebActivity;
import com.norvonor.consq.webs.TodayLuckyWebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class ConsStarDetailTest extends AppTestBase {

    /** The detail list of a sign; HzZcAQ6PML is 巨蟹座, with 4 tags and 3 pairs. */
    private static RecyclerView detailOf(String consStarId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsStarDetailActivity.class);
        return start(ConsStarDetailActivity.class, intent.putExtra("ID", consStarId))
                .findViewById(R.id.rv_constardetail);
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static void clickDetails(TextView view) {
        Spanned text = (Spanned) view.getText();
        // Only the last character is searched, so this picks the span attached to the trailing
        // [详情] marker; if no clickable span covers it, spans[0] throws.
        ClickableSpan[] spans = text.getSpans(text.length() - 1, text.length(), ClickableSpan.class);
        spans[0].onClick(view);
        // Runs pending work after the click so the resulting activity start can be asserted.
        settle();
    }

    @Test
    public void detailShowsTheSectionsParsedFromItsJson() {
        RecyclerView list = detailOf("HzZcAQ6PML");
        // Expected view types by position, matching the texts asserted below: header (0), four tag
        // cells (1), summary (2), lucky text (3) and the pair list (4).
        int[] types = {0, 1, 1, 1, 1, 2, 3, 4};
        assertEquals(types.length, list.getAdapter().getItemCount());
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup();
        for (int p = 0; p < types.length; p++) {
            assertEquals(types[p], list.getAdapter().getItemViewType(p));
            // Only tag cells take a span of one and every other row takes three, e.g. position 2
            // gives 1 and position 5 gives 3.
            assertEquals(types[p] == 1 ? 1 : 3, spans.getSpanSize(p));
        }
        assertEquals("巨蟹座今日运势", text(list, 0, R.id.tv_title));
        assertEquals("6月22日-7月22日", text(list, 0, R.id.tv_date));
        assertEquals("温柔是最坚强的力量", text(list, 0, R.id.tv_slogan));
        assertEquals("幸运数字", text(list, 1, R.id.tv_tag_name));
        assertEquals("80%", text(list, 4, R.id.tv_tag_val));
        assertEquals("家庭运佳，陪伴亲人能带来好心情，情绪波动时多休息。[详情]", text(list, 5, R.id.tv_summary));
        assertEquals("早点回家，和家人吃顿晚饭。[详情]", text(list, 6, R.id.tv_lucky_desc));
        RecyclerView pairs = row(list, 7).findViewById(R.id.rv_pair);
        assertEquals(3, pairs.getAdapter().getItemCount());

        // An ID with no data must leave the adapter empty rather than fail.
        assertEquals(0, detailOf("unknown").getAdapter().getItemCount());
    }

    @Test
    public void detailsLinksAndPairsOpenTheirPages() {
        RecyclerView list = detailOf("HzZcAQ6PML");
        clickDetails((TextView) row(list, 5).findViewById(R.id.tv_summary));
        assertOpened(ConstarSummaryWebActivity.class, "Url", "https://consq.invalid/summary/cancer");
        clickDetails((TextView) row(list, 6).findViewById(R.id.tv_lucky_desc));
        assertOpened(TodayLuckyWebActivity.class, "Url", "https://consq.invalid/lucky/cancer");

        RecyclerView pairs = row(list, 7).findViewById(R.id.rv_pair);
        // Position 2 is the last of the three pairs; settle lets the click's start be recorded
        // before it is checked.
        row(pairs, 2).performClick();
        settle();
        assertOpened(BestPairWebActivity.class, "Url", "https://consq.invalid/pair/cancer-taurus");
    }
}
