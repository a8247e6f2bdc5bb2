/*
 * Checks the home feed's layout and each of its entries after a demo login. The feed is one
 * RecyclerView on a six-span grid whose rows have view types. Types 2 and 4 take three spans each,
 * so they pair up two to a line, and every other type spans all six. Each tap is checked by the
 * activity it starts and the extras it passes.
 */
package com.norvonor.consq.fragments;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.norvonor.consq.AppTestBase;
import com.norvonor.consq.MainActivity;
import com.norvonor.consq.R;
import com.norvonor.consq.home.ArticlesActivity;
import com.norvonor.consq.home.BlessingActivity;
import com.norvonor.consq.home.ColumistActivity;
import com.norvonor.consq.home.ConsStarDetailActivity;
import com.norvonor.consq.home.MentalTestActivity;
import com.norvonor.consq.webs.ConsCartoonWebActivity;
import com.norvonor.consq.webs.NewsWebActivity;
import com.norvonor.consq.webs.StarPairWebActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class HomeFragmentTest extends AppTestBase {

    private RecyclerView homeList() {
        loginDemo();
        return start(MainActivity.class).findViewById(R.id.rv_home);
    }

    /**
     * Unlike click() in the base, this taps a view already in hand, such as a list row, then runs
     * the main thread.
     */
    private static void tap(View view) {
        view.performClick();
        settle();
    }

    @Test
    public void feedListsTheSectionsInOrderWithTheSignsSortedByType() {
        RecyclerView list = homeList();
        RecyclerView.Adapter adapter = list.getAdapter();
        // Expected view type for each feed position: the sign strip (0), 5, 6, a type 1 header,
        // six type 2 rows, a type 3 header and eight type 4 rows, 19 in all. For example, position
        // 4 is type 2, so its span size is 3.
        int[] types = {0, 5, 6, 1, 2, 2, 2, 2, 2, 2, 3, 4, 4, 4, 4, 4, 4, 4, 4};
        assertEquals(types.length, adapter.getItemCount());
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup();
        for (int p = 0; p < types.length; p++) {
            assertEquals("type at " + p, types[p], adapter.getItemViewType(p));
            assertEquals("span at " + p, types[p] == 2 || types[p] == 4 ? 3 : 6, spans.getSpanSize(p));
        }

        // Sign ids in the nested list's order; tapping sign i must open the detail screen with
        // extra ID equal to entry i.
        String[] signIds = {"FkVZ7DSYLv", "C5UC6zyEX4", "fYgiRgyPtu", "HzZcAQ6PML", "Wkq7oGjPCG", "csoP1wiiFr",
            "T5ZAfFtqv1", "kju2VmtYsx", "gDbZfbx75y", "ynlCeMZtXh", "Q7sjQueXfN", "jDLeRqoEG2"};
        RecyclerView signs = row(list, 0).findViewById(R.id.rv_home_top);
        assertEquals(12, signs.getAdapter().getItemCount());
        for (int i = 0; i < signIds.length; i++) {
            tap(row(signs, i));
            assertOpened(ConsStarDetailActivity.class, "ID", signIds[i]);
        }
        assertNotNull(findText(row(list, 3), "星座作者专栏"));
        assertNotNull(findText(row(list, 10), "星座漫谈"));
    }

    @Test
    public void eachHomeEntryOpensItsScreen() {
        RecyclerView list = homeList();
        // The banner's first child is used as its ViewPager. Pages are matched by text rather than
        // by index, so the page tapped is the one showing that title wherever it sits among the
        // children.
        ViewGroup pager = (ViewGroup) ((ViewGroup) row(list, 1).findViewById(R.id.home_banner)).getChildAt(0);
        assertEquals(3, ((android.support.v4.view.ViewPager) pager).getAdapter().getCount());
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (findText(pager.getChildAt(i), "十二星座的恋爱密码") != null) {
                tap(pager.getChildAt(i));
            }
        }
        assertOpened(NewsWebActivity.class, "Title", "十二星座的恋爱密码", "Url", "https://consq.invalid/banner/2");

        View entries = row(list, 2);
        tap(entries.findViewById(R.id.ll_mentaltest));
        assertOpened(MentalTestActivity.class);
        tap(entries.findViewById(R.id.ll_star_pair));
        assertOpened(StarPairWebActivity.class);
        tap(entries.findViewById(R.id.ll_pray));
        assertOpened(BlessingActivity.class);

        tap(row(list, 3).findViewById(R.id.iv_more));
        assertOpened(ColumistActivity.class);
        // Position 5 is the second type 2 row and position 18 the last type 4 row; each must pass
        // its own title and its id or url.
        tap(row(list, 5));
        assertOpened(ArticlesActivity.class, "Title", "月亮信箱", "ID", "xfRa392Aee");
        tap(row(list, 18));
        assertOpened(ConsCartoonWebActivity.class, "Title", "下雨天的十二星座", "Url", "https://consq.invalid/cartoon/8");
    }
}
