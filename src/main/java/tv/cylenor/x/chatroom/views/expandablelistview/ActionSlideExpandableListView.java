/*
 * Gives a ListView a setAdapter that takes a plain adapter plus an expand/collapse listener, and
 * wraps the adapter so each row finds its toggle and panel by fixed view ids.
 */
package tv.cylenor.x.chatroom.views.expandablelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import tv.cylenor.x.R;

/**
 * A ListView whose rows open an action bar (R.id.expandable) when their R.id.expandable_toggle_button
 * is tapped.
 */
public class ActionSlideExpandableListView extends ListView {

    public ActionSlideExpandableListView(Context context) {
        super(context);
    }

    public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each row view from the given adapter must contain both ids. Otherwise findViewById returns
     * null and the wrapper's getView throws when it sets the panel's visibility.
     */
    public void setAdapter(ListAdapter adapter, AbstractSlideExpandableListAdapter.OnItemExpandCollapseListener listener) {
        super.setAdapter(new AbstractSlideExpandableListAdapter(adapter, listener) {
            @Override
            public View getExpandToggleButton(View parent) {
                return parent.findViewById(R.id.expandable_toggle_button);
            }

            @Override
            public View getExpandableView(View parent) {
                return parent.findViewById(R.id.expandable);
            }
        });
    }
}
