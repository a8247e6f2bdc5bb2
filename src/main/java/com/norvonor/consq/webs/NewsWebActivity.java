/*
 * Shows a trimmed copy of the page from the "Url" extra, titled with the "Title" extra. onCreate
 * reads both extras and calls initView, which configures the WebView and its clients, shows the
 * loading overlay and starts NewsTask. The task fetches the page with Jsoup in the background,
 * records its final address and removes a fixed list of blocks by CSS selector. onPostExecute
 * loads the serialized HTML with that address as base. Link taps are consumed, so only this one
 * page is ever shown, and the overlay hides once progress reaches 100.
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

public class NewsWebActivity extends AppCompatActivity {

    private TextView tvTitle;
    private String title;
    private String url;
    private FrameLayout flProgress;
    private SpinKitView kitView;
    private WebView webNews;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsweb);
        // Null when the extra is absent, and setText then leaves the title empty.
        title = getIntent().getStringExtra("Title");
        // This is null when the extra is absent. Jsoup then throws in the task, the catch leaves
        // html empty, and the view stays blank with an error toast.
        url = getIntent().getStringExtra("Url");

        System.out.println("NewsWeburl----"+url);
        initView();
    }

    /**
     * Must run after setContentView, because each lookup here depends on that layout. The task
     * starts last so the clients are in place before HTML arrives.
     */
    private void initView() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsWebActivity.this.finish();
            }
        });

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);
        webNews = (WebView) findViewById(R.id.web_news);
        // Applied before any load, so the first page already runs with these settings.
        configureWebView(webNews);
        kitView = (SpinKitView) findViewById(R.id.spin_kit);
        flProgress = (FrameLayout) findViewById(R.id.fl_progress);
        // Shown before the fetch, so the overlay also covers the Jsoup download, which the
        // WebView's progress does not track.
        flProgress.setVisibility(View.VISIBLE);

        webNews.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true marks every navigation as handled without loading it, so links in
                // the trimmed page do nothing.
                return true;
            }
        });
        webNews.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Below 100 the overlay is shown and at 100 it is hidden. A reload therefore
                // brings it back.
                if(newProgress < 100){
                    flProgress.setVisibility(View.VISIBLE);
                }else{
                    flProgress.setVisibility(View.GONE);
                }
            }
        });
        new NewsTask(webNews).execute(url);
    }

    /**
     * JavaScript and DOM storage let page scripts run, wide viewport with overview mode fits the
     * page to the screen, pinch zoom has no buttons, and LOAD_NO_CACHE makes each load go to the
     * network.
     */
    private void configureWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
    }

    /**
     * Inner class so onPostExecute can reach the activity for the toast. An AsyncTask runs only
     * once, so each load needs a new instance.
     */
    public class NewsTask extends AsyncTask<String, Void, String> {
        private WebView webView;
        private Document doc;
        /**
         * Written in doInBackground and read in onPostExecute. It remains null if the fetch fails
         * before it is read.
         */
        private String location;
        public NewsTask(WebView webView) {
            this.webView = webView;
        }

        @Override
        protected String doInBackground(String... params) {
            String url = params[0];
            String html = "";
            try {
                doc = Jsoup.connect(url).get();
                // Taken before editing, so relative links in the trimmed HTML resolve against the
                // page's real address after redirects.
                location = doc.location();
                // eq(0) keeps only the first match and is empty when nothing matches, so a missing
                // element is skipped.
                doc.select("#contentall > div.page > div.headerbox").eq(0).remove();
                doc.select("#contentall > div.page > div.news-detail > div.title > p").eq(0).remove();
                doc.select("#contentall > div.page > div.news-detail > div.text > p.text-tip").eq(0).remove();
                doc.select("#contentall > div.page > div.news-detail > div.gzgzh-btn").eq(0).remove();
                // Without eq(0), this removes every match and is a no-op when there are none.
                doc.select("#contentall > div.page > div.newhibox").remove();
                doc.select("#contentall > div.page > div.sortbox").eq(0).remove();
                doc.select("#contentall > div.page > div.crlbox").eq(0).remove();
                doc.select("#contentall > div.page > div.ddqfbox").eq(0).remove();
                // No eq(0) here either, so every footbox directly under #contentall is removed.
                doc.select("#contentall > div.footbox").remove();
                doc.select("#contentall > div.fade").eq(0).remove();
                doc.select("#contentall > div.pop-guanzhu").eq(0).remove();
                doc.select("#xzhblock").eq(0).remove();
                // Reached only when the fetch and all removals succeeded. Otherwise html stays
                // empty.
                html = doc.toString();
            } catch (IOException e) {
                e.printStackTrace();
            }catch (Throwable throwable){

            }
            return html;
        }

        @Override
        protected void onPostExecute(String result) {
            // Empty means failure, because both catches leave html at its initial value.
            if (result.isEmpty()) {
                ToastUtils.showError("数据获取失败", NewsWebActivity.this);
            }
            // Runs on failure too, with location still null and an empty page replacing the
            // current content.
            webView.loadDataWithBaseURL(location,result,"text/html" , "utf-8", null);
        }
    }
}
