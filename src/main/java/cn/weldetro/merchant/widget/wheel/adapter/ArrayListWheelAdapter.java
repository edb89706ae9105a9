package cn.weldetro.merchant.widget.wheel.adapter;

import android.content.Context;

import java.util.List;

/**
 * List滚轮adapter: the text of an item is the element followed by the postfix, e.g. "5公斤".
 */
public class ArrayListWheelAdapter<T> extends AbstractWheelTextAdapter {

    private List<T> items;
    private String postfixTxt = "";

    public ArrayListWheelAdapter(Context context, List<T> items) {
        super(context);
        this.items = items;
    }

    /**
     * 设置条目文字的后缀
     */
    public void setPostfixTxt(String postfixTxt) {
        this.postfixTxt = postfixTxt;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return items.get(index) + postfixTxt;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }
}
