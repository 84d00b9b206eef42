/*
 * Caches the four views of a commented-work row, filled through ButterKnife in the constructor, so
 * CommentWorkAdapter.getView can reuse them.
 */
package tv.cylenor.x.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

class CommentWorkAdapter$ViewHolder
{

    ImageView cover;

    TextView comment;

    TextView desc;

    TextView time;

    public CommentWorkAdapter$ViewHolder(CommentWorkAdapter adapter, View view)
    {
        ButterKnife.inject(this, view);
    }
}
