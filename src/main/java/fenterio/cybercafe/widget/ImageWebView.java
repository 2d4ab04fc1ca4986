/*
 * A WebView that must live inside an Activity and lets images in a page open in a photo preview
 * screen. After each page finishes loading, the view passes an asset script to loadUrl, records
 * its parent and its index there, and notifies the OnLoadListener. A JavaScript bridge named
 * "imagelistener" hands image strings to openImage, which starts BGAPhotoPreviewActivity. When the
 * page shows a custom view, such as a fullscreen video, the chrome client swaps that view into the
 * recorded slot and switches the window to landscape fullscreen, then reverses both on hide.
 * Because the slot is captured in onPageFinished, that callback must have run before a custom view
 * appears.
 */
package fenterio.cybercafe.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

import fenterio.cybercafe.utils.AssetUtils;
import fenterio.cybercafe.utils.FileUtils;

/**
 * Description: 带图片点击查看的WebView
 */
public class ImageWebView extends WebView {
    
    private static final String TAG = ImageWebView.class.getSimpleName();

    private Activity mActivity;
    private Window mWindow;
    private ViewGroup mViewParent;
    /**
     * Position of this view among its parent's children, captured in onPageFinished and -1 until
     * then; the custom-view swap removes and re-adds at this index so the video and the WebView
     * take the same slot in turn.
     */
    private int mWebViewIndex = -1;

    public ImageWebView(Context context) {
        this(context, null);
    }

    public ImageWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public ImageWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be an Activity, or this cast fails; the Activity and its Window are
        // kept to change orientation and fullscreen flags later.
        mActivity = (Activity) context;
        mWindow = mActivity.getWindow();

        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Runs after every finished load, including back navigation, so the image-click
                // script is applied to each page the view shows.
                addImageJavascriptInterface();

                // The parent is read here rather than in the constructor because an inflated view
                // is not yet attached to a parent while it is being constructed.
                mViewParent = (ViewGroup) getParent();
                mWebViewIndex = mViewParent.indexOfChild(ImageWebView.this);
                if (mOnLoadListener != null) {
                    mOnLoadListener.onLoadComplete();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                if (s.startsWith("http://") || s.startsWith("https://")) {
                    webView.loadUrl(s);
                }
                // Returning true stops WebView from navigating by itself: http and https links are
                // loaded into this view with loadUrl, and links with any other scheme are dropped.
                return true;
            }
        });
        setWebChromeClient(new WebChromeClient() {
            // The view supplied by the page, held only while it takes the WebView's place in the
            // parent.
            private View mVideoView;
            private CustomViewCallback mCallback;

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (mOnLoadListener != null) {
                    mOnLoadListener.onReceivedTitle(title);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // 保存相关数据，用于在退出全屏时恢复
                setFullscreen(true);
                // Kept so onHideCustomView can tell the page that its custom view has been hidden.
                mCallback = callback;
                ImageWebView.this.setVisibility(GONE);
                mVideoView = view;
                // Removing at the saved index takes out this WebView, and the page's view goes
                // into the same position filling the parent, so sibling order is kept.
                mViewParent.removeViewAt(mWebViewIndex);
                mViewParent.addView(mVideoView, mWebViewIndex, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                // 恢复之前保存的数据
                setFullscreen(false);
                if (mCallback != null) {
                    mCallback.onCustomViewHidden();
                }
                ImageWebView.this.setVisibility(VISIBLE);
                // The slot now holds the video view, so removing at the same index takes that out
                // and puts the WebView back where it was.
                mViewParent.removeViewAt(mWebViewIndex);
                mViewParent.addView(ImageWebView.this, mWebViewIndex);
                mVideoView = null;
                super.onHideCustomView();
            }
        });

        initSettings(getSettings());

        // Pages call openImage on the object exposed as imagelistener; JavaScript is switched on
        // in initSettings just above, which lets the page reach the bridge.
        addJavascriptInterface(new ImageJavascriptInterface(), "imagelistener");
    }

    private void addImageJavascriptInterface() {
        // Reads js_image_click.js from assets through AssetUtils and passes its text to loadUrl
        // against the page that has just finished.
        loadUrl(AssetUtils.getContent("js_image_click.js"));
    }

    /**
     * Protected so a subclass can change the settings; it is called from the constructor, before
     * any page loads.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void initSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDefaultFontSize(16);
        // 播放视频时允许自动播放
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Lays content out in a single column and starts zoomed out to the page overview.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        // Blocking http resources on https pages applies only from API 21, where
        // setMixedContentMode exists; older versions keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    /**
     * Entering forces landscape, hides the status bar with both the system UI flag and
     * FLAG_FULLSCREEN, and lets the layout extend past the screen insets. Leaving forces portrait,
     * whatever orientation the Activity had before.
     */
    private void setFullscreen(boolean isFullscreen) {
        WindowManager.LayoutParams lp;
        if (isFullscreen) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            lp = mWindow.getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            mWindow.setAttributes(lp);
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            lp = mWindow.getAttributes();
            lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            mWindow.setAttributes(lp);
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the page history; the key goes to the default handling only when there
        // is no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class ImageJavascriptInterface {
        /**
         * Called from page JavaScript on a WebView background thread, not the UI thread; it only
         * builds and starts an Intent for the preview screen, passing the image download folder
         * and the received image string.
         */
        @JavascriptInterface
        public void openImage(String image) {
            Log.d(TAG, "openImage: " + image);
            Intent intent = BGAPhotoPreviewActivity.newIntent(getContext(), FileUtils.getImageDownloadDir(), image);
            getContext().startActivity(intent);
        }
    }

    /**
     * Optional receiver of title and load-complete events; both clients check it for null before
     * calling it.
     */
    private OnLoadListener mOnLoadListener;

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        mOnLoadListener = onLoadListener;
    }

    /**
     * onReceivedTitle fires when the page title arrives, and onLoadComplete fires after the image
     * script has been passed to loadUrl in onPageFinished.
     */
    public interface OnLoadListener {
        void onReceivedTitle(String title);
        void onLoadComplete();
    }

}
