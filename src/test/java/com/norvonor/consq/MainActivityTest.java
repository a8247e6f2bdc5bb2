/*
 * Drives the main screen after a demo login. It checks that exactly one of the four pages is
 * visible and exactly one tab is selected, whether the tab was chosen by a tap, by
 * switchTabByIndex, or by the more icon on the home feed's cartoon row. It also checks that
 * logging out, or a password change that succeeds, finishes the main screen, and that a failed
 * change leaves it open.
 */
package com.norvonor.consq;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvonor.consq.fragments.FragmentFactory;
import com.norvonor.consq.setting.ResetPasswordActivity;
import com.norvonor.consq.setting.SettingActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {

    /**
     * Tab ids in page order, so index i here is the same page as getFragment(i) in
     * FragmentFactory, which assertShown relies on.
     */
    private static final int[] TABS = {R.id.tv_tab_home, R.id.tv_tab_cartoon, R.id.tv_tab_circle, R.id.tv_tab_mine};

    /**
     * Checks page and tab together for every index, so a stale visible page or a second selected
     * tab fails with its index in the message.
     */
    private static void assertShown(MainActivity main, int index) {
        for (int i = 0; i < TABS.length; i++) {
            assertEquals("page " + i, i == index, FragmentFactory.getInstance().getFragment(i).isVisible());
            assertEquals("tab " + i, i == index, main.findViewById(TABS[i]).isSelected());
        }
    }

    @Test
    public void eachTabShowsItsPageAndMarksItself() {
        loginDemo();
        MainActivity main = start(MainActivity.class);
        String[] names = {"首页", "星座漫谈", "广场", "我的"};
        for (int i = 0; i < TABS.length; i++) {
            assertEquals(names[i], ((TextView) main.findViewById(TABS[i])).getText().toString());
        }
        assertShown(main, 0);
        // Each click goes to a tab other than the one showing, and the last click ends back at
        // home.
        for (int i : new int[] {3, 1, 2, 0}) {
            click(main, TABS[i]);
            assertShown(main, i);
        }
        main.switchTabByIndex(2);
        settle();
        assertShown(main, 2);
    }

    @Test
    public void moreOnTheCartoonTitleSwitchesToTheCartoonTab() {
        loginDemo();
        MainActivity main = start(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.rv_home);
        // Scans rows until one shows the cartoon section title; if none does, nothing is clicked
        // and the final check fails because page 0 stays shown.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            View row = row(list, p);
            if (findText(row, "星座漫谈") != null) {
                row.findViewById(R.id.iv_more).performClick();
                settle();
                break;
            }
        }
        assertShown(main, 1);
    }

    @Test
    public void logoutAndPasswordChangeCloseTheMainScreen() {
        loginDemo();
        MainActivity main = start(MainActivity.class);
        click(start(SettingActivity.class), R.id.tv_logout);
        assertTrue(main.isFinishing());

        loginDemo();
        main = start(MainActivity.class);
        ResetPasswordActivity reset = start(ResetPasswordActivity.class);
        // The wrong original password must leave the main screen open; only the retry with the
        // login password finishes it.
        type(reset, R.id.et_original_password, "wrong");
        type(reset, R.id.et_new_pwd, "new1234");
        type(reset, R.id.et_new_repwd, "new1234");
        click(reset, R.id.tv_sure);
        assertFalse(main.isFinishing());
        type(reset, R.id.et_original_password, "demo1234");
        click(reset, R.id.tv_sure);
        assertTrue(main.isFinishing());
    }
}
