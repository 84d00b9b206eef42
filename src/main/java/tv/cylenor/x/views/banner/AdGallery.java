/*
 * setBanners installs the list, an inner adapter, and this view as the click listener. With more
 * than one banner the adapter reports Integer.MAX_VALUE items and maps every position back by
 * modulo, so the Gallery scrolls without end. showNext advances the selection by one, and
 * onItemClick reduces a position to a banner index before passing it to OnAdItemClickListener.
 */
package tv.cylenor.x.views.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

import tv.cylenor.x.data.BannerInfo;

/**
 * The banner images in a Gallery that wraps around: position n shows banner n % size.
 */
public class AdGallery extends Gallery implements AdapterView.OnItemClickListener {

	public interface OnAdItemClickListener {
		void setItemClick(int position);
	}

	private List<BannerInfo> banners;
	private OnAdItemClickListener adItemClickListener;

	public AdGallery(Context context) {
		super(context);
	}

	public AdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBanners(List<BannerInfo> list) {
		banners = list;
		setAdapter(new BannerAdapter());
		setOnItemClickListener(this);
		// Start in the middle, so both directions can be scrolled.
		if (list.size() > 1) {
			// size*1000 is a multiple of size, so the first item shown is banner 0; with 3 banners
			// the start is 3000, far from both ends.
			setSelection(list.size() * 1000);
		}
	}

	public int getBannerCount() {
		return banners == null ? 0 : banners.size();
	}

	public void setAdOnItemClickListener(OnAdItemClickListener listener) {
		adItemClickListener = listener;
	}

	/**
	 * Moves on to the next banner.
	 */
	public void showNext() {
		if (getBannerCount() > 1) {
			setSelection(getSelectedItemPosition() + 1, true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (adItemClickListener != null) {
			// With 3 banners, position 3002 reports banner 2.
			adItemClickListener.setItemClick(position % getBannerCount());
		}
	}

	private class BannerAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One banner, or none, gives the real count, so the Gallery neither wraps nor scrolls.
			return banners.size() > 1 ? Integer.MAX_VALUE : banners.size();
		}

		@Override
		public BannerInfo getItem(int position) {
			return banners.get(position % banners.size());
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused; a new ImageView is center-cropped and fills its Gallery
			// cell.
			ImageView image = (ImageView) convertView;
			if (image == null) {
				image = new ImageView(getContext());
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setLayoutParams(new Gallery.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));
			}
			String url = getItem(position).getImage();
			// With a null or empty url, nothing is loaded, so a recycled view keeps the image it
			// showed before.
			if (url != null && url.length() > 0) {
				Picasso.with(getContext()).load(url).into(image);
			}
			return image;
		}
	}
}
