/*
 * Checks the mental test screen. All eight tab labels must appear in the indicator, and tapping
 * one must page to it and turn only that label black. Each pager page must list exactly the seeded
 * tests of its type. Tapping the second test on the first page must start the web screen with that
 * test's title and URL.
 */
package com.norvonor.consq.home;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norvonor.consq.AppTestBase;
import com.norvonor.consq.R;
import com.norvonor.consq.webs.MentalTestWebActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class MentalTestTest extends AppTestBase {

    /**
     * Labels in pager order; index i also selects the row of TESTS expected on page i.
     */
    private static final String[] TABS = {"爱情", "性格", "趣味", "财富", "智商", "职业", "社交", "恶搞"};

    /** The seed's tests by type "1".."8". */
    private static final String[][] TESTS = {{"测测你的恋爱性格", "你会在什么年纪结婚"},
            {"测测你的压力值", "你的隐藏性格是什么"}, {"你的内心年龄有多大", "你最适合哪种旅行"}, {"测测你的财运指数"},
            {"测测你的智商有多高"}, {"你的职场天赋是什么"}, {"测测你的社交能力"}, {"测测你上辈子是什么动物"}};

    @Test
    public void tabTapShowsItsPageAndEachPageListsOnlyItsTypeOfTests() {
        MentalTestActivity activity = start(MentalTestActivity.class);
        View indicator = activity.findViewById(R.id.magic_indicator);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        for (String tab : TABS) {
            assertNotNull(tab, findText(indicator, tab));
        }

        findText(indicator, "财富").performClick();
        settle();
        // 财富 is the fourth label, so its page index is 3.
        assertEquals(3, pager.getCurrentItem());
        for (int i = 0; i < TABS.length; i++) {
            // Only the selected tab is black; every other label is gray.
            assertEquals(TABS[i], i == 3 ? Color.BLACK : Color.GRAY,
                    findText(indicator, TABS[i]).getCurrentTextColor());
        }

        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(TESTS.length, pages.getCount());
        RecyclerView first = null;
        for (int i = 0; i < TESTS.length; i++) {
            // Each page's fragment view must hold a list sized to the seeded tests of that type.
            RecyclerView list = (RecyclerView) pages.getItem(i).getView().findViewById(R.id.rv_mentaltest);
            assertEquals(TABS[i], TESTS[i].length, list.getAdapter().getItemCount());
            for (int j = 0; j < TESTS[i].length; j++) {
                assertNotNull(TESTS[i][j], findText(row(list, j), TESTS[i][j]));
            }
            // Keeps the first page's list for the click below.
            first = first == null ? list : first;
        }

        row(first, 1).performClick();
        Intent intent = nextStarted();
        assertEquals(MentalTestWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("你会在什么年纪结婚", intent.getStringExtra("Title"));
        assertEquals("https://consq.invalid/test/2", intent.getStringExtra("Url"));
    }
}
