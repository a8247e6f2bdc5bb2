/*
 * onCreate reads the intent extras, and initView sets up the back button, title, WebView settings
 * and clients, then runs ArticleTask. The task fetches and parses the page with Jsoup off the UI
 * thread and strips two top-level blocks. onPostExecute loads the result into the WebView against
 * a fixed base URL and shows an error toast when nothing was produced. A loading overlay covers
 * the view until the WebView reports progress 100.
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

/**
 * Shows the page from the "Url" extra with its header and nav removed. The title comes from the
 * "Title" extra.
 */
public class MentalTestWebActivity extends AppCompatActivity {

    private String title;
    private String url;
    private FrameLayout flProgress;
    private SpinKitView kitView;
    private WebView webNews;
    private TextView tvTitle;
    public static final int BODY = 0x1001;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mentaltestweb);
        // Null when the extra is absent, and setText then shows an empty title.
        title = getIntent().getStringExtra("Title");
        url = getIntent().getStringExtra("Url");
        System.out.println("url----"+url);
        initView();
    }

    private void initView() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MentalTestWebActivity.this.finish();
            }
        });

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);
        webNews = (WebView) findViewById(R.id.web_news);
        configureWebView(webNews);
        kitView = (SpinKitView) findViewById(R.id.spin_kit);
        flProgress = (FrameLayout) findViewById(R.id.fl_progress);
        flProgress.setVisibility(View.VISIBLE);

        // This client adds nothing to the default behavior.
        webNews.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The default returns false, so a tapped link loads directly in this WebView
                // without passing through ArticleTask, and those pages keep their header and nav.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });
        webNews.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress below 100 brings the overlay back, so it also covers link navigation
                // inside the WebView.
                if(newProgress < 100){
                    flProgress.setVisibility(View.VISIBLE);
                }else{
                    flProgress.setVisibility(View.GONE);
                }
            }
        });
        new ArticleTask(webNews).execute(url);
    }


    /**
     * Called before any content loads, so the settings apply to the first page. Zoom uses pinch
     * without on-screen buttons, and LOAD_NO_CACHE sends every load to the network.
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
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
    }

    /**
     * Keeps its target WebView so the result goes to the view it was built for. Each execute needs
     * a new instance.
     */
    public class ArticleTask extends AsyncTask<String, Void, String> {
        private WebView webView;
        private Document doc;
        public ArticleTask(WebView webView) {
            this.webView = webView;
        }

        @Override
        protected String doInBackground(String... params) {
            String url = params[0];
            String html = "";
            try {
                // A blocking download and parse, which is allowed here because doInBackground runs
                // off the main thread. A null or malformed URL throws, and the catches leave html
                // empty.
                doc = Jsoup.connect(url).get();
                // If either element is missing, eq(0) is empty and it is skipped.
                doc.select("body > header").eq(0).remove();
                doc.select("body > nav").eq(0).remove();
                // Serialized only after both removals succeed.
                html = doc.toString();
            } catch (IOException e) {
                e.printStackTrace();
            }catch (Throwable throwable){

            }
            return html;
        }

        @Override
        protected void onPostExecute(String result) {
            // Empty is the only failure signal, because neither catch assigns html.
            if (result.isEmpty()) {
                ToastUtils.showError("数据获取失败", MentalTestWebActivity.this);
            }
            // The base is fixed rather than taken from the document, so relative links and assets
            // resolve against that host even if the request was redirected. An empty result still
            // replaces the current content.
            webView.loadDataWithBaseURL("https://m.meiguoshenpo.com",result,"text/html" , "utf-8", null);
        }
    }

}
