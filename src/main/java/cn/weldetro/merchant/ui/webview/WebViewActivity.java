/*
 * Activity that shows one web page. initData reads the title resource id and URL from the intent,
 * initView sets up the WebView with JavaScript and client callbacks, and initLoad loads the URL
 * when it is not empty. Page events go through one callback object: it shows the progress bar on
 * start, updates it with progress, hides it on finish and toasts error descriptions.
 */
package cn.weldetro.merchant.ui.webview;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.weldetro.merchant.R;
import cn.weldetro.merchant.ui.base.SimpleActivity;

/**
 * 网页页面。extral_title: 标题字符串资源id(没有时用应用名); extral_web_url: 网页地址。
 * 地址在 initLoad 中加载, 子类在 onCreate 中对 mWebView 的设置对首次加载生效。
 */
public class WebViewActivity extends SimpleActivity {

    protected WebView mWebView;
    private ProgressBar mProgressBar;
    private int mTitleId;
    private String mUrl;

    /**
     * Single bridge from WebViewClient and WebChromeClient events to the progress bar and toast.
     * It reads mProgressBar, which is only assigned in initView.
     */
    private final WebViewCallback mWebViewCallback = new WebViewCallback() {
        @Override
        public void onStart() {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgress(int curProgress) {
            mProgressBar.setProgress(curProgress);
        }

        @Override
        public void onError(int errorCode, String description, String failingUrl) {
            // Only the description is shown; the progress bar is left as it is here.
            showToast(description);
        }

        @Override
        public void onPageFinished() {
            mProgressBar.setVisibility(View.GONE);
        }
    };

    @Override
    protected View initActionBar() {
        // A title id of 0 falls back to app_name. mTitleId stays 0 unless initData ran before
        // this.
        return buildActionBarLayout(getString(mTitleId != 0 ? mTitleId : R.string.app_name));
    }

    @Override
    protected void initData() {
        // A missing extra reads as 0, which initActionBar treats as no title.
        mTitleId = getIntent().getIntExtra("extral_title", 0);
        // May be null when the extra is absent; initLoad then skips loading.
        mUrl = getIntent().getStringExtra("extral_web_url");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_webview);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_webview_progress);
        mWebView = (WebView) findViewById(R.id.wv_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mWebViewCallback.onStart();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mWebViewCallback.onPageFinished();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mWebViewCallback.onError(errorCode, description, failingUrl);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mWebViewCallback.onProgress(newProgress);
            }
        });
    }

    @Override
    protected void initLoad() {
        // A null or empty URL leaves the WebView blank.
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
    }
}
