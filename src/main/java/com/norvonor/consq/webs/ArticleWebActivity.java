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
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 文章
 */

public class ArticleWebActivity extends AppCompatActivity {
    private String url;
    private String title;
    private TextView tvTitle;
    private WebView webNews;
    private SpinKitView kitView;
    private FrameLayout flProgress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articleweb);
        title = getIntent().getStringExtra("Title");
        // Url must be present. It goes straight to Jsoup, and a null or empty value ends in a
        // blank page with an error toast.
        url = getIntent().getStringExtra("Url");
        System.out.println("url"+"----"+url);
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
        flProgress.setVisibility(View.VISIBLE);
        // Returning true stops every link tap in the page, so the WebView only ever shows the
        // trimmed article.
        webNews.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {


                return true;
            }
        });

        // The progress overlay made visible above stays up until progress reaches 100.
        webNews.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                if (i < 100) {
                    flProgress.setVisibility(View.VISIBLE);
                } else {
                    flProgress.setVisibility(View.GONE);
                }
            }
        });
        // The WebView never loads the URL itself. The page is fetched and trimmed in the
        // background and handed over as HTML.
        ArticleTask articleTask = new ArticleTask(webNews);
        articleTask.execute(url);
    }

    private void configureWebView(WebView webView) {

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
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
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

    public class ArticleTask extends AsyncTask<String, Void, String> {
        private WebView webView;
        private Document doc;

        public ArticleTask(WebView webView) {
            this.webView = webView;
        }

        @Override
        protected String doInBackground(String... params) {
            // Only the first URL is used.
            String url = params[0];
            String body = "";
            try {
                doc = Jsoup.connect(url).get();
                //body>header
                Elements header = doc.select("body > header").eq(0);
                // eq(0) is empty and last() is null when a selector matches nothing, so a missing
                // section is skipped. Removing an Elements set does nothing when it is empty.
                header.remove();
                //body > div.public_route
                Elements route = doc.select("body > div.public_route").eq(0);
                route.remove();
                //body > div.public_article_details > div.public_ad_title > p:last-child
                Element titleLast = doc.select("body > div.public_article_details > div.public_ad_title > p").last();
                if (titleLast != null) {
                    titleLast.remove();
                }
                //body > div.public_article_details > div.public_ad_content > p:last-child
                Element contentLast = doc.select("body > div.public_article_details > div.public_ad_content > p").last();
                if (contentLast != null) {
                    contentLast.remove();
                }
                //body > div.public_page
                Elements public_page = doc.select("body > div.public_page");
                // Optional section: it is removed only when present, so its absence does not blank
                // the page.
                if (public_page != null && public_page.size() > 0) {

                    public_page.remove();
                }
                //body > div.public_prev_next
                Elements public_prev_next = doc.select("body > div.public_prev_next").eq(0);
                public_prev_next.remove();
                //body > div.public_block_title
                Elements public_block_title = doc.select("body > div.public_block_title");
                if (public_block_title != null && public_block_title.size() > 0) {

                    public_block_title.remove();
                }
                //body > div.public_article_details > div.public_ad_content > p:last-child > span
                Element lastParagraph = doc.select("body > div.public_article_details > div.public_ad_content > p").last();
                Elements public_article_details = lastParagraph == null ? new Elements() : lastParagraph.select("p>span");
                // The content's last paragraph was already removed above, so this last() is the
                // paragraph that was second-to-last, if any. Only its first span is dropped.
                if (public_article_details.size() > 0) {
                    Element span = public_article_details.get(0);
                    span.remove();
                }
                //body>div.public_ipager
                Elements public_ipager = doc.select("body > div.public_ipager");
                if (public_ipager.size() > 0) {
                    Element span = public_ipager.get(0);
                    span.remove();
                }
                //body > div.public_ffsm_list
                Elements public_ffsm_list = doc.select("body > div.public_ffsm_list").eq(0);
                public_ffsm_list.remove();
                //body > div.comm_once_ul
                Elements comm_once_ul = doc.select("body > div.comm_once_ul").eq(0);
                comm_once_ul.remove();
                // Only scripts that are direct children of body are removed. Scripts elsewhere
                // stay and run, since JavaScript is enabled.
                Elements script = doc.select("body > script");
                if (script != null && script.size() > 0) {
                    script.remove();
                }
                Elements public_graphic_list = doc.select("body > div.public_graphic_list");
                if (public_graphic_list != null && public_graphic_list.size() > 0) {
                    public_graphic_list.remove();
                }
                Elements public_bottom_more = doc.select("body > a.public_bottom_more").eq(0);
                public_bottom_more.remove();
                Elements public_footer = doc.select("body > footer.public_footer").eq(0);
                public_footer.remove();
                Elements public_title_list = doc.select("body > div.public_title_list");
                public_title_list.remove();
                // body is set only after every removal, so a partly trimmed page is never shown.
                body = doc.toString();
                System.out.println("body" + "-----------------------------------");
                System.out.println(body);
                System.out.println("--------------------------------------" + "body");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {

                // Returning from finally discards any exception thrown above, including
                // IllegalArgumentException, and yields the empty body, which onPostExecute reports.
                return body;
            }

        }

        @Override
        protected void onPostExecute(String body) {

            // The base URL lets relative image and link paths in the trimmed HTML resolve against
            // the source site. An empty body means the fetch failed.
            if (body.isEmpty()) {
                ToastUtils.showError("数据获取失败", ArticleWebActivity.this);
            }
            webView.loadDataWithBaseURL("https://3g.d1xz.net", body, "text/html", "utf-8", null);
        }
    }
}
