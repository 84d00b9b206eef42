/*
 * Lists recharge options from PayRule entries. Each row shows the recharge amount with a currency
 * unit, and the getChengCount value under a fixed label. Rows are inflated once and reused through
 * a ViewHolder kept in the view tag.
 */
package tv.cylenor.x.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.data.PayRule;

public class BiAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<PayRule> payRules;
    
    // Views are bound by BiAdapter$ViewHolder$$ViewInjector through ButterKnife.inject
    class ViewHolder {
        TextView money;
        
        TextView biVal;
        
        @SuppressWarnings("unused")
        public ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }
    
    public BiAdapter(Context context, List<PayRule> payRules) {
        inflater = LayoutInflater.from(context);
        this.payRules = payRules;
    }
    
    @Override
    public int getCount() {
        return payRules.size();
    }
    
    @Override
    public PayRule getItem(int position) {
        return payRules.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_bi, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PayRule rule = getItem(position);
        // The unit defaults to the yuan label, so any type other than "RMB" or "USD" is shown as
        // yuan; only "USD" switches to the dollar label.
        String unit = "元";
        if (rule.getType().equals("RMB")) {
            unit = "元";
        } else if (rule.getType().equals("USD")) {
            unit = "美元";
        }
        // For example, a rule with recharge count 6 and type "USD" shows as "6美元".
        holder.money.setText(rule.getRechargeCount() + unit);
        // %d needs getChengCount to return an integer type; String.format throws an exception for
        // other types.
        holder.biVal.setText(String.format("橙币 : %d", rule.getChengCount()));
        return convertView;
    }
    
}
