/*
 * Handles a tap on the right work of a featured row. It always logs "play_selected", whatever the
 * adapter's mode, then starts WorkDetailActivity with the work's id and a progress of 0.
 */
package tv.cylenor.x.adapters;

import android.content.Intent;
import android.view.View;

import tv.cylenor.x.activities.WorkDetailActivity;
import tv.cylenor.x.data.SimpleWorkVo;
import tv.cylenor.x.util.StatistiesManager;

class RightWorkClickListener implements View.OnClickListener {

    private FeaturedAdapter adapter;
    private SimpleWorkVo work;

    RightWorkClickListener(FeaturedAdapter featuredAdapter, SimpleWorkVo workVo) {
        adapter = featuredAdapter;
        work = workVo;
    }

    @Override
    public void onClick(View v) {
        StatistiesManager.getStatistiesManager().statisticsEvent(adapter.context,
                "play_selected");
        Intent it = new Intent(adapter.context, WorkDetailActivity.class);
        it.putExtra("id", work.getWorkId());
        it.putExtra("parameters_progress", 0);
        adapter.context.startActivity(it);
    }

}
