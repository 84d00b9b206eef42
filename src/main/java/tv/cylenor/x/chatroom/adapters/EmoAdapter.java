/*
 * Grid adapter that reuses the passed ImageView, sizes it to 32 dp and picks its image by looking
 * the name up in the smiley text array.
 */
package tv.cylenor.x.chatroom.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.chatroom.utils.SmileyParser;

/**
 * One page of the emoticon grid: a smiley text (R.array.default_smiley_texts) is shown as its
 * SmileyParser drawable, any other name as the drawable of that name.
 */
public class EmoAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> names;
    private final int page;

    public EmoAdapter(Context context, List<String> names, int page) {
        this.context = context;
        this.names = names;
        this.page = page;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids assume 24 cells a page, so position 5 on page 2 gets id 53.
        return page * 24 + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = convertView == null ? new ImageView(context) : (ImageView) convertView;
        // Converts 32 dp to pixels; at density 3.0 this gives 96 px.
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new AbsListView.LayoutParams(size, size));
        // The string array is read again on every call; indexOf gives -1 for a name that is not a
        // smiley text.
        int smiley = Arrays.asList(context.getResources().getStringArray(R.array.default_smiley_texts)).indexOf(names.get(position));
        // A smiley's index picks the same slot in SmileyParser.resourceIds, so both arrays must
        // keep the same order; getIdentifier returns 0 when no drawable has the name.
        image.setImageResource(smiley >= 0 ? SmileyParser.resourceIds[smiley]
                : context.getResources().getIdentifier(names.get(position), "drawable", context.getPackageName()));
        return image;
    }
}
