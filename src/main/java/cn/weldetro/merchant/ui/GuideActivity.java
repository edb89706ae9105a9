/*
 * First-run guide screen: a ViewPager shows one solid-colour page per entry in PAGE_COLORS. A
 * page-change listener makes the enter button visible only on the last page, and tapping the
 * button just finishes the activity.
 */
package cn.weldetro.merchant.ui;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.weldetro.merchant.R;
import cn.weldetro.merchant.ui.base.SimpleActivity;

/**
 * 首次使用的引导页: 左右滑动浏览, 最后一页点"立即体验"关闭, 露出下面的主页
 */
public class GuideActivity extends SimpleActivity {

    /**
     * Page count and order come from this array. Adding a colour adds a page and moves the enter
     * button to the new last page.
     */
    private static final int[] PAGE_COLORS = {R.color.guide_page_1, R.color.guide_page_2, R.color.guide_page_3};

    @Override
    protected View initActionBar() {
        return null;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_guide);
        final View enter = findViewById(R.id.btn_guide_enter);
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewPager pager = (ViewPager) findViewById(R.id.vp_guide_activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGE_COLORS.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is a plain View that doubles as its own key object, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                page.setBackgroundColor(ContextCompat.getColor(container.getContext(), PAGE_COLORS[position]));
                // Added here and removed in destroyItem, so the container holds only the views the
                // pager currently keeps.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three colours the button shows only at position 2. The listener is added
                // after setAdapter, so the initial page fires no onPageSelected, and the button's
                // starting visibility comes from the layout.
                enter.setVisibility(position == PAGE_COLORS.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void initLoad() {
    }
}
