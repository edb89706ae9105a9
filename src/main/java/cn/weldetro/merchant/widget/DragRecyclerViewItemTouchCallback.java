/*
 * Connects an ItemTouchHelper to an adapter through ItemTouchAdapter. The helper asks for movement
 * flags and allowed drop targets, and each accepted move during a drag is passed to the adapter as
 * a pair of adapter positions. When the helper releases a row, the optional OnDragListener is told
 * the drag has finished.
 */
package cn.weldetro.merchant.widget;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import cn.weldetro.common.ui.adapter.RecyclerViewHolder;

/**
 * ItemTouchHelper callback that reorders the data rows of a list by vertical drags. Drags are
 * started by the caller (ItemTouchHelper.startDrag), not by a long press, and swiping is off.
 * Header and footer rows, which have no data position, neither move nor take a drop.
 */
public class DragRecyclerViewItemTouchCallback extends ItemTouchHelper.Callback {

    public interface ItemTouchAdapter {
        void onMove(int fromPosition, int toPosition);

        void onSwiped(int position);
    }

    public interface OnDragListener {
        void onFinishDrag();
    }

    private final ItemTouchAdapter mAdapter;
    private OnDragListener mOnDragListener;

    public DragRecyclerViewItemTouchCallback(ItemTouchAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Returns this so it can be chained onto the constructor.
     */
    public DragRecyclerViewItemTouchCallback setOnDragListener(OnDragListener onDragListener) {
        mOnDragListener = onDragListener;
        return this;
    }

    /**
     * A row counts as data only if it is a RecyclerViewHolder with a non-negative data position;
     * any other ViewHolder type is treated like a header or footer.
     */
    private static boolean isDataRow(RecyclerView.ViewHolder viewHolder) {
        return viewHolder instanceof RecyclerViewHolder && ((RecyclerViewHolder) viewHolder).getDataPosition() >= 0;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Swipe flags are always 0, so only vertical drags are possible.
        int dragFlags = isDataRow(viewHolder) ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        return isDataRow(target);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Positions are adapter positions, which count any header rows. Returning true tells the
        // helper the move happened, so the adapter must move its item and notify. One drag can
        // produce several calls, each from the row's current position to the target it passes
        // over.
        mAdapter.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.onSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // clearView runs when the helper lets go of the row, which makes it the one place to
        // report a finished drag; the super call resets the row's drawing state.
        super.clearView(recyclerView, viewHolder);
        if (mOnDragListener != null) {
            mOnDragListener.onFinishDrag();
        }
    }
}
