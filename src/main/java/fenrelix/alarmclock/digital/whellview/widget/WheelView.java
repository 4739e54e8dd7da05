/*
 * A ListView made into a selection wheel. Its height is forced to wheelSize rows, and setSelection
 * scrolls so that a data entry sits in the middle row. The scroll listener restyles the rows as
 * they move; when scrolling stops, it snaps to the nearest row through select. select turns that
 * top row into a data index, stores it through setSelection, and only then notifies the listener
 * if the index differs. Adapter, size, data and loop may be set in any order, because each setter
 * pushes its value into an existing adapter and reapplies currentPosition.
 */
package fenrelix.alarmclock.digital.whellview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.biz.adlibs.ListUtils;
import com.biz.adlibs.LoopPagerAdapter;

import java.util.List;

/**
 * A ListView showing wheelSize rows whose middle row is the selection. A scroll snaps to a whole
 * row and reports a changed selection; setSelection moves the wheel without reporting.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class WheelView extends ListView implements AbsListView.OnScrollListener {

    /** Text colours and sizes (sp) of the middle row and the other rows. */
    public static class Style {
        public int selectedTextColor = Color.BLACK;
        public int textColor = Color.GRAY;
        public int selectedTextSize = 18;
        public int textSize = 16;
    }

    /** Skin.None: rows on the view's own background, no frame. */
    public enum Skin {
        None
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    // The pixel height of one row, computed the same way as WheelItem's; measuring, snapping and
    // picking the middle row all use it.
    private final int itemHeight;
    private LoopPagerAdapter adapter;
    private List data;
    private int wheelSize = 3;
    private boolean loop;
    private int currentPosition;
    private Style style = new Style();
    private OnWheelItemSelectedListener listener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) (WheelItem.HEIGHT_DP * getResources().getDisplayMetrics().density);
        setDivider(null);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setVerticalScrollBarEnabled(false);
        setOnScrollListener(this);
    }

    public void setWheelAdapter(LoopPagerAdapter adapter) {
        this.adapter = adapter;
        adapter.setExtraCount(wheelSize);
        adapter.setLoop(loop);
        if (data != null) {
            adapter.setItems(data);
        }
        setAdapter(adapter);
        setSelection(currentPosition);
    }

    public void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize;
        if (adapter != null) {
            adapter.setExtraCount(wheelSize);
        }
        requestLayout();
        setSelection(currentPosition);
    }

    public void setWheelData(List data) {
        this.data = data;
        if (adapter != null) {
            adapter.setItems(data);
        }
        setSelection(currentPosition);
    }

    public void setStyle(Style style) {
        this.style = style;
        refreshStyle();
    }

    public void setSkin(Skin skin) {
        // Skin.None is the only skin: nothing is drawn around the rows.
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        if (adapter != null) {
            adapter.setLoop(loop);
        }
        setSelection(currentPosition);
    }

    /** When clickable, a tapped row scrolls to the middle and becomes the selection. */
    public void setWheelClickable(boolean clickable) {
        setOnItemClickListener(clickable ? new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the tapped list row. Subtracting half the wheel gives the top row
                // that would place it in the middle; for example, wheelSize 5 and row 7 give top
                // row 5.
                select(position - wheelSize / 2);
            }
        } : null);
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Index of the selected entry in the wheel data. */
    public int getCurrentPosition() {
        return currentPosition;
    }

    /** Puts entry position in the middle row. */
    @Override
    public void setSelection(int position) {
        currentPosition = position;
        // Without an adapter or data, only currentPosition is stored; the setters and
        // onAttachedToWindow apply it later.
        if (adapter != null && !ListUtils.isEmpty(data)) {
            // With loop, base is the largest multiple of the size not above Integer.MAX_VALUE / 2,
            // minus half a wheel, so the middle row's index is a multiple of the size plus
            // position. Example: size 60, wheelSize 3 gives 1073741823 / 60 = 17895697, times 60 =
            // 1073741820, minus 1 = 1073741819. Without loop, base is 0 and row position goes to
            // the top.
            int base = loop ? data.size() * (Integer.MAX_VALUE / 2 / data.size()) - wheelSize / 2 : 0;
            setSelectionFromTop(base + position, 0);
        }
    }

    /** Snaps to the row whose top is firstRow and reports the entry now in the middle if it changed. */
    private void select(int firstRow) {
        if (ListUtils.isEmpty(data)) {
            return;
        }
        // Loop: the middle row's index modulo the size; for example, size 60, wheelSize 3 and
        // firstRow 1073741824 give 1073741825 % 60 = 5. No loop: firstRow clamped to 0..size-1, so
        // row 70 of 60 entries selects 59.
        int position = loop ? (firstRow + wheelSize / 2) % data.size() : Math.max(0, Math.min(firstRow, data.size() - 1));
        // This is compared before setSelection overwrites currentPosition. A snap that lands on
        // the same entry still realigns the list but reports nothing.
        boolean changed = position != currentPosition;
        setSelection(position);
        if (changed && listener != null) {
            listener.onItemSelected(position, data.get(position));
        }
    }

    private void refreshStyle() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                TextView row = (TextView) getChildAt(i);
                // A row counts as the middle one when its centre lies within half a row of the
                // list's centre. Example: with a 270 px list and 90 px rows, the row whose top is
                // 90 has its centre at 135, a distance of 0.
                boolean middle = Math.abs(row.getTop() + row.getHeight() / 2 - getHeight() / 2) < itemHeight / 2;
                row.setTextColor(middle ? style.selectedTextColor : style.textColor);
                row.setTextSize(middle ? style.selectedTextSize : style.textSize);
            }
        }
    }

    /** A selection made before the list was attached is lost on attaching, so it is made again. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setSelection(currentPosition);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored; for example, 90 px rows and wheelSize 3 always
        // measure 270 px tall.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * wheelSize, MeasureSpec.EXACTLY));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getChildCount() > 0) {
            // Snaps to the nearer row: if the first visible row is more than half hidden, as with
            // top -50 and 90 px rows, the next row becomes the top.
            select(getFirstVisiblePosition() + (-getChildAt(0).getTop() > itemHeight / 2 ? 1 : 0));
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs on every scroll frame, so the highlight follows whichever row is crossing the
        // middle.
        refreshStyle();
    }
}
