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
 * Loads a fixed start page in trimmed form. Later pages whose URL contains the pair path are
 * fetched again and replaced by trimmed copies.
 */
public class StarPairWebActivity extends AppCompatActivity {

    private TextView tvTitle;
    private FrameLayout flProgress;
    private SpinKitView kitView;
    private WebView webNews;
    /**
     * Gates hiding of the overlay on progress. Only a progress of 100 while this is true hides it,
     * and that same event clears the flag.
     */
    private boolean isFirst = true;
    private String url = "https://m.1212.com/pair/";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starpairweb);
        System.out.println("url----"+url);
        initView();
    }

    private void initView() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StarPairWebActivity.this.finish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("星座配对");
        webNews = (WebView) findViewById(R.id.web_news);
        configureWebView(webNews);
        kitView = (SpinKitView) findViewById(R.id.spin_kit);
        flProgress = (FrameLayout) findViewById(R.id.fl_progress);
        flProgress.setVisibility(View.VISIBLE);

        webNews.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Navigation to URLs containing the astro path is blocked. Any other link loads
                // normally in the view.
                if(url.contains("https://m.1212.com/astro")){
                    return true;
                }else{
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                System.out.println("mainUrl-----"+url);
                // A pair page reached by navigation first arrives untrimmed. It is fetched again
                // with Jsoup and replaced by the trimmed copy, and the flag is re-armed so the
                // overlay can be hidden once more. Any other page is final, so the overlay goes.
                if(url.contains("https://m.1212.com/pair/") ){
                    System.out.println("overUrl-----"+url);
                    new PairInternalTask(view).execute(url);
                    isFirst = true;
                }else{
                    flProgress.setVisibility(View.GONE);
                }

            }

        });
        webNews.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if(newProgress < 100){
                    flProgress.setVisibility(View.VISIBLE);
                }else{
                    // After the first hide, a load that reaches 100 hides the overlay only if
                    // onPageFinished re-armed the flag. Otherwise the overlay shown below 100
                    // stays until onPageFinished, which hides it for any page but an untrimmed
                    // pair page.
                    if(isFirst){
                        flProgress.setVisibility(View.GONE);
                        isFirst = false;
                    }

                }
            }
        });
        // The start page goes through ArticleTask. Later pair pages go through PairInternalTask,
        // which strips a different set of selectors.
        new ArticleTask(webNews).execute(url);
    }

    /**
     * Fetches a pair page in the background and loads the trimmed copy on the UI thread.
     */
    public class PairInternalTask extends AsyncTask<String, Void, String> {
        private WebView webView;
        private Document doc;
        public PairInternalTask(WebView webView) {
            this.webView = webView;
        }

        @Override
        protected String doInBackground(String... params) {
            String url = params[0];
            String html = "";
            try {
                doc = Jsoup.connect(url).get();
                // eq(0) keeps only the first match and is empty for an absent element, which is
                // then skipped.
                doc.select("#coverbox > div.bluebox > div.headerbox").eq(0).remove();
                doc.select("#dlyy").eq(0).remove();
                doc.select("#contentall > div.pdjgbox > div.gzgzh-btn").eq(0).remove();
                doc.select("#dashang").eq(0).remove();
                doc.select("#contentall > div.hsbg").eq(0).remove();
                doc.select("#contentall > div.jcbox").eq(0).remove();
                doc.select("#contentall > div.sortbox").eq(0).remove();
                doc.select("#contentall > div.crlbox").eq(0).remove();
                // This removes every match, unlike the eq(0).remove() calls.
                doc.select("#contentall > div.newhibox").remove();
                doc.select("#contentall > div.ddqfbox").eq(0).remove();
                doc.select("#contentall > div.footbox").remove();
                doc.select("#contentall > div.pop-guanzhu").eq(0).remove();
                doc.select("#xzhblock").eq(0).remove();
                html = doc.toString();
            } catch (IOException e) {
                e.printStackTrace();
            }catch (Throwable throwable){

            }
            return html;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.isEmpty()) {
                ToastUtils.showError("数据获取失败", StarPairWebActivity.this);
            }
            // The base is the fixed site root, not the address of the fetched page.
            webView.loadDataWithBaseURL("https://m.1212.com",result,"text/html" , "utf-8", null);
        }
    }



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
     * Fetches and trims the start page off the UI thread.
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
                doc = Jsoup.connect(url).get();
                // Any selector below that matches nothing makes eq(0) empty, and it is skipped.
                doc.select("#contentall > div.bluebox > div.headerbox").eq(0).remove();
                doc.select("#contentall > div.jcbox").eq(0).remove();
                // This removes all matches and does nothing when there are none.
                doc.select("#contentall > div.newhibox").remove();
                doc.select("#contentall > div.sortbox").eq(0).remove();
                doc.select("#contentall > div.crlbox").eq(0).remove();
                doc.select("#contentall > div.ddqfbox").eq(0).remove();
                doc.select("#contentall > div.footbox").remove();
                doc.select("#xzhblock").eq(0).remove();
                doc.select("body > div.fade").eq(0).remove();
                html = doc.toString();
            } catch (IOException e) {
                e.printStackTrace();
            }catch (Throwable throwable){

            }
            return html;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.isEmpty()) {
                ToastUtils.showError("数据获取失败", StarPairWebActivity.this);
            }
            webView.loadDataWithBaseURL("https://m.1212.com",result,"text/html" , "utf-8", null);
        }
    }
}
