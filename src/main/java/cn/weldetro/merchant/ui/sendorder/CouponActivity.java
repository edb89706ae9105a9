/*
 * Hosts five coupon lists as swipeable tabs. Each tab is a CouponListFragment built with its own
 * category code plus the cost object and coupon numbers that initData reads from the Intent extras
 * "cost" and "coupon". initView builds the pager through updateUI. When no cost object was passed,
 * the action bar offers a button that opens the exchange dialog, and a successful exchange
 * rebuilds every tab so the lists reload. Activity results are forwarded to the fragment on the
 * tab currently shown.
 */
package cn.weldetro.merchant.ui.sendorder;

import android.app.Fragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.weldetro.common.util.ToastUtil;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.model.AddCouponResult;
import cn.weldetro.merchant.model.OrderSelcostResponse;
import cn.weldetro.merchant.ui.adapter.FragmentStatePagerAdapter;
import cn.weldetro.merchant.ui.base.SimpleActivity;
import cn.weldetro.merchant.ui.dialog.ExchangeCouponsDialog;
import cn.weldetro.merchant.widget.ActionBarLayout;
import cn.weldetro.merchant.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends SimpleActivity {
    /**
     * Tab titles, matched by position to the fragments added in updateUI; both must keep the same
     * length and order.
     */
    private static final String[] SUB_FRAGMENT = {"全部", "立减劵", "满减劵", "折扣劵", "一口价",};
    private ViewPager mViewPager;
    private FragmentStatePagerAdapter mAdapter;
    private PagerSlidingTabStrip mIndicator;
    private ActionBarLayout actionBarLayout;
    /**
     * Index of the visible tab, kept in step with the pager so onActivityResult can reach the
     * right fragment.
     */
    private int mCurrentSubFragmentSeq = 0;
    private OrderSelcostResponse mOrderSelcostResponse;
    private String mCouponNos;

    @Override
    protected View initActionBar() {
        actionBarLayout = new ActionBarLayout(this);
        actionBarLayout.setTitle("优惠券", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The exchange button appears only when no cost object is held at the time this runs, that
        // is, when the screen is not serving an order.
        if (mOrderSelcostResponse == null) {
            actionBarLayout.setRightTextButton("领券", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCouponCodeInputDialog();
                }
            });
        }

        return actionBarLayout;
    }

    @Override
    protected void initData() {
        mOrderSelcostResponse = (OrderSelcostResponse) getIntent().getSerializableExtra("cost");
        mCouponNos = getIntent().getStringExtra("coupon");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_coupon);
        updateUI();
    }

    @Override
    protected void initLoad() {
    }

    /**
     * 显示优惠卷兑换窗口
     */
    private void showCouponCodeInputDialog() {
        ExchangeCouponsDialog exchangeDialog = new ExchangeCouponsDialog(this);
        exchangeDialog.setResultListener(new ExchangeCouponsDialog.OnResultListener() {
            @Override
            public void onSuccess(AddCouponResult result) {
                showToast("兑换成功");
                // Rebuilds the adapter and all fragments so the newly added coupon can appear, and
                // returns to the first tab.
                updateUI();
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.showToast(ATHIS, error);
            }
        });
        exchangeDialog.show();
    }


    private void updateUI() {
        // Category codes follow the order of the SUB_FRAGMENT titles, not numeric order: "0" pairs
        // with the first title "全部", "3" with the second, and so on.
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(CouponListFragment.newInstance("0", mOrderSelcostResponse, mCouponNos));
        fragments.add(CouponListFragment.newInstance("3", mOrderSelcostResponse, mCouponNos));
        fragments.add(CouponListFragment.newInstance("2", mOrderSelcostResponse, mCouponNos));
        fragments.add(CouponListFragment.newInstance("4", mOrderSelcostResponse, mCouponNos));
        fragments.add(CouponListFragment.newInstance("1", mOrderSelcostResponse, mCouponNos));
        mAdapter = new FragmentStatePagerAdapter(getFragmentManager(), fragments, SUB_FRAGMENT);
        mAdapter.setOnExtraPageChangeListener(new FragmentStatePagerAdapter.OnExtraPageChangeListener() {
            @Override
            public void onExtraPageSelected(int i) {
            }
        });

        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mViewPager.setAdapter(mAdapter);
        // Every rebuild starts on the first tab, so the tracked index is reset with it.
        mViewPager.setCurrentItem(0);
        mCurrentSubFragmentSeq = 0;

        mIndicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentSubFragmentSeq = position;
                // Besides recording the new index, the selection is passed on to the adapter.
                mAdapter.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Depends on updateUI having built mAdapter, which initView does; the result goes to the
        // fragment at the tracked tab index.
        Fragment fragment = mAdapter.getFragments().get(mCurrentSubFragmentSeq);
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
