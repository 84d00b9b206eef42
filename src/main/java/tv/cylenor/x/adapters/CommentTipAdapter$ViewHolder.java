/*
 * Holds the views of one reminder row, filled through ButterKnife in the constructor.
 * CommentTipAdapter can then rebind a recycled row from its tag without new lookups.
 */
package tv.cylenor.x.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

class CommentTipAdapter$ViewHolder
{

    ImageView avatar;

    LinearLayout imgBox;

    TextView name;

    ImageView preImg;

    TextView title;

    TextView time;
    TextView msg;

    public CommentTipAdapter$ViewHolder(CommentTipAdapter adapter, View view)
    {
        ButterKnife.inject(this, view);
    }
}
