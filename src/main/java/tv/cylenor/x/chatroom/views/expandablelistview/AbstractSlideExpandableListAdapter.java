/*
 * Wraps another ListAdapter and passes count, items, ids and data-set observers straight through
 * to it, then adds an expandable panel to each row. Subclasses say where the toggle view and the
 * panel sit inside a row view. getView shows the panel only for openPosition and puts a click
 * listener on the toggle. Every row's listener reads and writes the same openPosition and
 * openView, so a tap on one row can close the panel of another.
 */
package tv.cylenor.x.chatroom.views.expandablelistview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * Wraps a list adapter so that tapping a row's toggle view opens that row's expandable view and
 * closes the one open before; at most one row is open.
 */
public abstract class AbstractSlideExpandableListAdapter extends BaseAdapter {

    public interface OnItemExpandCollapseListener {
        void onExpand(View itemView, int position);

        void onCollapse(View itemView, int position);
    }

    private final ListAdapter wrapped;
    private final OnItemExpandCollapseListener listener;
    /**
     * Position of the open row, or -1 when no row is open.
     */
    private int openPosition = -1;
    /**
     * Panel of the open row while a row view is bound to it. It is cleared when that recycled row
     * view is rebound to another position.
     */
    private View openView;

    public AbstractSlideExpandableListAdapter(ListAdapter wrapped, OnItemExpandCollapseListener listener) {
        this.wrapped = wrapped;
        this.listener = listener;
    }

    public abstract View getExpandToggleButton(View parent);

    public abstract View getExpandableView(View parent);

    @Override
    public int getCount() {
        return wrapped.getCount();
    }

    @Override
    public Object getItem(int position) {
        return wrapped.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        wrapped.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        wrapped.unregisterDataSetObserver(observer);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view = wrapped.getView(position, convertView, parent);
        final View expandable = getExpandableView(view);
        // A recycled row view keeps the visibility it had for its earlier position, so the panel
        // visibility is set again on every bind.
        expandable.setVisibility(position == openPosition ? View.VISIBLE : View.GONE);
        if (position == openPosition) {
            openView = expandable;
        } else if (openView == expandable) {
            openView = null;
        }
        getExpandToggleButton(view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previous panel is closed first, and its collapse is reported with the old
                // openPosition before the code below overwrites it. When the open row has scrolled
                // away, openView is null and no collapse is reported.
                if (openView != null && openView != expandable) {
                    openView.setVisibility(View.GONE);
                    listener.onCollapse(openView, openPosition);
                }
                // A tap on the open row's toggle collapses that row, and a tap on any other row
                // opens it. Example: row 2 is open and still bound, and row 5 is tapped. Row 2's
                // panel hides and onCollapse gets 2, then row 5's panel shows, openPosition
                // becomes 5 and onExpand gets 5.
                if (position == openPosition) {
                    expandable.setVisibility(View.GONE);
                    openPosition = -1;
                    openView = null;
                    listener.onCollapse(view, position);
                } else {
                    expandable.setVisibility(View.VISIBLE);
                    openPosition = position;
                    openView = expandable;
                    listener.onExpand(view, position);
                }
            }
        });
        return view;
    }
}
