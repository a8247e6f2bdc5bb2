/*
 * Shows one horoscope-cartoon page. The activity reads a title and URL from its intent, downloads
 * the page with Jsoup on a background thread, and strips the header, navigation buttons and
 * recommendation block. It then loads the trimmed HTML into a WebView set to a single-column
 * layout. A progress overlay hides the view until loading reaches 100%. In-page link navigation is
 * blocked, and resources with certificate errors are refused.
 */
package com.norvonor.consq.webs;

import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.SslErrorHandler;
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
 * 星座漫画
 */

public class ConsCartoonWebActivity extends AppCompatActivity {
    private String url;
    private String title;
    private TextView tvTitle;
    private WebView webNews;
    private SpinKitView kitView;
    private FrameLayout flProgress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conscartoonweb);
        // The title comes from the intent and is shown unchanged in the header bar.
        title = getIntent().getStringExtra("Title");
        // Url must be present. A null value makes the background fetch fail, and the page stays
        // blank with an error toast.
        url = getIntent().getStringExtra("Url");
        // This prints the requested URL to standard output for tracing.
        System.out.println("url" + "-----" + url);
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
        tvTitle.setText(title);
        webNews = findViewById(R.id.web_news);

        configureWebView(webNews);

        kitView = findViewById(R.id.spin_kit);
        flProgress = findViewById(R.id.fl_progress);

        // The overlay is shown before the fetch starts so the empty WebView is hidden while the
        // download runs.
        flProgress.setVisibility(View.VISIBLE);

        webNews.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Returning true cancels navigation from links in the page, so the trimmed content
                // stays on screen.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                //证书无效时拒绝加载
                sslErrorHandler.cancel();
            }
        });

        webNews.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                // i is the load percentage from 0 to 100. For example, 60 keeps the overlay
                // visible and 100 hides it.
                if (i < 100) {
                    flProgress.setVisibility(View.VISIBLE);
                } else {
                    flProgress.setVisibility(View.GONE);
                }
            }
        });
        // This ArticleTask is this activity's own inner class. It is made fresh each time because
        // an AsyncTask can be executed only once.
        ArticleTask articleTask = new ArticleTask(webNews);
        articleTask.execute(url);
    }

    private void configureWebView(WebView webView) {

        // All settings are applied before any HTML is loaded. The single-column layout below
        // changes how the page is laid out in the narrow view.
        WebSettings settings = webView.getSettings();
        //设置是否启用js脚本。如果访问的页面需要使用js那么就一定要设置开启。
        settings.setJavaScriptEnabled(true);
        //支持viewport，自适应屏幕
        settings.setUseWideViewPort(true);
        //缩放至屏幕大小
        settings.setLoadWithOverviewMode(true);
        //设置排版
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置手势缩放
        settings.setSupportZoom(true);
        //设置放大缩小功能
        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays on, but the on-screen zoom buttons are hidden.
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
     * The task holds the target WebView and the parsed document between the background step and
     * the main-thread step.
     */
    public class ArticleTask extends AsyncTask<String, Void, String> {
        private WebView webView;
        private Document doc;

        public ArticleTask(WebView webView) {
            this.webView = webView;
        }

        @Override
        protected String doInBackground(String... params) {
            // Only the first argument is read, and it is the URL given to execute.
            String url = params[0];
            String body = "";
            try {
                // This blocking download runs off the main thread. If it throws IOException, no
                // removal runs and body stays empty.
                doc = Jsoup.connect(url).get();
                //顶部栏
                Elements header = doc.select("#contentall > div.page > div.headerbox").eq(0);
                // eq(0) is empty when a section is missing, so that section is skipped.
                header.remove();
                // Each of these selectors starts at the news-detail block, so a change in the page
                // structure makes that selector match nothing and leaves its section in place.
                Elements coder = doc.select("#contentall > div.page.page-news > div.news-detail.mh-detail > div.coder").eq(0);
                coder.remove();
                // The previous and next buttons are removed separately, and each removal drops
                // only its first match.
                Elements btnbox_prev = doc.select("#contentall > div.page.page-news > div.news-detail.mh-detail > div.mhxqbox > div.btnbox.prev").eq(0);
                btnbox_prev.remove();
                Elements btnbox_next = doc.select("#contentall > div.page.page-news > div.news-detail.mh-detail > div.mhxqbox > div.btnbox.next").eq(0);
                btnbox_next.remove();
                Elements cnxhbox = doc.select("#contentall > div.page.page-news > div.white.cnxhbox").eq(0);
                cnxhbox.remove();

                // Set only after every removal is done.
                body = doc.toString();
                // The full trimmed HTML is printed to standard output between marker lines for
                // tracing.
                System.out.println("body" + "-----------------------------------");
                System.out.println(body);
                System.out.println("--------------------------------------" + "body");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {

                // Returning from finally discards any exception thrown above, so failures yield
                // the empty body, which onPostExecute reports.
                return body;
            }

        }

        @Override
        protected void onPostExecute(String body) {

            // Relative image paths in the trimmed HTML resolve against this base URL. An empty
            // body means the fetch failed.
            if (body.isEmpty()) {
                ToastUtils.showError("数据获取失败", ConsCartoonWebActivity.this);
            }
            // The WebView is loaded even when body is empty, which leaves a blank page under the
            // error toast.
            webView.loadDataWithBaseURL("https://m.1212.com", body, "text/html", "utf-8", null);
        }
    }
}
