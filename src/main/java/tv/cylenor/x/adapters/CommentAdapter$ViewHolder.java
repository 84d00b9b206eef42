/*
 * Caches the views of one comment row so CommentAdapter.getView can rebind a recycled row from its
 * tag without searching it again. The constructor fills the fields through ButterKnife.
 */
package tv.cylenor.x.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rockerhieu.emojicon.EmojiconTextView;

class CommentAdapter$ViewHolder
{

    ImageView avatar;

    View avatarLayout;

    EmojiconTextView content;

    TextView nickName;

    TextView time;

    public CommentAdapter$ViewHolder(CommentAdapter adapter, View view)
    {
        ButterKnife.inject(this, view);
    }
}
