/*
 * Abstract pager adapter for framework Fragments that tags each fragment by container id and
 * position. It attaches a found fragment again and calls getItem only when none exists. Destroyed
 * pages are detached, not removed, and all operations gather in one transaction committed in
 * finishUpdate. After that commit, the newly primary fragment gets setUserVisibleHint(true).
 */
package cn.weldetro.merchant.ui.order.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager 的 Fragment 适配器(android.app.Fragment): 每页的 Fragment 只由 getItem 创建一次,
 * 离开缓存范围时只 detach, 保留在 FragmentManager 中。
 * 当前页的 Fragment 在加入后收到 setUserVisibleHint(true), 其它页收到 false。
 */
public abstract class OrderFragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction;
    private Fragment mCurrentPrimaryItem;
    private boolean mPrimaryChanged;

    public OrderFragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // The tag has the form android:switcher:<containerId>:<position>; for example, container
        // 42 at position 1 gives android:switcher:42:1. The lookup only finds fragments stored
        // under this exact string.
        String name = "android:switcher:" + container.getId() + ":" + position;
        Fragment fragment = mFragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            mCurTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            mCurTransaction.add(container.getId(), fragment, name);
            // New fragments start hidden; only the primary page is marked visible later, in
            // finishUpdate.
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Detach keeps the fragment in the manager under its tag, so instantiateItem finds it
        // again.
        mCurTransaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                // The old primary is hidden right away, while the new one waits until
                // finishUpdate.
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            mCurrentPrimaryItem = fragment;
            mPrimaryChanged = true;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
        // 在 Fragment 加入(已执行 onCreate)之后才通知当前页可见
        if (mPrimaryChanged && mCurrentPrimaryItem != null) {
            // The flag is cleared first, so repeated finishUpdate calls do not send true again.
            mPrimaryChanged = false;
            mCurrentPrimaryItem.setUserVisibleHint(true);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
