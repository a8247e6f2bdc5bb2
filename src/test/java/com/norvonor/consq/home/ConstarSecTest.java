/*
 * Tests posting to the square. A logged-in demo user writes text, picks two red PNGs and
 * publishes. The post is then looked up in the store by its fields, its image URLs are checked to
 * be real files, and the main screen's square list is checked for the new row. The other tests
 * cover the two validation toasts and an upload that fails because a picked file was deleted. The
 * posts helper makes a BmobQuery synchronous by collecting results in a listener and settling
 * before it returns.
 */
package com.norvonor.consq.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.norvonor.consq.AppTestBase;
import com.norvonor.consq.MainActivity;
import com.norvonor.consq.R;
import com.norvonor.consq.bean.ConstarSpeak;
import com.norvonor.consq.bean.MyUser;
import com.norvonor.consq.utils.LoginUtils;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo.zzimagebox.ZzImageBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Native graphics mode gives real bitmap rendering, which the showsRed checks on the square's
 * images rely on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConstarSecTest extends AppTestBase {

    @Test
    public void postWithTextAndPicturesIsUploadedSavedAndShownOnTheSquare() throws Exception {
        loginDemo();
        MainActivity main = start(MainActivity.class);
        // Opening the circle tab first puts rv_speak on the main screen for the checks made after
        // publishing.
        click(main, R.id.tv_tab_circle);
        ConstarSecActivity publish = start(ConstarSecActivity.class);
        type(publish, R.id.et_content, "看到流星了");
        pickPictures(publish, redPng(), redPng());
        List<String> picked = ((ZzImageBox) publish.findViewById(R.id.zz_image_box)).getAllImages();
        assertEquals(2, picked.size());
        for (String path : picked) {
            assertTrue(path, new File(path).isFile());
        }

        click(publish, R.id.tv_report);
        MyUser user = LoginUtils.getInstance().getUser();
        // The query matches every user field copied into the post, so a post saved with a wrong
        // name, sign, sign ID or avatar is not found and the count is 0.
        List<ConstarSpeak> saved = posts(new BmobQuery<ConstarSpeak>()
                .addWhereEqualTo("userId", user.getObjectId()).addWhereEqualTo("content", "看到流星了")
                .addWhereEqualTo("userName", user.getUsername()).addWhereEqualTo("constar", user.getConstar())
                .addWhereEqualTo("constarId", user.getConstarId()).addWhereEqualTo("avatar", user.getAvatar()));
        assertEquals(1, saved.size());
        assertEquals(2, saved.get(0).getDescImgs().size());
        for (String url : saved.get(0).getDescImgs()) {
            // Each saved image entry must parse as a file URI that names an existing file.
            assertTrue(url, new File(URI.create(url)).isFile());
        }
        assertTrue(publish.isFinishing());

        RecyclerView square = (RecyclerView) main.findViewById(R.id.rv_speak);
        // The store starts with three posts, as the validation test shows, so the new post is the
        // fourth row, at position 3.
        assertEquals(4, square.getAdapter().getItemCount());
        View row = row(square, 3);
        assertEquals("看到流星了", text(row, R.id.tv_content));
        ViewGroup images = (ViewGroup) row.findViewById(R.id.ll_images);
        assertEquals(2, images.getChildCount());
        for (int i = 0; i < images.getChildCount(); i++) {
            assertTrue(showsRed(images.getChildAt(i)));
        }
    }

    @Test
    public void missingTextAndMissingPicturesAreWarned() {
        loginDemo();
        ConstarSecActivity publish = start(ConstarSecActivity.class);
        click(publish, R.id.tv_report);
        assertEquals("记得填写内容哦，亲～", lastToast());
        type(publish, R.id.et_content, "看到流星了");
        click(publish, R.id.tv_report);
        assertEquals("记得选择上传图片哦，让您的说说更精彩哦～", lastToast());
        // Neither refused attempt may save anything, so the count stays at the three posts already
        // present.
        assertEquals(3, posts(new BmobQuery<ConstarSpeak>()).size());
        assertFalse(publish.isFinishing());
    }

    @Test
    public void failedUploadIsReportedAndTheScreenStaysOpen() throws Exception {
        loginDemo();
        ConstarSecActivity publish = start(ConstarSecActivity.class);
        type(publish, R.id.et_content, "看到流星了");
        pickPictures(publish, redPng(), redPng());
        // Deleting the second picked file before publishing makes its upload fail.
        assertTrue(new File(((ZzImageBox) publish.findViewById(R.id.zz_image_box)).getAllImages().get(1)).delete());
        click(publish, R.id.tv_report);
        assertEquals("发布星说出错", lastToast());
        // The latest dialog must be closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(publish.isFinishing());
        assertEquals(3, posts(new BmobQuery<ConstarSpeak>()).size());
    }

    private static List<ConstarSpeak> posts(BmobQuery<ConstarSpeak> query) {
        final List<ConstarSpeak> found = new ArrayList<>();
        query.findObjects(new FindListener<ConstarSpeak>() {
            @Override
            public void done(List<ConstarSpeak> list, BmobException e) {
                found.addAll(list);
            }
        });
        // settle lets the query's callback run before the list is returned.
        settle();
        return found;
    }
}
