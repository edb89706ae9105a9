/*
 * Overlay that inflates a loading indicator and an error panel, adds a replaceable empty view, and
 * shows at most one of the three. Every show method routes to show, which hides the other two and
 * hides the whole layout when nothing is chosen.
 */
package cn.weldetro.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.weldetro.merchant.R;

/**
 * 页面加载状态层: 加载中、空数据、加载失败, showNone 隐藏整个状态层
 */
public class PageLoadingLayout extends FrameLayout {

    private final View mLoadingView;
    private final View mErrorView;
    private final TextView mErrorMessage;
    private View mEmptyView;

    public PageLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_page_loading, this, true);
        mLoadingView = findViewById(R.id.page_loading_progress);
        mErrorView = findViewById(R.id.page_loading_error);
        mErrorMessage = findViewById(R.id.page_loading_error_message);
        // 默认空页面
        setEmptyView(inflater.inflate(R.layout.widget_page_load_empty, this, false));
        // Must follow setEmptyView, since show reads mEmptyView; the layer starts fully hidden.
        showNone();
    }

    public void showLoading() {
        show(mLoadingView);
    }

    public void showEmpty() {
        show(mEmptyView);
    }

    public void showError() {
        show(mErrorView);
    }

    public void showNone() {
        show(null);
    }

    /**
     * Identity comparison makes only the chosen child visible; with null, every child and the
     * layout itself become GONE.
     */
    private void show(View view) {
        mLoadingView.setVisibility(view == mLoadingView ? VISIBLE : GONE);
        mErrorView.setVisibility(view == mErrorView ? VISIBLE : GONE);
        mEmptyView.setVisibility(view == mEmptyView ? VISIBLE : GONE);
        setVisibility(view == null ? GONE : VISIBLE);
    }

    /**
     * 设置空页面文字(空页面含 textViewMessage 时)
     */
    public void setEmptyMessage(String msg) {
        // A custom empty view without textViewMessage ignores the text.
        TextView textView = mEmptyView.findViewById(R.id.textViewMessage);
        if (textView != null) {
            textView.setText(msg);
        }
    }

    /**
     * 替换空页面, 之后的 showEmpty 都显示它
     */
    public void setEmptyView(View view) {
        // The previous empty view is taken out of the layout so only one empty view is ever a
        // child.
        if (mEmptyView != null) {
            removeView(mEmptyView);
        }
        mEmptyView = view;
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The new view starts hidden even if the empty state was showing; showEmpty must be called
        // again to display it.
        view.setVisibility(GONE);
    }

    public void setErrorMessage(String msg) {
        mErrorMessage.setText(msg);
    }

    public void setErrorButtonClickListener(View.OnClickListener listener) {
        // Looked up in the inflated error panel on each call.
        findViewById(R.id.page_loading_error_button).setOnClickListener(listener);
    }
}
