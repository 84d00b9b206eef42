/*
 * Lists viewing-history entries: each row shows the work's cover loaded by Picasso, its shortened
 * name, and a line with the total duration and how far it was watched. Rows are reused through a
 * ViewHolder cached in the tag.
 */
package tv.cylenor.x.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.squareup.picasso.Picasso;

import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.data.HistoryVo;
import tv.cylenor.x.util.AppUtil;

public class HistoryAdapter extends BaseAdapter {

    private List<HistoryVo> histories;
    private Context context;
    private LayoutInflater inflater;

    public HistoryAdapter(Context context, List<HistoryVo> histories) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.histories = histories;

    }

    @Override
    public int getCount() {
        return histories.size();
    }

    @Override
    public HistoryVo getItem(int position) {
        return histories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryAdapter$ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_history, parent, false);
            viewHolder = new HistoryAdapter$ViewHolder(this, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HistoryAdapter$ViewHolder) convertView.getTag();
        }
        HistoryVo historyVo = getItem(position);

        Picasso.with(context).load(historyVo.getWorkCover()).into(viewHolder.preImg);
        viewHolder.title.setText(AppUtil.contractStr(historyVo.getWorkName()));
        // The percentage is getCurrentViewFrame times 100 over getTimeTotal in floating point, so
        // 30 and 120 give 25.00. The percent sign is passed as a %s argument, so the format string
        // needs no escaped %%. A total of 0 yields Infinity or NaN from the float division, not an
        // exception.
        viewHolder.extra.setText(String.format("%s 已在手机看至%.2f%s",
                AppUtil.secondToStr(historyVo.getTimeTotal()),
                (float) historyVo.getCurrentViewFrame() * 100 / historyVo.getTimeTotal(),
                "%"));

        return convertView;
    }
}
