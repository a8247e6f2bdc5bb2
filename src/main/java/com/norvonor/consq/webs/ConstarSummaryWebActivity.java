/*
 * Displays a trimmed copy of the page named by the "Url" intent extra under a fixed title.
 * onCreate reads the extra and calls initView, which sets up the back button, WebView settings,
 * clients and loading overlay, then starts ConstarSummaryTask. The task downloads and parses the
 * page with Jsoup on a background thread and deletes a fixed list of blocks by CSS selector.
 * onPostExecute then loads the serialized HTML into the WebView on the UI thread, using the page's
 * final address as base. The overlay stays up until the WebView reports progress 100.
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

public class ConstarSummaryWebActivity extends AppCompatActivity {

    private TextView tvTitle;
    private String title;
    private String url;
    private FrameLayout flProgress;
    private SpinKitView kitView;
    private WebView webNews;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conscartoonweb);
        // This is null when the extra is absent. Jsoup then throws inside the task, the catch
        // keeps html empty, and the WebView shows a blank page with an error toast.
        url = getIntent().getStringExtra("Url");
        System.out.println("url------"+url);
        initView();
    }

    /**
     * Must run after setContentView, because each findViewById here looks up views in that layout.
     * The task starts last so that the clients and overlay are ready before any HTML reaches the
     * WebView.
     */
    private void initView() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConstarSummaryWebActivity.this.finish();
            }
        });

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("星座详解");
        webNews = (WebView) findViewById(R.id.web_news);
        configureWebView(webNews);
        kitView = (SpinKitView) findViewById(R.id.spin_kit);
        flProgress = (FrameLayout) findViewById(R.id.fl_progress);
        // The overlay is shown before the fetch begins, so it covers the blank WebView during the
        // Jsoup download as well as during rendering.
        flProgress.setVisibility(View.VISIBLE);

        webNews.setWebViewClient(new WebViewClient(){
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
                if(newProgress < 100){
                    flProgress.setVisibility(View.VISIBLE);
                }else{
                    flProgress.setVisibility(View.GONE);
                }
            }
        });
        new ConstarSummaryTask(webNews).execute(url);
    }

    /**
     * Applied before any content loads. JavaScript and DOM storage are on so page scripts run,
     * wide viewport with overview mode fits the page to the screen width, zoom uses pinch without
     * buttons, and LOAD_NO_CACHE makes each load go to the network.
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
     * Inner class so onPostExecute can pass the activity to ToastUtils. An AsyncTask runs once, so
     * each load needs a new instance.
     */
    public class ConstarSummaryTask extends AsyncTask<String, Void, String> {
        private WebView webView;
        private Document doc;
        /**
         * The document's address after redirects, written in the background and read in
         * onPostExecute. It stays null when the fetch fails.
         */
        private String location;
        public ConstarSummaryTask(WebView webView) {
            this.webView = webView;
        }

        @Override
        protected String doInBackground(String... params) {
            String url = params[0];
            String html = "";
            try {
                doc = Jsoup.connect(url).get();
                // Read before the removals, so relative links and images in the trimmed HTML
                // resolve against where the page actually came from.
                location = doc.location();
                // eq(0) keeps only the first match and is empty when its selector matches
                // nothing, so a missing element is skipped.
                doc.select("#contentall > div.page > div.headerbox").eq(0).remove();
                doc.select("#contentall > div.page > div.news-detail > div.title > p").eq(0).remove();
                doc.select("#contentall > div.page > div.news-detail > div.gzgzh-btn").eq(0).remove();
                doc.select("#contentall > div.page > div.newhibox").eq(0).remove();
                doc.select("#contentall > div.page > div.sortbox").eq(0).remove();
                doc.select("#contentall > div.page > div.crlbox").eq(0).remove();
                // Unlike the eq(0).remove() above, this removes every remaining match and does
                // nothing when none are left.
                doc.select("#contentall > div.page > div.newhibox").remove();
                doc.select("#contentall > div.page > div.ddqfbox").eq(0).remove();
                doc.select("#contentall > div.footbox").remove();
                doc.select("#xzhblock").eq(0).remove();
                doc.select("body > div.fade").eq(0).remove();
                // Reached only if every step above succeeded. Otherwise html keeps its empty
                // value.
                html = doc.toString();
            } catch (IOException e) {
                e.printStackTrace();
            }catch (Throwable throwable){

            }
            return html;
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty string is the only failure signal, because both catch blocks leave html
            // unchanged.
            if (result.isEmpty()) {
                ToastUtils.showError("数据获取失败", ConstarSummaryWebActivity.this);
            }
            // Runs on failure too, so an empty result replaces the WebView content.
            webView.loadDataWithBaseURL(location,result,"text/html" , "utf-8", null);
        }
    }
}
