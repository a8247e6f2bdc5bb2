/*
 * Checks how each web screen trims the pages it fetches. A local HttpServer serves pages built
 * from SCREENS, each screen is opened on its page's URL, and the HTML it passes to
 * loadDataWithBaseURL is searched for KEEP and XCUT. The load helper registers a page under its
 * own path, starts the screen or runs the StarPair tasks directly, and polls the WebView shadow
 * until data arrives; page builds the HTML. A separate test drives the StarPair WebView clients to
 * check when the progress overlay hides.
 */
package com.norvonor.consq.webs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norvonor.consq.AppTestBase;
import com.norvonor.consq.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each screen fetches a local page built from the sections it removes (selectors under body,
 * "~" = "#contentall>div.", "?" = optional: removed as a set, may be absent). Every section
 * holds XCUT; the content that must stay holds KEEP.
 */
public class WebScreensTest extends AppTestBase {

    /** name, fixed title (null: the screen shows the "Title" extra), sections. */
    private static final String[][] SCREENS = {
        {"Article", null, "header,div.public_route,div.public_article_details>div.public_ad_title>p,"
            + "div.public_article_details>div.public_ad_content>p,?div.public_page,div.public_prev_next,"
            + "?div.public_block_title,?div.public_ipager,div.public_ffsm_list,div.comm_once_ul,?script,"
            + "?div.public_graphic_list,a.public_bottom_more,footer.public_footer,?div.public_title_list"},
        {"BestPair", "最佳配对星座分析", "#coverbox,#dlyy,~pdjgbox>div.gzgzh-btn,~hsbg,~jcbox,~sortbox,"
            + "~crlbox,?~newhibox,~ddqfbox,?~footbox,~pop-guanzhu,#xzhblock"},
        {"ConsCartoon", null, "~page>div.headerbox,~page.page-news>div.news-detail.mh-detail>div.coder,"
            + "~page.page-news>div.news-detail.mh-detail>div.mhxqbox>div.btnbox.prev,"
            + "~page.page-news>div.news-detail.mh-detail>div.mhxqbox>div.btnbox.next,"
            + "~page.page-news>div.white.cnxhbox"},
        {"ConstarSummary", "星座详解", "~page>div.headerbox,~page>div.news-detail>div.title>p,"
            + "~page>div.news-detail>div.gzgzh-btn,~page>div.newhibox,?~page>div.newhibox,~page>div.sortbox,"
            + "~page>div.crlbox,~page>div.ddqfbox,?~footbox,#xzhblock,div.fade"},
        {"MentalTest", null, "header,nav"},
        {"News", null, "~page>div.headerbox,~page>div.news-detail>div.title>p,"
            + "~page>div.news-detail>div.text>p.text-tip,~page>div.news-detail>div.gzgzh-btn,"
            + "?~page>div.newhibox,~page>div.sortbox,~page>div.crlbox,~page>div.ddqfbox,?~footbox,~fade,"
            + "~pop-guanzhu,#xzhblock"},
        {"TodayLucky", "今日运势", "~yunshibox>div.headerbox,"
            + "~yunshibox>div.ysbox>div.ysbox_tp>div.introdiv>div.intro_tp>div.xzxzbox>p.set,"
            + "~yunshibox>div.ysbox>div.ysbox_tp>div.introdiv>div.divsj>ul,~yunshibox>div.ysbox>div.qifu_box,"
            + "~crlbox,?~newhibox,~ddqfbox,?~footbox,#xzhblock,div.fade"},
        {"StarPair.Article", null, "~bluebox>div.headerbox,~jcbox,?~newhibox,~sortbox,~crlbox,~ddqfbox,"
            + "?~footbox,#xzhblock,div.fade"},
        {"StarPair.Pair", null, "#coverbox>div.bluebox>div.headerbox,#dlyy,~pdjgbox>div.gzgzh-btn,#dashang,"
            + "~hsbg,~jcbox,~sortbox,~crlbox,?~newhibox,~ddqfbox,?~footbox,~pop-guanzhu,#xzhblock"},
    };

    /**
     * Both values lie outside any section index: with ALL, page skips no section, and with
     * NO_PAGE, load registers no page, so the server answers 404.
     */
    private static final int ALL = -1;
    private static final int NO_PAGE = -2;

    /**
     * Pages keyed by request path; the map is concurrent because the server reads it on its own
     * thread while tests add pages.
     */
    private final Map<String, String> pages = new ConcurrentHashMap<>();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which load reads back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String html = pages.get(exchange.getRequestURI().getPath());
            // Unknown paths get a 404 with a short body, which is how NO_PAGE provokes the error
            // toast.
            byte[] body = (html == null ? "gone" : html).getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(html == null ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Delay 0 closes the server at once so each test starts on a new one.
        server.stop(0);
    }

    @Test
    public void eachScreenShowsItsPageWithoutItsSections() throws Exception {
        for (String[] screen : SCREENS) {
            // For MentalTest this also shows that it loads the "Url" it is given.
            String data = load(screen, ALL);
            assertTrue(screen[0], data.contains("KEEP"));
            assertFalse(screen[0], data.contains("XCUT"));
        }
    }

    @Test
    public void eachMissingSectionIsSkippedAndAMissingPageShowsAnError() throws Exception {
        for (String[] screen : SCREENS) {
            // Each run leaves out one section, optional ones included, and the screen must still
            // remove every other section without losing the kept content.
            for (int drop = 0; drop < screen[2].split(",").length; drop++) {
                String data = load(screen, drop);
                assertFalse(screen[0] + drop, data.contains("XCUT"));
                // With its trailing paragraph absent, Article takes the KEEP paragraph as the trailer.
                boolean onlyParagraph = screen[0].equals("Article") && drop == 3;
                assertTrue(screen[0] + drop, data.contains(onlyParagraph ? "public_ad_content" : "KEEP"));
            }
            // With no page served, the screen must load empty data and report the failure by
            // toast.
            assertEquals(screen[0], "", load(screen, NO_PAGE));
            assertEquals(screen[0], "数据获取失败", lastToast());
        }
    }

