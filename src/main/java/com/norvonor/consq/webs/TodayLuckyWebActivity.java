/*
 * Shows a remote fortune page in a WebView after trimming parts of it. onCreate reads the page
 * address from the launching intent. initView then wires up the back button, title, progress
 * overlay and WebView, and starts TodayLuckyTask with that address. The task downloads and parses
 * the page with Jsoup on a worker thread and removes unwanted blocks by CSS selector. It then
 * hands the resulting HTML to the WebView on the main thread, where the progress overlay stays up
 * until the WebView reports full load progress.
 */
package com.norvonor.consq.webs;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvonor.consq.R;
import com.norvonor.consq.utils.ToastUtils;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class TodayLuckyWebActivity extends AppCompatActivity {
    private String url;

    private TextView tvTitle;
    private WebView webNews;
    private FrameLayout flProgress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todayluckyweb);

        // Reads the "Url" extra; if the intent lacks it, this is null, and the task's catch-all
        // turns that into an empty page.
        url = getIntent().getStringExtra("Url");
        System.out.println("todayUrl----"+url);

        initView();
    }

    private void initView() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("今日运势");

        flProgress = (FrameLayout) findViewById(R.id.fl_progress);
        webNews = (WebView) findViewById(R.id.web_news);
        configureWebView(webNews);

        // The overlay is shown before the task starts, so it also covers the wait for the network
        // fetch; only the chrome client's progress callback hides it.
        flProgress.setVisibility(View.VISIBLE);


        webNews.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });

        webNews.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any progress below 100 keeps the overlay up; at 100 it is taken out of the
                // layout with GONE.
                if (newProgress < 100){
                    flProgress.setVisibility(View.VISIBLE);
                } else {
                    flProgress.setVisibility(View.GONE);
                }
            }
        });

        // execute runs doInBackground on a worker thread and then onPostExecute on the main
        // thread; an AsyncTask instance can be executed only once.
        new TodayLuckyTask(webNews).execute(url);
    }

    /**
     * Wide viewport plus overview mode scale the page to the screen width. Pinch zoom works while
     * the on-screen zoom buttons stay hidden. LOAD_NO_CACHE makes each visit fetch fresh content
     * instead of reusing a cached copy.
     */
    private void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
    }

    /**
     * Takes the page address as its single parameter and yields the trimmed HTML, or an empty
     * string on failure.
     */
    public class TodayLuckyTask extends AsyncTask<String, Void, String> {

        private Document doc;
        private WebView webView;


        public TodayLuckyTask(WebView webView){
            this.webView = webView;
        }


        @Override
        protected String doInBackground(String... strings) {
            String url = strings[0];
            try {
                // Any failure, including a null or malformed url, ends in the empty-string return,
                // so the WebView shows a blank page with an error toast.
                try {
                    Document doc = Jsoup.connect(url).get();

                    // Strip the page's header, ads and footer before showing it
                    doc.select("#contentall > div.yunshibox > div.headerbox").eq(0).remove();
                    // Each eq(0).remove() removes the first match only; with no match it does
                    // nothing.
                    doc.select("#contentall > div.yunshibox > div.ysbox > div.ysbox_tp > div.introdiv > div.intro_tp > div.xzxzbox>p.set").eq(0).remove();
                    doc.select("#contentall > div.yunshibox > div.ysbox > div.ysbox_tp > div.introdiv > div.divsj > ul").eq(0).remove();
                    doc.select("#contentall > div.yunshibox > div.ysbox > div.qifu_box").eq(0).remove();
                    doc.select("#contentall > div.crlbox").eq(0).remove();
                    // Calling remove() on the whole selection removes every match, unlike the
                    // eq(0) lines.
                    doc.select("#contentall > div.newhibox").remove();
                    doc.select("#contentall > div.ddqfbox").eq(0).remove();
                    doc.select("#contentall > div.footbox").remove();
                    doc.select("#xzhblock").eq(0).remove();
                    doc.select("body > div.fade").eq(0).remove();

                    // Serialises the whole edited document, head and scripts included, back to
                    // HTML for the WebView.
                    return doc.toString();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Throwable e) {
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty string is the task's failure signal; it is still loaded below, which leaves
            // the WebView blank.
            if (result.isEmpty()) {
                ToastUtils.showError("数据获取失败", TodayLuckyWebActivity.this);
            }
            // The base URL lets relative links, images and stylesheets in the fetched HTML resolve
            // against the site's host; without it those relative paths would have no host to
            // resolve against.
            webView.loadDataWithBaseURL("https://m.1212.com", result, "text/html", "utf-8", null);
        }
    }
}
