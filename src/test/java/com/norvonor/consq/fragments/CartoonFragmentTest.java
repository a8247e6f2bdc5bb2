/*
 * Opens the cartoon tab after a demo login and checks its grid: nine items in two columns, the
 * first showing its title, and a tap on the last item starting the cartoon web screen with that
 * item's Title and Url extras.
 */
package com.norvonor.consq.fragments;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.norvonor.consq.AppTestBase;
import com.norvonor.consq.MainActivity;
import com.norvonor.consq.R;
import com.norvonor.consq.webs.ConsCartoonWebActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class CartoonFragmentTest extends AppTestBase {

    @Test
    public void cartoonTabShowsEveryCartoonInTwoColumnsAndOpensOne() {
        loginDemo();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_tab_cartoon);
        Fragment cartoon = FragmentFactory.getInstance().getFragment(1);
        assertTrue(cartoon instanceof CartoonFragment);
        assertTrue(cartoon.isVisible());

        RecyclerView list = (RecyclerView) cartoon.getView().findViewById(R.id.rv_cartoon);
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertNotNull(findText(row(list, 0), "当十二星座迟到时"));

        // Position 8 is the ninth and last item; row() scrolls to it first so that the layout
        // manager has a view for it.
        row(list, 8).performClick();
        Intent intent = nextStarted();
        assertEquals(ConsCartoonWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("星座版的减肥计划", intent.getStringExtra("Title"));
        assertEquals("https://consq.invalid/cartoon/9", intent.getStringExtra("Url"));
    }
}
