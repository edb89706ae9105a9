/*
 * Full-screen dialog that steps through ButtonGuideView pages in a ViewPager. Callers add pages
 * with the chainable addGuideView. show notifies the adapter first, so pages added after
 * construction appear. pageClick moves to the next page, or dismisses the dialog on the last page.
 */
package cn.weldetro.merchant.ui.dialog;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.weldetro.merchant.R;
import cn.weldetro.merchant.widget.guide.ButtonGuideView;

import java.util.ArrayList;

public class UniversalGuideViewDialog extends BaseDialog {
    private View mContentView;
    private ViewPager mVpGuide;

    private GuidePageAdapter guidePageAdapter;
    private ArrayList<ButtonGuideView> guideViews;

    public UniversalGuideViewDialog(Context context) {
        super(context, R.style.Full_Dialog);
        init();
    }

    private void init(){
        mContentView = View.inflate(getContext(), R.layout.dialog_guideview, null);
        setContentView(mContentView);
        mVpGuide = (ViewPager) findViewById(R.id.vp_guide);


        guideViews = new ArrayList<>();
        guidePageAdapter = new GuidePageAdapter();
        mVpGuide.setAdapter(guidePageAdapter);


    }

    public UniversalGuideViewDialog addGuideView(ButtonGuideView bgv) {
        guideViews.add(bgv);
        return this;
    }

    @Override
    public void show() {
        guidePageAdapter.notifyDataSetChanged();
        super.show();
    }

    /**
     * Example with 3 pages: pos 0 or 1 moves to pos+1, and pos 2 dismisses. With no pages, pos 0
     * fails the test 0 < -1 and also dismisses.
     */
    public void pageClick(int pos){
        if(pos < guideViews.size()-1){
            mVpGuide.setCurrentItem(pos+1);
        }else{
            dismiss();
        }
    }

    /**
     * Each page object is the ButtonGuideView itself, so isViewFromObject compares by identity and
     * destroyItem removes the same view it added. When a page is needed again, the same instance
     * is added back.
     */
    private class GuidePageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return guideViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(guideViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            ButtonGuideView guideView=guideViews.get(position);
            container.addView(guideView);
            return guideView;
        }
    }
}
