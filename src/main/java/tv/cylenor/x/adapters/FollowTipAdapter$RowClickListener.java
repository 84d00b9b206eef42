/*
 * Click handler for one follow-tip row: it keeps the adapter and the row's RemindVo, and on click
 * opens the user page for that reminder's user id, using the adapter's context.
 */
package tv.cylenor.x.adapters;

import android.view.View;

import tv.cylenor.x.data.RemindVo;
import tv.cylenor.x.util.IntentUtil;

class FollowTipAdapter$RowClickListener implements View.OnClickListener {
    private RemindVo remind;
    private FollowTipAdapter adapter;

    FollowTipAdapter$RowClickListener(FollowTipAdapter adapter, RemindVo vo) {
        this.adapter = adapter;
        remind = vo;
    }

    @Override
    public void onClick(View v) {
        IntentUtil.goToUserPageActivity(adapter.context, remind.getUserId());
    }
}
