/*
 * Shows a banner or article detail screen, chosen by the "type" intent extra. Any type other than
 * "banner" is handled wholly by the parent class. A banner is shown in a WebView: redirect type
 * "3" loads its content as a URL, and any other value renders the content inside a small HTML
 * page.
 */
package fenterio.cybercafe.main;

import android.text.Html;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import fenterio.cybercafe.model.Banner;

/**
 * 轮播图、商城轮播文章的详情：type 为 "banner" 时显示 ser_banner（redirectType "3" 时内容是网页地址，
 * 否则是文章内容），为 "article" 时如首页文章详情显示 ser_article
 */
public class BannerArticleActivity extends HomeArticleActivity {
    private WebView webView;

    @Override
    protected void initData() {
        // An absent extra also compares unequal, so it takes the parent's path and the WebView
        // field stays null.
        if (!"banner".equals(getIntent().getStringExtra("type"))) {
            super.initData();
            return;
        }
        Banner banner = (Banner) getIntent().getSerializableExtra("ser_banner");
        ((TextView) findViewById(R.id.tv_head)).setText("详情");
        findViewById(R.id.ll_back).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links the page follows open inside this WebView instead of
        // leaving the app.
        webView.setWebViewClient(new WebViewClient());
        if ("3".equals(banner.getRedirectType())) {
            webView.loadUrl(banner.getContent());
        } else {
            webView.loadDataWithBaseURL(null, "<html><body><style>img{ max-width:100%;height:auto}</style>"
                    + Html.fromHtml(banner.getContent()) + "</body></html>", "text/html", "UTF-8", null);
        }
    }

    @Override
    protected void onDestroy() {
        // The check is needed because webView is assigned only in the banner branch of initData.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
