/*
 * Pager adapter over a fixed list of framework Fragments. When the pager destroys a page, its
 * fragment is removed and its saved instance state is kept by position, then restored the next
 * time that position is created. Adds and removes from instantiateItem and destroyItem go into one
 * transaction, which finishUpdate commits at once. Titles come from a parallel array indexed by
 * position, and onPageSelected forwards selections to an optional extra listener.
 */
package cn.weldetro.merchant.ui.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 固定 Fragment 列表的 ViewPager 适配器(android.app.Fragment)。
 * 离开缓存范围的页面被移除并保存状态, 再次显示时恢复。
 */
public class FragmentStatePagerAdapter extends PagerAdapter {

    private final FragmentManager mFragmentManager;
    private final List<Fragment> mFragments;
    private final String[] mTitles;
    /**
     * Keyed by page position; an entry is null when the fragment was not added at the time it was
     * removed.
     */
    private final SparseArray<Fragment.SavedState> mSavedState = new SparseArray<>();
    /**
     * Transaction shared by instantiateItem and destroyItem until finishUpdate commits it; null
     * while nothing is pending.
     */
    private FragmentTransaction mCurTransaction;
    private OnExtraPageChangeListener mOnExtraPageChangeListener;

    public FragmentStatePagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        mFragmentManager = fm;
        mFragments = fragments;
        mTitles = titles;
    }

    public List<Fragment> getFragments() {
        return mFragments;
    }

    public void setOnExtraPageChangeListener(OnExtraPageChangeListener listener) {
        mOnExtraPageChangeListener = listener;
    }

    /**
     * 由页面切换监听调用, 转给 OnExtraPageChangeListener
     */
    public void onPageSelected(int position) {
        if (mOnExtraPageChangeListener != null) {
            mOnExtraPageChangeListener.onExtraPageSelected(position);
        }
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles array needs at least as many entries as there are fragments, or this throws
        // ArrayIndexOutOfBoundsException.
        return mTitles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = mFragments.get(position);
        // A fragment that is already added is returned as is, without touching the transaction or
        // its saved state.
        if (!fragment.isAdded()) {
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
            Fragment.SavedState state = mSavedState.get(position);
            if (state != null) {
                // Applied before add, while the fragment is not yet added, which is when
                // setInitialSavedState is accepted.
                fragment.setInitialSavedState(state);
            }
            mCurTransaction.add(container.getId(), fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // State is captured before remove, while the fragment is still attached. A fragment that
        // is not added gets a null entry, which clears older state for that position.
        mSavedState.put(position, fragment.isAdded() ? mFragmentManager.saveFragmentInstanceState(fragment) : null);
        mCurTransaction.remove(fragment);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // commitNow runs the adds and removes immediately, so fragment views exist when
            // isViewFromObject is checked. Allowing state loss keeps a commit after
            // onSaveInstanceState from throwing.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches by the fragment's current root view, so a fragment whose view does not exist yet
        // matches nothing.
        return ((Fragment) object).getView() == view;
    }

    public interface OnExtraPageChangeListener {
        void onExtraPageSelected(int position);
    }
}
