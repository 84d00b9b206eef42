/*
 * Shows a list of LabelVo items as single-line rows, reusing each row's text view through a
 * tag-cached holder and showing each label name between two # signs.
 */
package tv.cylenor.x.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.data.LabelVo;

public class LabelAdapter extends BaseAdapter {

    private List<LabelVo> labels;
    private LayoutInflater inflater;

    /**
     * No context is kept, because rows show plain text and only the inflater is needed.
     */
    public LabelAdapter(Context context, List<LabelVo> labels) {
        this.inflater = LayoutInflater.from(context);
        this.labels = labels;
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    /**
     * Declared to return Object, so getView casts the result back to LabelVo.
     */
    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LabelAdapter$ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_simple, parent, false);
            viewHolder = new LabelAdapter$ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LabelAdapter$ViewHolder) convertView.getTag();
        }
        LabelVo labelVo = (LabelVo) getItem(position);
        // A label named music is shown as #music#; a null name would show as #null# through string
        // concatenation.
        viewHolder.text.setText("#" + labelVo.getLabelName() + "#");
        return convertView;
    }
}
