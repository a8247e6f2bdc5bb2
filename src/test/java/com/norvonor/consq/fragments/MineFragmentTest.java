package com.norvonor.consq.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.makeramen.roundedimageview.RoundedDrawable;
import com.norvonor.consq.AppTestBase;
import com.norvonor.consq.MainActivity;
import com.norvonor.consq.R;
import com.norvonor.consq.bean.MyUser;
import com.norvonor.consq.home.ConsStarDetailActivity;
import com.norvonor.consq.mine.MyBlessingActivity;
import com.norvonor.consq.mine.MyCircleActivity;
import com.norvonor.consq.setting.SettingActivity;
import com.norvonor.consq.utils.LoginUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineFragmentTest extends AppTestBase {

    /** The 我的 tab of a new main screen (someone logged in). */
    public static View showMine() {
        click(start(MainActivity.class), R.id.tv_tab_mine);
        return FragmentFactory.getInstance().getFragment(3).getView();
    }

    /** Taps a view under root and starts the screen it asked for, which must be of class cls. */
    public static <T extends Activity> T open(View root, int id, Class<T> cls) {
        root.findViewById(id).performClick();
        settle();
        Intent intent = nextStarted();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /** A red 8x8 PNG file. */
    public static File redPng() throws Exception {
        File png = File.createTempFile("red", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /** Whether Picasso (on its own threads: wait up to 10 s) puts a red picture in the view. */
    public static boolean showsRed(View view) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            settle();
            Drawable drawable = ((ImageView) view).getDrawable();
            if (drawable instanceof RoundedDrawable) {
                Bitmap shown = ((RoundedDrawable) drawable).getSourceBitmap();
                // Legacy graphics keep pixels only in the decoded bitmap, not in its scaled copy.
                Bitmap decoded = shadowOf(shown).getCreatedFromBitmap();
                int pixel = (decoded == null ? shown : decoded).getPixel(4, 4);
                if (Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60) {
                    return true;
                }
            }
            Thread.sleep(50);
        }
        return false;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void mineShowsTheUserAndTheCountsOfTheirBlessingsAndPosts() throws Exception {
        loginDemo();
        MyUser user = LoginUtils.getInstance().getUser();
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
    public void myBlessingsListsOnlyTheUsersNewestFirst() {
        loginDemo();
        RecyclerView list = (RecyclerView) open(showMine(), R.id.ll_blessing, MyBlessingActivity.class)
                .findViewById(R.id.rv_blessing);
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
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void checkVersionAnswersAfterItsDelay() {
        loginDemo();
        showMine().findViewById(R.id.ll_check_version).performClick();
        settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(lastToast());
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
