package com.norvonor.consq;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.BmobStore;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.makeramen.roundedimageview.RoundedDrawable;
import com.norvonor.consq.bean.MyUser;
import com.norvonor.consq.fragments.FragmentFactory;
import com.norvonor.consq.utils.LoginUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up: the app's singletons and the backend stand-in outlive a test in Robolectric's
 * sandbox, so each test starts them afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void resetSingletons() throws Exception {
        reset(BmobStore.class, "store");
        reset(EventBus.class, "defaultInstance");
        reset(FragmentFactory.class, "instance");
        reset(LoginUtils.class, "instance");
    }

    private static void reset(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs what is posted to the main thread, frames and short delays included. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    protected static void login(String username, String password) {
        MyUser user = new MyUser();
        user.setUsername(username);
        user.setPassword(password);
        user.login(new SaveListener<MyUser>() {
            @Override
            public void done(MyUser myUser, BmobException e) {
            }
        });
        settle();
    }

    protected static void loginDemo() {
        login("demo", "demo1234");
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** The row at a position of a RecyclerView, laid out. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The next started screen is cls, with these "key", "value" extras. */
    protected static void assertOpened(Class<?> cls, String... extras) {
        Intent next = nextStarted();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i + 1], next.getStringExtra(extras[i]));
        }
    }

    /** The 我的 tab of a new main screen (someone logged in). */
    protected static View showMine() {
        click(start(MainActivity.class), R.id.tv_tab_mine);
        return FragmentFactory.getInstance().getFragment(3).getView();
    }

    /** Taps a view under root and starts the screen it asked for, which must be of class cls. */
    protected static <T extends Activity> T open(View root, int id, Class<T> cls) {
        root.findViewById(id).performClick();
        settle();
        Intent intent = nextStarted();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /** A red 8x8 PNG file. */
    protected static File redPng() throws Exception {
        File png = File.createTempFile("red", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /** Whether Picasso (on its own threads: wait up to 10 s) puts a red picture in the view. */
    protected static boolean showsRed(View view) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            settle();
            Drawable drawable = ((ImageView) view).getDrawable();
            Bitmap shown = drawable instanceof RoundedDrawable ? ((RoundedDrawable) drawable).getSourceBitmap()
                    : drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
            if (shown != null) {
                // Legacy graphics keep pixels only in the decoded bitmap, not in its scaled copy.
                Bitmap decoded = ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.LEGACY
                        ? shadowOf(shown).getCreatedFromBitmap() : null;
                int pixel = (decoded == null ? shown : decoded).getPixel(4, 4);
                if (Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60) {
                    return true;
                }
            }
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * Taps the add cell of the post screen's picture box, starts the picker it asks for, and
     * answers the picker's gallery request as a gallery does: with the URIs of these files.
     */
    protected static void pickPictures(Activity publish, File... pictures) throws Exception {
        findText(publish.findViewById(R.id.zz_image_box), "+").performClick();
        ShadowActivity.IntentForResult asked = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(1002, asked.requestCode);
        Activity picker = start(Class.forName(asked.intent.getComponent().getClassName())
                .asSubclass(Activity.class), asked.intent);
        ShadowActivity.IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        ClipData clip = ClipData.newRawUri(null, Uri.fromFile(pictures[0]));
        for (int i = 1; i < pictures.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(pictures[i])));
        }
        Intent answer = new Intent();
        answer.setClipData(clip);
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, answer);
        shadowOf(publish).receiveResult(asked.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        settle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first visible TextView under a view showing exactly this text, or null. */
    protected static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
