/*
 * Caches the views of one featured row, found once by ButterKnife when the row is inflated and
 * then stored in the row's tag, so getView can reuse them without searching again. Each field
 * comes in a left and a right version, one for each work a row shows.
 */
package tv.cylenor.x.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import tv.cylenor.x.R;

class FeaturedViewHolder {

  	@InjectView(R.id.rightVip)
    ImageView rightVip;
	@InjectView(R.id.leftVip)
    ImageView leftVip;

    @InjectView(R.id.rightItem)
    View rightItem;
    @InjectView(R.id.leftItem)
    View leftItem;

    @InjectView(R.id.right_useravatar)
    ImageView rightAvatar;
    @InjectView(R.id.right_nickname)
    TextView rightNickName;
    @InjectView(R.id.rightcover)
    ImageView rightCover;
    @InjectView(R.id.rightDes)
    TextView rightDes;

    @InjectView(R.id.left_userAvatar)
    ImageView leftAvatar;
    @InjectView(R.id.left_nickname)
    TextView leftNickName;
    @InjectView(R.id.leftCover)
    ImageView leftCover;
    @InjectView(R.id.left_des)
    TextView leftDes;

    /**
     * The ids without a suffix belong to the left half and the ids ending in "2" belong to the
     * right.
     */
    @InjectView(R.id.view_num)
    TextView leftViewNum;
    @InjectView(R.id.praise_num)
    TextView leftPraiseNum;

    @InjectView(R.id.view_num2)
    TextView rightViewNum;
    @InjectView(R.id.praise_num2)
    TextView rightPraiseNum;

    /**
     * The adapter argument is not used, and the fields stay non-private so ButterKnife's injector
     * can set them.
     */
    public FeaturedViewHolder(FeaturedAdapter featuredAdapter, View convertView) {
        ButterKnife.inject(this, convertView);
    }
}
