/*
 * Shows a web page inside the app. initData puts the intent's title extra in the header and loads
 * its url extra in a WebView with JavaScript enabled. The back row finishes the activity.
 */
package fenterio.cybercafe.main;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * 应用内网页（直播、赛事页）：打开 url，标题栏显示 title
 */
public class WebActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected int getLayoutRes() {
        return R.layout.home_artile;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_head)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.ll_back).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面内的跳转仍在本页打开
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before the base teardown so it stops loading and frees its
        // resources while the activity ends.
        webView.destroy();
        super.onDestroy();
    }
}
