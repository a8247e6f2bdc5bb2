/*
 * Exercises the 我的 tab for the demo user: profile texts, blessing and post counts, the avatar
 * picture, and each entry that opens another screen or a dialog. The counts come from stored
 * records. So the second test adds one blessing and one post through their own screens, then
 * expects both counts to rise from 2 to 3 once the tab is shown again.
 */
package com.norvonor.consq.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.norvonor.consq.AppTestBase;
import com.norvonor.consq.MainActivity;
import com.norvonor.consq.R;
import com.norvonor.consq.bean.MyUser;
import com.norvonor.consq.home.ConsStarDetailActivity;
import com.norvonor.consq.home.ConstarSecActivity;
import com.norvonor.consq.home.SendBlessingActivity;
import com.norvonor.consq.mine.MyBlessingActivity;
import com.norvonor.consq.mine.MyCircleActivity;
import com.norvonor.consq.setting.SettingActivity;
import com.norvonor.consq.utils.LoginUtils;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineFragmentTest extends AppTestBase {

    @Test
    public void mineShowsTheUserAndTheCountsOfTheirBlessingsAndPosts() throws Exception {
        loginDemo();
        MyUser user = LoginUtils.getInstance().getUser();
        // The avatar is set to a local red PNG and saved before the tab is shown, so showsRed can
        // recognise it in the avatar view.
        user.setAvatar(Uri.fromFile(redPng()).toString());
        user.update(new UpdateListener() {
            @Override
            public void done(BmobException e) {
            }
        });
        settle();
        View mine = showMine();
        assertEquals("demo", text(mine, R.id.tv_userName));
        assertEquals("热爱星座的小天秤", text(mine, R.id.tv_intro));
        assertEquals("2", text(mine, R.id.tv_qifunum));
        assertEquals("2", text(mine, R.id.tv_constarnum));
        assertTrue(showsRed(mine.findViewById(R.id.riv_avatar)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void countsAreFetchedAgainEachTimeMineIsShown() throws Exception {
        loginDemo();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_tab_mine);
        View mine = FragmentFactory.getInstance().getFragment(3).getView();
        assertEquals("2", text(mine, R.id.tv_qifunum));
        assertEquals("2", text(mine, R.id.tv_constarnum));

        SendBlessingActivity send = start(SendBlessingActivity.class);
        type(send, R.id.et_content, "愿星光常在");
        click(send, R.id.tv_send);
        ConstarSecActivity publish = start(ConstarSecActivity.class);
        type(publish, R.id.et_content, "看到流星了");
        // The post screen gets one picture through the picker flow before tv_report is tapped.
        pickPictures(publish, redPng());
        click(publish, R.id.tv_report);
        // Both sender screens finishing is the test's sign that both saves went through before the
        // counts are read again.
        assertTrue(send.isFinishing() && publish.isFinishing());

        // Leaving the tab and coming back is the step under test: the counts are expected to be
        // fetched again when the tab is shown.
        click(main, R.id.tv_tab_home);
        click(main, R.id.tv_tab_mine);
        mine = FragmentFactory.getInstance().getFragment(3).getView();
        assertEquals("3", text(mine, R.id.tv_qifunum));
        assertEquals("3", text(mine, R.id.tv_constarnum));
    }

    @Test
    public void myBlessingsListsOnlyTheUsersNewestFirst() {
        loginDemo();
        RecyclerView list = (RecyclerView) open(showMine(), R.id.ll_blessing, MyBlessingActivity.class)
                .findViewById(R.id.rv_blessing);
        // Only the demo user's two blessings are listed, newest first, and other users' blessings
        // are left out.
        assertEquals(2, list.getAdapter().getItemCount());
        assertNotNull(findText(row(list, 0), "祝朋友们天天开心"));
        assertNotNull(findText(row(list, 1), "愿考试顺利通过"));
    }

    @Test
    public void myPostsListOnlyTheUsers() {
        loginDemo();
        RecyclerView list = (RecyclerView) open(showMine(), R.id.ll_constar, MyCircleActivity.class)
                .findViewById(R.id.rv_mycircle);
        assertEquals(2, list.getAdapter().getItemCount());
        // Each row is only checked for showing the user name demo, which marks the post as the
        // user's.
        assertNotNull(findText(row(list, 0), "demo"));
        assertNotNull(findText(row(list, 1), "demo"));
    }

    @Test
    public void myStarOpensTheDetailOfTheUsersSign() {
        loginDemo();
        showMine().findViewById(R.id.ll_myconstar).performClick();
        settle();
        Intent intent = nextStarted();
        assertEquals(ConsStarDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("T5ZAfFtqv1", intent.getStringExtra("ID"));
        // Assumes a dialog was shown at some point, since getLatestDialog gives null if none was;
        // it must no longer be showing once the detail screen opens.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void checkVersionAnswersAfterItsDelay() {
        loginDemo();
        showMine().findViewById(R.id.ll_check_version).performClick();
        settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(lastToast());
        // The answer is posted with a delay between 50 and 1150 ms after the tap: settle() alone
        // shows only the progress dialog, and 1100 ms more brings the toast and the dismissal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("当前已是最新版本", lastToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void settingIconOpensSettings() {
        loginDemo();
        open(showMine(), R.id.iv_setting, SettingActivity.class);
    }
}
