package com.norvonor.consq.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.norvonor.consq.AppTestBase;
import com.norvonor.consq.MainActivity;
import com.norvonor.consq.R;
import com.norvonor.consq.bean.ConstarSpeak;
import com.norvonor.consq.bean.MyUser;
import com.norvonor.consq.utils.LoginUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.zhouzhuo.zzimagebox.ZzImageBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConstarSecTest extends AppTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void postWithTextAndPicturesIsUploadedSavedAndShownOnTheSquare() throws Exception {
        loginDemo();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_tab_circle);
        ConstarSecActivity publish = start(ConstarSecActivity.class);
        type(publish, R.id.et_content, "看到流星了");
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(picture("a.png"), picture("b.png")));
        pick(publish, paths);
        assertEquals(paths, ((ZzImageBox) publish.findViewById(R.id.zz_image_box)).getAllImages());

        click(publish, R.id.tv_report);
        MyUser user = LoginUtils.getInstance().getUser();
        List<ConstarSpeak> saved = posts(new BmobQuery<ConstarSpeak>()
                .addWhereEqualTo("userId", user.getObjectId()).addWhereEqualTo("content", "看到流星了")
                .addWhereEqualTo("userName", user.getUsername()).addWhereEqualTo("constar", user.getConstar())
                .addWhereEqualTo("constarId", user.getConstarId()).addWhereEqualTo("avatar", user.getAvatar()));
        assertEquals(1, saved.size());
        assertEquals(2, saved.get(0).getDescImgs().size());
        for (String url : saved.get(0).getDescImgs()) {
            assertTrue(url, new File(URI.create(url)).isFile());
        }
        assertTrue(publish.isFinishing());

        RecyclerView square = (RecyclerView) main.findViewById(R.id.rv_speak);
        assertEquals(4, square.getAdapter().getItemCount());
        assertEquals("看到流星了", ((TextView) row(square, 3).findViewById(R.id.tv_content)).getText().toString());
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
        assertEquals(3, posts(new BmobQuery<ConstarSpeak>()).size());
        assertFalse(publish.isFinishing());
    }

    @Test
    public void failedUploadIsReportedAndTheScreenStaysOpen() throws Exception {
        loginDemo();
        ConstarSecActivity publish = start(ConstarSecActivity.class);
        type(publish, R.id.et_content, "看到流星了");
        pick(publish, new ArrayList<>(Arrays.asList(picture("a.png"), folder.getRoot() + "/gone.png")));
        click(publish, R.id.tv_report);
        assertEquals("发布星说出错", lastToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(publish.isFinishing());
        assertEquals(3, posts(new BmobQuery<ConstarSpeak>()).size());
    }

    /** Taps the box's add cell and answers the gallery request with these paths. */
    private static void pick(Activity activity, ArrayList<String> paths) {
        findText(activity.findViewById(R.id.zz_image_box), "+").performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1002, request.requestCode);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", paths));
        settle();
    }

    private String picture(String name) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        return file.getAbsolutePath();
    }

    private static List<ConstarSpeak> posts(BmobQuery<ConstarSpeak> query) {
        final List<ConstarSpeak> found = new ArrayList<>();
        query.findObjects(new FindListener<ConstarSpeak>() {
            @Override
            public void done(List<ConstarSpeak> list, BmobException e) {
                found.addAll(list);
            }
        });
        settle();
        return found;
    }
}
