/*
 * Base RecyclerView adapter that places header views, data items and footer views in one sequence.
 * Each header and footer gets its own view type carrying its index, so onCreateViewHolder can
 * return that exact view, while all data rows share one type and are inflated from
 * onBindItemViewResId. onBindViewHolder stores the data position in the holder, and the click
 * listeners read it back when a tap happens.
 */
package cn.weldetro.common.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器框架: 数据列表、头部/尾部视图和条目点击。
 * 监听器收到的 position 都是数据位置(不含头部)。
 */
public abstract class FrameRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    private static final int TYPE_ITEM = 0;
    /**
     * Header types run 100000 + index and footer types 200000 + index, so they stay distinct while
     * there are fewer than 100000 headers.
     */
    private static final int TYPE_HEADER = 100000;
    private static final int TYPE_FOOTER = 200000;

    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected List<T> mDataList;
    protected OnItemClickListener mOnItemClickListener;
    protected OnItemChildClickListener mOnItemChildClickListener;
    protected OnItemLongClickListener mOnItemLongClickListener;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();

    public FrameRecyclerAdapter(Context context) {
        this(context, null);
    }

    public FrameRecyclerAdapter(Context context, List<T> list) {
        mContext = context;
        // 不复制, 调用方与适配器共用同一个列表
        mDataList = list == null ? new ArrayList<T>() : list;
    }

    /**
     * 条目布局
     */
    protected abstract int onBindItemViewResId();

    /**
     * 绑定条目数据
     */
    protected abstract void onBindItemViewData(RecyclerViewHolder holder, T item);

    public List<T> getList() {
        return mDataList;
    }

    public void setList(List<T> list) {
        mDataList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public void addList(List<T> list) {
        if (list != null) {
            // Appends without notifying; the caller must notify before the new rows show.
            mDataList.addAll(list);
        }
    }

    public void addItem(T item) {
        // Like addList, sends no change notification.
        mDataList.add(item);
    }

    public T getItem(int position) {
        // Out-of-range positions such as -1 or size give null instead of throwing.
        return position >= 0 && position < mDataList.size() ? mDataList.get(position) : null;
    }

    public void removeItem(T item) {
        // Removes only the first element equal to item; nothing changes if none matches.
        mDataList.remove(item);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        mDataList.remove(position);
        notifyDataSetChanged();
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        mFooterViews.add(view);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Two headers, three items and one footer give 6.
        return mHeaderViews.size() + mDataList.size() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = mHeaderViews.size();
        if (position < headers) {
            return TYPE_HEADER + position;
        }
        // footer counts positions past the data rows: with 2 headers and 3 items, position 5 gives
        // 0 (type 200000), while positions 2 to 4 give negatives and so TYPE_ITEM.
        int footer = position - headers - mDataList.size();
        return footer >= 0 ? TYPE_FOOTER + footer : TYPE_ITEM;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footers are tested first because footer types are also at least TYPE_HEADER.
        if (viewType >= TYPE_FOOTER) {
            return fixedHolder(mFooterViews.get(viewType - TYPE_FOOTER));
        } else if (viewType >= TYPE_HEADER) {
            return fixedHolder(mHeaderViews.get(viewType - TYPE_HEADER));
        }
        // Inflated without attaching; the RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(onBindItemViewResId(), parent, false);
        final RecyclerViewHolder holder = new RecyclerViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The holder's data position is read at click time, so it reflects the row
                    // most recently bound to it.
                    mOnItemClickListener.onItemClick(v, holder.getDataPosition());
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Without a listener this returns false, so the long press is not consumed.
                return mOnItemLongClickListener != null && mOnItemLongClickListener.onItemLongClick(v, holder.getDataPosition());
            }
        });
        return holder;
    }

    private RecyclerViewHolder fixedHolder(View view) {
        // 头尾视图只有一个实例, 不参与复用
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view.getLayoutParams() == null) {
            // 代码创建的头尾视图占满整行
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        // Non-recyclable, so the single view is never handed to another position.
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // Header and footer rows have no data to bind.
        if (getItemViewType(position) != TYPE_ITEM) {
            return;
        }
        // 由绑定位置计算数据位置, 适配器可能被外层(XRecyclerView)包装
        int dataPosition = position - mHeaderViews.size();
        holder.setDataPosition(dataPosition);
        // For TYPE_ITEM positions dataPosition lies in 0..size-1, so getItem does not hit its null
        // fallback here.
        onBindItemViewData(holder, getItem(dataPosition));
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }
}
