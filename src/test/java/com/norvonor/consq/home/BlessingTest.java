/*
 * Checks the blessing wall and the send screen against stored BlessingData records. The wall's
 * list has a header at position 0 holding the send button, then one row per blessing, newest
 * first, so blessing i sits at position i + 1. Sending saves a record with the logged-in user's
 * fields, finishes the send screen and makes the open wall reload with the new blessing first. An
 * empty wish is refused with a toast.
 */
package com.norvonor.consq.home;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.norvonor.consq.AppTestBase;
import com.norvonor.consq.R;
import com.norvonor.consq.bean.BlessingData;
import com.norvonor.consq.utils.LoginUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class BlessingTest extends AppTestBase {

    @Test
    public void wallShowsHeaderThenBlessingsNewestFirst() {
        loginDemo();
        BlessingActivity wall = start(BlessingActivity.class);
        RecyclerView list = (RecyclerView) wall.findViewById(R.id.rv_blessing);
        // Four stored blessings plus the header give 5 items.
        assertEquals(5, list.getAdapter().getItemCount());
        String[] newestFirst = {"祝朋友们天天开心", "希望能找到喜欢的工作", "愿考试顺利通过", "希望新的一年家人都健康平安"};
        for (int i = 0; i < newestFirst.length; i++) {
            assertEquals(newestFirst[i], content(list, i + 1));
        }

        row(list, 0).findViewById(R.id.tv_send).performClick();
        assertEquals(SendBlessingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void sentBlessingIsSavedWithTheUsersFieldsAndTheWallReloads() {
        loginDemo();
        BlessingActivity wall = start(BlessingActivity.class);
        SendBlessingActivity send = start(SendBlessingActivity.class);
        type(send, R.id.et_content, "愿星光常在");
        click(send, R.id.tv_send);

        // The record is looked up by the demo user's id and the typed text, so exactly one match
        // shows it was stored once.
        List<BlessingData> saved = find("userId", "C44ua64JIr", "content", "愿星光常在");
        assertEquals(1, saved.size());
        assertEquals("demo", saved.get(0).getUserName());
        assertEquals("天秤座", saved.get(0).getConstar());
        assertEquals(LoginUtils.getInstance().getUser().getAvatar(), saved.get(0).getAvatar());
        // A new blessing starts with a count of 0, compared as an Integer.
        assertEquals(Integer.valueOf(0), saved.get(0).getBlessingnum());
        assertTrue(send.isFinishing());

        RecyclerView list = (RecyclerView) wall.findViewById(R.id.rv_blessing);
        // The wall started before sending now holds 6 items, the header plus five blessings, with
        // the new one at position 1.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("愿星光常在", content(list, 1));
        assertNotNull(row(list, 0).findViewById(R.id.tv_send));
    }

    @Test
    public void emptyWishIsWarnedAndNothingSaved() {
        loginDemo();
        SendBlessingActivity send = start(SendBlessingActivity.class);
        click(send, R.id.tv_send);
        assertEquals("不要忘了填写愿望哦，亲~", lastToast());
        // With no filter, find() returns every stored blessing; still four means the empty wish
        // saved nothing.
        assertEquals(4, find().size());
        assertFalse(send.isFinishing());
    }

    private static String content(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_content)).getText().toString();
    }

    /** The stored blessings whose fields equal the given key/value pairs. */
    private static List<BlessingData> find(String... where) {
        BmobQuery<BlessingData> query = new BmobQuery<>();
        // Arguments are read two at a time as key then value; an odd count throws
        // ArrayIndexOutOfBoundsException at the last key.
        for (int i = 0; i < where.length; i += 2) {
            query.addWhereEqualTo(where[i], where[i + 1]);
        }
        final List<BlessingData> found = new ArrayList<>();
        query.findObjects(new FindListener<BlessingData>() {
            @Override
            public void done(List<BlessingData> list, BmobException e) {
                found.addAll(list);
            }
        });
        settle();
        return found;
    }
}
