/*
 * Opens the profile of the right work's owner through IntentUtil, using the FeaturedAdapter's
 * context, and acts the same as LeftUserClickListener.
 */
package tv.cylenor.x.adapters;

import android.view.View;

import tv.cylenor.x.data.SimpleUserVo;
import tv.cylenor.x.util.IntentUtil;

class RightUserClickListener implements View.OnClickListener {

    private FeaturedAdapter adapter;
    private SimpleUserVo user;

    RightUserClickListener(FeaturedAdapter featuredAdapter, SimpleUserVo userVo) {
        adapter = featuredAdapter;
        user = userVo;
    }

    @Override
    public void onClick(View v) {
        IntentUtil.goToUserPageActivity(adapter.context, user.getUserId());
    }

}
