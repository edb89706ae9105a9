package cn.weldetro.merchant.widget.scrolllayout;

/**
 *
 * 横向滚动布局的滚动指示器
 *
 */
public interface FlowIndicator extends ScrollLayout.OnScrollToScreenListener{

    /**
     * 横向滚动布局的滚动指示器
     *
     * @param h
     */
    public void setViewFlow(ScrollLayout h);

    /**
     * 横向滚动布局的滚动指示器滚动监听
     *
     * @param h
     * @param l
     * @param oldh
     * @param oldl
     */
    public void onScrolled(int h, int l, int oldh, int oldl);
}
