/*
 * Handles a tap on the left work of a featured row. It first logs a statistics event chosen by the
 * adapter's mode, then starts WorkDetailActivity with the work's id and a "parameters_progress" of
 * 0 as extras.
 */
package tv.cylenor.x.adapters;

import android.content.Intent;
import android.view.View;

import tv.cylenor.x.activities.WorkDetailActivity;
import tv.cylenor.x.data.SimpleWorkVo;
import tv.cylenor.x.util.StatistiesManager;

class LeftWorkClickListener implements View.OnClickListener {

    private FeaturedAdapter adapter;
    private SimpleWorkVo work;

    LeftWorkClickListener(FeaturedAdapter featuredAdapter, SimpleWorkVo workVo) {
        adapter = featuredAdapter;
        work = workVo;
    }

    @Override
    public void onClick(View v) {
        // Mode 0 and mode 1 log different event names. Any other mode logs nothing, but the detail
        // screen still opens.
        if (adapter.mode == 0) {
            StatistiesManager.getStatistiesManager().statisticsEvent(adapter.context,
                    "play_selected");
        }else if(adapter.mode == 1){
        	StatistiesManager.getStatistiesManager().statisticsEvent(adapter.context,
            "videopaly_TAG.ID");
        }
        Intent it = new Intent(adapter.context, WorkDetailActivity.class);
        it.putExtra("id", work.getWorkId());
        it.putExtra("parameters_progress", 0);
        adapter.context.startActivity(it);
    }

}
