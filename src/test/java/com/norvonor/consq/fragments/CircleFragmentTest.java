/*
 * Checks the square tab against the stored posts: each row's name, sign, text and one ImageView
 * per picture, the publish icon opening the post screen, and a tap on a picture opening a dialog
 * browser at that picture. posts() reads the same records the list shows, and the test expects row
 * i to match post i in query order.
 */
package com.norvonor.consq.fragments;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.norvonor.consq.AppTestBase;
import com.norvonor.consq.MainActivity;
import com.norvonor.consq.R;
import com.norvonor.consq.bean.ConstarSpeak;
import com.norvonor.consq.home.ConstarSecActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class CircleFragmentTest extends AppTestBase {

    @Test
    public void squareShowsEveryPostWithItsPicturesAndItsIconOpensPublishing() {
        RecyclerView list = openSquare();
        List<ConstarSpeak> posts = posts();
        assertEquals(3, posts.size());
        assertEquals(3, list.getAdapter().getItemCount());
        for (int i = 0; i < posts.size(); i++) {
            View row = row(list, i);
            ConstarSpeak post = posts.get(i);
            assertEquals(post.getUserName(), text(row, R.id.tv_username));
            assertEquals(post.getConstar(), text(row, R.id.tv_constar));
            assertEquals(post.getContent(), text(row, R.id.tv_content));
            ViewGroup images = (ViewGroup) row.findViewById(R.id.ll_images);
            assertEquals(post.getDescImgs().size(), images.getChildCount());
            for (int j = 0; j < images.getChildCount(); j++) {
                assertTrue(images.getChildAt(j) instanceof ImageView);
            }
        }

        // The publish icon sits outside the list, so it is found from the window's root view.
        list.getRootView().findViewById(R.id.iv_sec).performClick();
        assertEquals(ConstarSecActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void tappingAPictureOpensTheBrowserAtThatPicture() {
        RecyclerView list = openSquare();
        ViewGroup images = (ViewGroup) row(list, 2).findViewById(R.id.ll_images);
        assertEquals(3, images.getChildCount());
        // Child 1 is the second of three pictures, so the browser is expected to open on pager
        // item 1 and label it 2/3, a one-based counter over the row's picture count.
        images.getChildAt(1).performClick();
        settle();

        Dialog browser = ShadowDialog.getLatestDialog();
        assertTrue(browser.isShowing());
        View root = browser.getWindow().getDecorView();
        assertEquals(1, find(root, ViewPager.class).getCurrentItem());
        assertNotNull(findText(root, "2/3"));
    }

    private static RecyclerView openSquare() {
        loginDemo();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_tab_circle);
        return (RecyclerView) main.findViewById(R.id.rv_speak);
    }

    /**
     * Depth-first search that returns the first view of the given type, checking a parent before
     * its children, or null when none matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<ConstarSpeak> posts() {
        final List<ConstarSpeak> found = new ArrayList<>();
        // The query has no where clause, so it asks for every stored post; found is expected to be
        // filled by the callback during settle(), and reading it earlier would give an empty list.
        new BmobQuery<ConstarSpeak>().findObjects(new FindListener<ConstarSpeak>() {
            @Override
            public void done(List<ConstarSpeak> list, BmobException e) {
                found.addAll(list);
            }
        });
        settle();
        return found;
    }
}
