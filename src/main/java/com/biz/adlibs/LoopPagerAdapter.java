/*
 * Adapts a list for a pager-style widget, either repeating items endlessly or padding both ends
 * with invisible placeholder views. getItem, getView and isEnabled each map an adapter position to
 * a list index. In loop mode they use modulo the list size; otherwise they subtract extraCount / 2
 * leading pad positions. Subclasses only bind a view for a list index. Setters that change layout
 * notify observers themselves, and the plain notify methods are final and marked deprecated.
 */
package com.biz.adlibs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class LoopPagerAdapter<T> extends BaseAdapter {

    protected List<T> items = null;
    protected boolean loop = false;
    protected int extraCount = 3;
    protected boolean centerOnly = false;

    /**
     * Holds a list index, not an adapter position; setting it does not notify observers.
     */
    private int selectedPosition = -1;

    @Override
    public final int getCount() {
        // With no items the count is 0. In loop mode it is Integer.MAX_VALUE, and positions wrap
        // by modulo. Otherwise it is size + extraCount - 1, so 5 items with extraCount 3 give 7.
        return ListUtils.isEmpty(items) ? 0 : loop ? Integer.MAX_VALUE : (items.size() + extraCount - 1);
    }

    // In non-loop mode the padding positions hold no item.
    @Override
    public final T getItem(int position) {
        if (ListUtils.isEmpty(items)) return null;
        if (loop) return items.get(position % items.size());
        // With extraCount 3 the offset is 1. Position 0 maps to -1 and gives null, positions 1 to
        // 5 give items 0 to 4, and position 6 maps to 5 and gives null.
        int realPosition = position - extraCount / 2;
        return realPosition >= 0 && realPosition < items.size() ? items.get(realPosition) : null;
    }

    @Override
    public final long getItemId(int position) {
        // IDs are the position modulo the list size in both modes, so different positions can
        // share an ID.
        return ListUtils.isEmpty(items) ? position : position % items.size();
    }

    // 非循环模式下，首尾补位的位置显示为不可见的占位view
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Items must be non-empty here, since both branches read the list size.
        int realPosition = -1;
        if (loop) { // 无限循环&显示
            realPosition = position % items.size();
        } else { // 非循环模式下
            if (position >= extraCount / 2 && position < extraCount / 2 + items.size()) {
                realPosition = position - extraCount / 2;
            }
        }

        // 边界区补齐逻辑，避免干扰
        View view;
        if (realPosition == -1) { // 显示备用内容
            // Padding positions bind item 0 and are then made invisible, so they take up space
            // without showing content.
            view = bindItemView(0, convertView, parent);
        } else { // 显示实际内容
            view = bindItemView(realPosition, convertView, parent);
        }

        // 如果不是循环展示，则边界View必须不可见
        if (!loop) {
            if (realPosition == -1) {
                view.setVisibility(View.INVISIBLE);
            } else {
                // This reset is needed because convertView may be a recycled placeholder that was
                // hidden earlier.
                view.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    protected abstract View bindItemView(int realPosition, View convertView, ViewGroup parent);

    // 默认的adapter均可点击，只有指定为centerOnly时，只能响应当前展示的view的点击
    @Override
    public boolean areAllItemsEnabled() {
        return !centerOnly;
    }

    @Override
    public boolean isEnabled(int position) {
        if (centerOnly) {
            if (loop) { // 循环模式
                // With 5 items and selected index 2, positions 2, 7, 12 and so on are enabled.
                return position % items.size() == selectedPosition;
            } else { // 非循环模式
                // With extraCount 3 and selected index 2, only position 3 is enabled.
                return position == (selectedPosition + (extraCount / 2));
            }
        }
        return true;
    }

    public final LoopPagerAdapter setCenterOnly(boolean centerOnly) {
        if (centerOnly != this.centerOnly) {
            this.centerOnly = centerOnly;
            super.notifyDataSetChanged();
        }
        return this;
    }

    public final LoopPagerAdapter setItems(List<T> items) {
        this.items = items;
        super.notifyDataSetChanged();
        return this;
    }

    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public final LoopPagerAdapter setLoop(boolean loop) {
        if (loop != this.loop) {
            this.loop = loop;
            super.notifyDataSetChanged();
        }
        return this;
    }

    public final LoopPagerAdapter setExtraCount(int extraCount) {
        this.extraCount = extraCount;
        super.notifyDataSetChanged();
        return this;
    }

    @Override
    @Deprecated
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    @Deprecated
    public final void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
    }

}
