/*
 * Shows one article passed in the launching Intent. The page is loaded from the article's URL, or,
 * when that URL is null or empty, built locally as HTML around its content. initview configures
 * and loads the WebView once, and onDestroy destroys it.
 */
package fenterio.cybercafe.main;

import android.text.Html;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenterio.cybercafe.model.Article;

/**
 * 首页文章详情页
 */

public class HomeArticleActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout         ll_back;
    private TextView             tv_head;
    private Article  article;                             //首页文章类
    private  boolean  checkHeader=true;
    /**
     * Filled only in the no-URL branch and loaded as the page source.
     */
    private StringBuffer stringBuffer = new StringBuffer();
    private WebView      web_view;                        //网页
    @Override
    protected int getLayoutRes() {
        return R.layout.home_artile;
    }

    @Override
    protected void initData() {
         // The Article must be present under ser_article, because initview dereferences it
         // immediately.
         article= (Article) getIntent().getSerializableExtra("ser_article");
        initview();
    }

    private void initview(){
        //文章标题
        tv_head= (TextView) findViewById(R.id.tv_head);
        tv_head.setText(article.getTitle());
        ///绑定返回键
        ll_back= (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        //绑定web_view
        web_view= (WebView) findViewById(R.id.web_view);

        //没有url时展示的的数据
        if (article.getUrl()==null||article.getUrl().equals("")){
            // Used only when the article has no URL. The content is wrapped in a minimal page
            // whose styles cap images and videos at the view's width and keep their aspect ratio.
            stringBuffer.append("<html>");
            stringBuffer.append("<body>");
            stringBuffer.append("<style>img{ max-width:100%;height:auto}</style>");
            stringBuffer.append("<style>video{ max-width:100%;height:auto}</style>");
            stringBuffer.append(Html.fromHtml(article.getContent()));
            stringBuffer.append("</body>");
            stringBuffer.append("</html>");
            // 字体大小
            web_view.getSettings().setDefaultFontSize(16);
            //网页的JS  交互
            web_view.getSettings().setJavaScriptEnabled(true);
            //单列布局
            web_view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            //以概览模式加载
            web_view.getSettings().setLoadWithOverviewMode(true);
            //加载
            web_view.loadDataWithBaseURL(null, stringBuffer.toString(), "text/html", "UTF-8", null);
            //url不为空
        }else {
            //加载url
            web_view.loadUrl(article.getUrl());
            //网页的JS  交互
            web_view.getSettings().setJavaScriptEnabled(true);
            //图片加载
            web_view.getSettings().setBlockNetworkImage(false);
            // Links clicked inside the page load in this same WebView. Returning true tells the
            // WebView the navigation was handled here.
            web_view.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);// 	使用当前WebView处理跳转
                    return true;//true表示此事件在此处被处理，不需要再广播
                }

            });
            //这里就是简单的实现了WebChromeClient里面的方法
            web_view.setWebChromeClient(new WebChromeClient());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * 销毁WebView
     */

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the WebView releases its resources. Any exception it throws is ignored so
        // that closing the screen cannot fail at this step.
        if (web_view != null) {
            try {
                web_view.destroy();
            } catch (Exception ignored) {
            }
        }
    }
}