    @Test
    public void starPairOverlayGoesAfterAnOrdinaryLinkButWaitsForTheTrimmedPairPage() {
        // The fixed start page is not fetched: its task never runs.
        ShadowPausedAsyncTask.overrideExecutor(command -> { });
        StarPairWebActivity activity = start(StarPairWebActivity.class);
        WebView web = activity.findViewById(R.id.web_news);
        View overlay = activity.findViewById(R.id.fl_progress);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        WebViewClient client = shadowOf(web).getWebViewClient();
        chrome.onProgressChanged(web, 100);
        client.onPageFinished(web, "about:blank");
        assertEquals(View.GONE, overlay.getVisibility());
        chrome.onProgressChanged(web, 40);
        chrome.onProgressChanged(web, 100);
        client.onPageFinished(web, "https://m.1212.com/pair/baiyang_jinniu.html");
        // A pair page finishing shows the overlay even though progress already reached 100; the
        // next progress report of 100, standing for the trimmed page, hides it.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        chrome.onProgressChanged(web, 100);
        assertEquals(View.GONE, overlay.getVisibility());
        chrome.onProgressChanged(web, 40);
        chrome.onProgressChanged(web, 100);
        // An ordinary page finishing after full progress leaves the overlay hidden.
        client.onPageFinished(web, "https://m.1212.com/news/1.html");
        assertEquals(View.GONE, overlay.getVisibility());
    }

    /** Serves the page less section drop (or as ALL, NO_PAGE say), opens it, returns the HTML loaded. */
    private String load(String[] screen, int drop) throws Exception {
        // The path combines the screen name and drop, e.g. /Article3, or /News-1 for ALL, so each
        // load gets its own page.
        String path = "/" + screen[0] + drop;
        if (drop != NO_PAGE) {
            pages.put(path, page(screen, drop));
        }
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        WebView web;
        if (screen[0].startsWith("StarPair")) {
            // Its onCreate would fetch a fixed outside address: run its own tasks on an un-created instance.
            StarPairWebActivity activity = Robolectric.buildActivity(StarPairWebActivity.class).get();
            web = new WebView(activity);
            if (screen[0].endsWith("Pair")) {
                activity.new PairInternalTask(web).execute(url);
            } else {
                activity.new ArticleTask(web).execute(url);
            }
        } else {
            Class<? extends Activity> cls =
                    Class.forName(getClass().getPackage().getName() + "." + screen[0] + "WebActivity")
                            .asSubclass(Activity.class);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("Url", url);
            // Screens with a fixed title ignore the extra; the others get a made-up title such as
            // TArticle, which must appear in tv_title.
            String title = screen[1] == null ? "T" + screen[0] : screen[1];
            if (screen[1] == null) {
                intent.putExtra("Title", title);
            }
            Activity activity = start(cls, intent);
            assertEquals(title, ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
            web = activity.findViewById(R.id.web_news);
        }
        // Polls up to 200 times, 50 ms apart (about 10 seconds), running settle each round so the
        // fetch's result can be delivered.
        for (int i = 0; i < 200 && shadowOf(web).getLastLoadDataWithBaseURL() == null; i++) {
            settle();
            Thread.sleep(50);
        }
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(web).getLastLoadDataWithBaseURL();
        assertNotNull(screen[0] + " loaded nothing", loaded);
        return loaded.data;
    }

    /** The KEEP content, then each section as its own chain of elements from body down, holding XCUT. */
    private static String page(String[] screen, int drop) {
        StringBuilder html = new StringBuilder("<html><body>");
        // ArticleWebActivity also drops the first span of the content paragraph left last.
        html.append(screen[0].equals("Article")
                ? "<div class=public_article_details><div class=public_ad_content><p>KEEP<span>XCUT</span></p>"
                        + "</div></div>"
                : "<p>KEEP</p>");
        // Sections keep their SCREENS order, so drop is an index into this split.
        String[] sections = screen[2].split(",");
        for (int i = 0; i < sections.length; i++) {
            if (i == drop) {
                continue;
            }
            StringBuilder end = new StringBuilder();
            // For example, ~jcbox yields the parts #contentall and div.jcbox, written as <div
            // id=contentall><div class='jcbox'>.
            for (String part : sections[i].replace("?", "").replace("~", "#contentall>div.").split(">")) {
                // Splits at the first dot only: div.news-detail.mh-detail gives tag div and
                // classes news-detail.mh-detail, whose dots become spaces below.
                String[] bits = part.split("\\.", 2);
                boolean id = bits[0].startsWith("#");
                // An id selector has no tag, so it becomes a div with that id; #coverbox gives
                // <div id=coverbox>.
                String tag = id ? "div" : bits[0];
                html.append('<').append(tag).append(id ? " id=" + bits[0].substring(1) : "")
                        .append(bits.length > 1 ? " class='" + bits[1].replace('.', ' ') + "'" : "").append('>');
                // Closing tags are prepended so they close in reverse order of opening.
                end.insert(0, "</" + tag + ">");
            }
            // XCUT sits in the innermost element, so removing any level of the chain removes it.
            html.append("XCUT").append(end);
        }
        return html.append("</body></html>").toString();
    }
}
