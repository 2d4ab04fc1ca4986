package fenterio.cybercafe.main;

import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import fenterio.cybercafe.model.Article;
import fenterio.cybercafe.model.Banner;

/**
 * 轮播图、商城轮播文章的详情：type 为 "banner" 时显示 ser_banner（redirectType "3" 时内容是网页地址，
 * 否则是文章内容），为 "article" 时显示 ser_article（有 url 时打开网页，否则显示内容）
 */
public class BannerArticleActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected int getLayoutRes() {
        return R.layout.home_artile;
    }

    @Override
    protected void initData() {
        TextView tvHead = (TextView) findViewById(R.id.tv_head);
        findViewById(R.id.ll_back).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String url, content;
        if ("banner".equals(getIntent().getStringExtra("type"))) {
            Banner banner = (Banner) getIntent().getSerializableExtra("ser_banner");
            tvHead.setText("详情");
            url = "3".equals(banner.getRedirectType()) ? banner.getContent() : "";
            content = banner.getContent();
        } else {
            Article article = (Article) getIntent().getSerializableExtra("ser_article");
            tvHead.setText(article.getTitle());
            url = article.getUrl();
            content = article.getContent();
        }
        if (url != null && !url.equals("")) {
            webView.loadUrl(url);
        } else {
            webView.loadDataWithBaseURL(null, "<html><body><style>img{ max-width:100%;height:auto}</style>"
                    + Html.fromHtml(content) + "</body></html>", "text/html", "UTF-8", null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
