/*
 * Shows a pairing-analysis page. The activity reads a URL from its intent, downloads the HTML on a
 * background thread with Jsoup, and removes a fixed list of page sections. It then loads the
 * trimmed HTML into a WebView. A progress overlay covers the view until the WebView reports full
 * load progress. Link navigation inside the page is blocked, so only the fetched content is ever
 * shown.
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
import com.github.ybq.android.spinkit.SpinKitView;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * 最佳配对
 */

public class BestPairWebActivity extends AppCompatActivity {
    private String url;
    private TextView tvTitle;
    private WebView webNews;
    private SpinKitView kitView;
    private FrameLayout flProgress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This reuses the cartoon screen's layout, which must provide iv_back, tv_title, web_news,
        // spin_kit and fl_progress.
        setContentView(R.layout.activity_conscartoonweb);
        // Url is the only extra read, and it must be present. Without it the fetch fails and the
        // page stays blank with an error toast.
        url = getIntent().getStringExtra("Url");
        initView();
    }

    private void initView() {
        //返回
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvTitle = findViewById(R.id.tv_title);
        // The heading is a fixed string rather than an intent extra, so this is the only text the
        // activity shows outside the page.
        tvTitle.setText("最佳配对星座分析");
        webNews = findViewById(R.id.web_news);

        configureWebView(webNews);

        kitView = findViewById(R.id.spin_kit);
        flProgress = findViewById(R.id.fl_progress);

        // The overlay is shown before the fetch starts so that the empty WebView stays covered
        // while the background download runs and before any load progress arrives.
        flProgress.setVisibility(View.VISIBLE);

        webNews.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {


                // Returning true cancels every navigation the page starts, so tapping a link
                // leaves the current content in place.
                return true;
            }
        });

        webNews.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                // i is the load percentage from 0 to 100. For example, 40 keeps the overlay
                // visible and 100 hides it.
                if (i < 100) {
                    flProgress.setVisibility(View.VISIBLE);
                } else {
                    flProgress.setVisibility(View.GONE);
                }
            }
        });
        // A new task is made on each call because an AsyncTask can run only once. The fetch runs
        // off the main thread, and onPostExecute returns to it to update the WebView.
        BestPairTask bestPairTask = new BestPairTask(webNews);
        bestPairTask.execute(url);
    }

    private void configureWebView(WebView webView) {

        // These settings are applied before any content is loaded, so they take effect for the
        // trimmed page.
        WebSettings settings = webView.getSettings();
        //设置是否启用js脚本。如果访问的页面需要使用js那么就一定要设置开启。
        settings.setJavaScriptEnabled(true);
        //支持viewport，自适应屏幕
        settings.setUseWideViewPort(true);
        //缩放至屏幕大小
        settings.setLoadWithOverviewMode(true);
        //设置手势缩放
        settings.setSupportZoom(true);
        //设置放大缩小功能
        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays enabled, but the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);
        //设置缓存方式：LOAD_NO_CACHE，不使用缓存，只从网络加载。
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置是否可以访问本地文件，默认可以
        settings.setAllowFileAccess(true);
        //如果此设置为true，则 WebView 将支持通过 JavaScript 打开新窗口。
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //加载网络图片。
        settings.setLoadsImagesAutomatically(true);
        //设置默认字体编码
        settings.setDefaultTextEncodingName("utf-8");
        //设置DOM存储
        settings.setDomStorageEnabled(true);
        //数据库，启用或禁用文本数据库 API
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
    }

    /**
     * The task keeps the WebView it fills and the parsed document between the background step and
     * the main-thread step.
     */
    public class BestPairTask extends AsyncTask<String, Void, String> {
        private WebView webView;
        private Document doc;

        public BestPairTask(WebView webView) {
            this.webView = webView;
        }

        @Override
        protected String doInBackground(String... params) {
            // Only the first argument is used, and it is the URL passed to execute.
            String url = params[0];
            String body = "";
            try {
                // This blocking download runs on the background thread. An IOException from it
                // skips every removal below and leaves body empty.
                doc = Jsoup.connect(url).get();
                // eq(0) keeps only the first match and is empty when a section is missing, so
                // that section is skipped, as newhibox and footbox are when removed as sets.
                Elements coverbox = doc.select("#coverbox").eq(0);
                coverbox.remove();
                Elements dlyy = doc.select("#dlyy").eq(0);
                dlyy.remove();
                // Only the button inside pdjgbox is removed, and the box itself stays.
                Elements pdjg_box = doc.select("#contentall > div.pdjgbox > div.gzgzh-btn").eq(0);
                pdjg_box.remove();
                Elements hsbg = doc.select("#contentall > div.hsbg").eq(0);
                hsbg.remove();
                Elements jcbox = doc.select("#contentall > div.jcbox").eq(0);
                jcbox.remove();
                Elements sortbox = doc.select("#contentall > div.sortbox").eq(0);
                sortbox.remove();
                Elements crlbox = doc.select("#contentall > div.crlbox").eq(0);
                crlbox.remove();
                // Without eq(0), every matching newhibox is removed, not just the first.
                Elements newhibox = doc.select("#contentall > div.newhibox");
                newhibox.remove();
                Elements ddqfbox = doc.select("#contentall > div.ddqfbox").eq(0);
                ddqfbox.remove();
                Elements footbox = doc.select("#contentall > div.footbox");
                footbox.remove();
                Elements pop_guanzhu = doc.select("#contentall > div.pop-guanzhu").eq(0);
                pop_guanzhu.remove();
                Elements xzhblock = doc.select("#xzhblock").eq(0);
                xzhblock.remove();
                // Set only once all removals are done.
                body = doc.toString();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Returning from finally discards any exception above and yields the empty body,
                // which onPostExecute reports.
                return body;
            }

        }

        @Override
        protected void onPostExecute(String body) {

            if (body.isEmpty()) {
                ToastUtils.showError("数据获取失败", BestPairWebActivity.this);
            }
            // The WebView is loaded even when body is empty, so a failed fetch shows a blank page
            // under the toast. The base URL lets relative paths in the HTML resolve against the
            // source site.
            webView.loadDataWithBaseURL("https://m.1212.com", body, "text/html", "utf-8", null);
        }
    }
}
