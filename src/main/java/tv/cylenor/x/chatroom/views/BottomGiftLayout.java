/*
 * Bottom panel where a chat-room user picks a gift, a recipient and a quantity, and the choice is
 * reported through a SendGiftListener. onFinishInflate finds the child views and builds the
 * recipient popup. The caller then supplies recipients, gifts and quantity options through the
 * setters and calls setGiftContent, which shows the balances and builds one view per gift and one
 * per quantity. A gift click records the gift's index, and both the gift's buy button and the
 * quantity columns call sendGiftListener with selectedUid, the selected gift and a count. reReset
 * hides the quantity row and the send overlays again.
 */
package tv.cylenor.x.chatroom.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.activities.PayActivity;
import tv.cylenor.x.chatroom.data.Dotey;
import tv.cylenor.x.chatroom.data.GiftDataInfo;
import tv.cylenor.x.chatroom.data.GiftNumInfo;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.StatistiesManager;
import tv.cylenor.x.util.sp.MetaSpUtil;

public class BottomGiftLayout extends LinearLayout{
	
	private LinearLayout numContainer;
	private LinearLayout doteyRow;
	private LinearLayout giftListContainer;
	private HorizontalScrollView numScrollView;
	private ImageView closeButton;
	private TextView payButton;

	private LinearLayout doteySelector;
	PopupWindow doteyPopup;
	private ListView doteyListView;

	TextView doteyNameText;
	private ImageView arrowIcon;
	private TextView integralText;
	private TextView coinText;
	
	private HorizontalScrollView giftScrollView;
	
	/**
	 * Recipients shown in the popup; setGiftContent selects element 0 by default.
	 */
	List<Dotey> doteys;
	/**
	 * One inflated item view per entry of giftInfos, in the same order and rebuilt by
	 * populateGiftViews, so index i in both lists refers to the same gift.
	 */
	List<LinearLayout> giftItemViews = new ArrayList<LinearLayout>();
	List<GiftDataInfo> giftInfos = new ArrayList<GiftDataInfo>();
	private List<GiftNumInfo> giftNumInfos = new ArrayList<GiftNumInfo>();
	
	/**
	 * Index into giftInfos of the last clicked gift; it stays 0 until a gift is clicked, so a
	 * quantity click before that sends the first gift.
	 */
	int selectedGiftIndex;
	/**
	 * uid of the current recipient, set from the first dotey in setGiftContent and changed by
	 * picks in the popup.
	 */
	int selectedUid;
	
	/**
	 * Must be set through setSendGiftListener before the panel is clicked, because every send and
	 * close path calls it directly.
	 */
	SendGiftListener giftListener;
	
	Context context;
	
	private OnClickListener clickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// close receives 0 from the close button and 1 from the pay button, which then also
			// opens PayActivity.
			switch (v.getId()) {
			case R.id.gift_title_close:
				giftListener.close(0);
				break;
			case R.id.dotey_selector:
				// A non-null list with fewer than two recipients leaves nothing to switch to, so
				// no popup opens.
				if (null != doteys && doteys.size() < 2) {
					break;
				}
				if (!doteyPopup.isShowing()) {
					// With BOTTOM gravity the y offset is measured up from the screen bottom, so
					// screenHeight minus the selector's top puts the popup's bottom edge on that
					// top: a 1920 screen and a top of 1500 give 420. x is shifted 10 dp left of
					// the selector.
					int[] location = new int[2];
					doteySelector.getLocationOnScreen(location);
					// The cast requires the context given to the constructor to be an Activity.
					Activity activity = (Activity) context;
					int screenHeight = activity
							.getWindowManager().getDefaultDisplay().getHeight();
					doteyPopup.showAtLocation(doteySelector, Gravity.BOTTOM
							| Gravity.LEFT, location[0] - AppUtil.dipToPx(context, 10),
							screenHeight - location[1]);
				}
				break;
			case R.id.gift_title_pay:
				giftListener.close(1);
				Intent intent =new Intent(context, PayActivity.class);
				context.startActivity(intent);
				break;

			default:
				break;
			}
		}
	};
	
	DecimalFormat df = new DecimalFormat("#.0");
	
	/**
	 * One listener per gift index serves the item, its select button and its buy button, and every
	 * click first records that index as selected.
	 */
	private OnClickListener createGiftClickListener (final int index) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedGiftIndex = index;
				// Select shows the quantity row and shows the send overlay of this item only,
				// hiding those of the other items.
				if (v.getId() == R.id.selectbutton) {
					numScrollView.setVisibility(View.VISIBLE);
					int count = giftInfos.size();
					// Counts with giftInfos.size() but indexes giftItemViews, so giftInfos must
					// not be replaced after setGiftContent has built the views.
					for (int i = 0; i < count; ++i) {
						LinearLayout itemLayout = giftItemViews.get(i);
						RelativeLayout rl = (RelativeLayout) itemLayout.findViewById(R.id.ralativelayoutsend);
						if (i == index) {
							rl.setVisibility(View.VISIBLE);
						} else {
							rl.setVisibility(View.GONE);
						}
					}
				}else if ( v.getId() == R.id.buynow) {
					giftListener.sendGiftListener(selectedUid, giftInfos.get(selectedGiftIndex),1);
					StatistiesManager.getStatistiesManager()
				.statisticsEvent(context, "sendagift_chatroom");
				}
			}
		};
	}

	
	/**
	 * Rebuilds the quantity row from giftNumInfos, giving each entry a column that shows its count
	 * and unit name.
	 */
	private void populateGiftNumViews() {
		int count = giftNumInfos.size();
		numContainer.removeAllViews();
		for (int i = 0; i < count; ++i) {			
			LinearLayout linearLayout = (LinearLayout)LayoutInflater.from(context).inflate(
					R.layout.gift_num_column, null);
			TextView giftNumText =  (TextView)linearLayout.findViewById(R.id.num);
			TextView giftUnitText =  (TextView)linearLayout.findViewById(R.id.numunit);
			giftNumText.setText(giftNumInfos.get(i).getNums()+"");
			giftUnitText.setText(giftNumInfos.get(i).getName()+"");
			// Captured per column, so a click sends this entry's count together with whichever
			// gift is selected at click time.
			final int num = giftNumInfos.get(i).getNums();
			linearLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d("num===", num + "");
					giftListener.sendGiftListener(selectedUid, giftInfos.get(selectedGiftIndex),num);
					StatistiesManager.getStatistiesManager()
				.statisticsEvent(context, "sendsomegifts_chatroom");
				}

			});
			numContainer.addView(linearLayout);
		}

	}
	
	/**
	 * Inflates a fresh item view for each gift and styles its price tag; attachGiftViews adds the
	 * listeners later.
	 */
	private void populateGiftViews() {
		giftItemViews.clear();
		int count = giftInfos.size();
		for (int i = 0; i < count; ++i) {
			GiftDataInfo giftData = giftInfos.get(i);
			LinearLayout newLayout = (LinearLayout)LayoutInflater.from(context).inflate(
					R.layout.gift_item, null);
			ImageView giftImageView = (ImageView)newLayout.findViewById(R.id.bigimage);
			newLayout.findViewById(R.id.buynow);
			TextView priceLabel = (TextView)newLayout.findViewById(R.id.big_num);
			TextView giftName = (TextView)newLayout.findViewById(R.id.giftName);
			newLayout.findViewById(R.id.ralativelayoutsend);
			
			giftName.setText(giftData.getGiftName()+"");
			// Without a picture URL no image is requested, and the view keeps its layout default.
			if (!TextUtils.isEmpty(giftData.getGiftPic())) {
				
				Picasso.with(context)
				.load(giftData.getGiftPic())
				.into(giftImageView);
				
			}
			// Only the exact price type "integral" gets the green integral tag; any other value,
			// null included, is shown with the coin tag.
			if ("integral".equals(giftData.getPriceType())) {
				priceLabel.setText(giftData.getPrice()+" 积分");
				priceLabel.setTextColor(Color.parseColor("#11B153"));
				priceLabel.setBackgroundResource(R.drawable.tag_r);
			} else {				
				priceLabel.setText(giftData.getPrice()+" 橙币");
				priceLabel.setTextColor(Color.parseColor("#FF6C00"));
				priceLabel.setBackgroundResource(R.drawable.tag_g);
			}
			giftItemViews.add(newLayout);
		}
	}
	
	/**
	 * Adds each item view to the container in order, so the index handed to the listener is the
	 * item's position in both lists.
	 */
	private void attachGiftViews() {
		giftListContainer.removeAllViews();
		for (int i = 0; i < giftItemViews.size(); ++i) {
			giftListContainer.addView(giftItemViews.get(i));		
			//为button 和整个 条目添加监听
			giftItemViews.get(i).findViewById(R.id.selectbutton).setOnClickListener(createGiftClickListener(i));
			giftItemViews.get(i).findViewById(R.id.buynow).setOnClickListener(createGiftClickListener(i));
			giftItemViews.get(i).setOnClickListener(createGiftClickListener(i));
		}
	}
	
	public List<Dotey> getDoteys() {
		return doteys;
	}

	public List<GiftDataInfo> getGiftInfos() {
		return giftInfos;
	}
	
	public List<GiftNumInfo> getGiftNumInfos() {
		return giftNumInfos;
	}
	
    public BottomGiftLayout(Context context) {
        super(context);
        this.context = context;
    }
    
    public BottomGiftLayout(Context context, AttributeSet attrs) {
    	super(context, attrs);
        this.context = context;
    }
    
    public void setSendGiftListener(final SendGiftListener giftListener) {
    	this.giftListener = giftListener;
    }
    
	
	/**
	 * Lists the recipients in the popup and reads doteys at call time, so setDoteys must run
	 * before the list first queries the adapter.
	 */
	class DoteyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return doteys.size();
		}

		@Override
		public Object getItem(int position) {
			return doteys.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final Dotey dotey = doteys.get(position);
			DoteyViewHolder holder;
			// Recycled rows keep their holder in the view tag, so the name lookup happens only
			// once per row.
			if (null == convertView) {
				convertView = LayoutInflater.from(context).inflate(R.layout.dotey_switch_item,
						parent, false);
				holder = new DoteyViewHolder();
				holder.nameText = (TextView) convertView.findViewById(R.id.dotey_nickname);
				convertView.setTag(holder);
			} else {
				holder = (DoteyViewHolder) convertView.getTag();
			}
			// Reattached on every bind, because a recycled row must act for the recipient now at
			// this position.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Picking a recipient closes the popup and updates both the shown name and
					// selectedUid.
					if (null != doteyPopup && doteyPopup.isShowing()) {
						doteyPopup.dismiss();
					}
					doteyNameText.setText(dotey.getNickname());
					selectedUid = dotey.getUid();
				}
			});
			holder.nameText.setText(dotey.getNickname());
			return convertView;
		}
		
		class DoteyViewHolder {
			
			public TextView nameText;
			
		}
		
	}
	
	/**
	 * Creates the popup only once; later calls leave it unchanged.
	 */
	public void initPopupWindow() {
		if (null == doteyPopup) {
			View view = LayoutInflater.from(context).inflate(R.layout.gift_dotey_list, null);
				doteyPopup = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				doteyPopup.setOutsideTouchable(true);
				// A background drawable together with outside-touchable lets a touch outside the
				// popup dismiss it.
				doteyPopup.setFocusable(true);
				doteyPopup.setBackgroundDrawable(new BitmapDrawable());
				doteyListView = (ListView) view.findViewById(R.id.dotey_list_view);
		}
	}
	
	/**
	 * Runs after the layout's children exist, so the lookups and the popup are ready before
	 * setGiftContent uses doteyListView.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		numContainer = (LinearLayout)findViewById(R.id.moreNumContainer);
		doteyRow= (LinearLayout) findViewById(R.id.dotey_row);
		giftListContainer = (LinearLayout) findViewById(R.id.other_gift_frame);
		findViewById(R.id.bottom_gf_layout);
		giftScrollView = (HorizontalScrollView) findViewById(R.id.giftsv);
		numScrollView = (HorizontalScrollView) findViewById(R.id.moreNumHorizontalScrollView);
		closeButton = (ImageView) findViewById(R.id.gift_title_close);
		closeButton.setOnClickListener(clickListener);
		payButton = (TextView) findViewById(R.id.gift_title_pay);
		payButton.setOnClickListener(clickListener);
		doteySelector = (LinearLayout) findViewById(R.id.dotey_selector);
		doteySelector.setOnClickListener(clickListener);
		doteyRow.setOnClickListener(clickListener);
		doteyNameText = (TextView) findViewById(R.id.gift_send_to);
		arrowIcon = (ImageView) findViewById(R.id.select_icon);
		integralText = (TextView) findViewById(R.id.integralcount);
		coinText = (TextView) findViewById(R.id.girlcoin);
		
		initPopupWindow();
	}
	
	public void reReset() {

		// Hides the quantity row and every item's send overlay and scrolls both rows back to the
		// start; the selected gift and recipient stay as they were.
		numScrollView.setVisibility(View.GONE);
		
		giftScrollView.smoothScrollTo(0, 0);
		numScrollView.smoothScrollTo(0, 0);
		int count = giftItemViews.size();
		for (int i = 0; i < count; ++i) {
			LinearLayout itemLayout = giftItemViews.get(i);
			RelativeLayout rl = (RelativeLayout) itemLayout.findViewById(R.id.ralativelayoutsend);
			rl.setVisibility(View.GONE);
		}
	}
	
	public void setGiftInfos(List<GiftDataInfo> giftInfos) {
		this.giftInfos = giftInfos;
	}

	public void setGiftNumInfos(List<GiftNumInfo> giftNumInfos) {
		this.giftNumInfos = giftNumInfos;
	}

	public interface SendGiftListener {
		void sendGiftListener(int uid, GiftDataInfo gift, int nums);
		void close(int num);
	}

	public void setDoteys(List<Dotey> doteys) {
		this.doteys = doteys;
	}

	/**
	 * Fills the panel from the lists given to the setters, so call it after them and after
	 * inflation; each call rebuilds every gift and quantity view.
	 */
	public void setGiftContent() {
		
		if (null != doteys && !doteys.isEmpty()) {
			doteyNameText.setText(doteys.get(0).getNickname());
			selectedUid = doteys.get(0).getUid();
			// The arrow shows only when there is more than one recipient to switch to.
			if (doteys.size() > 1) {
				arrowIcon.setVisibility(View.VISIBLE);
			} else {
				arrowIcon.setVisibility(View.GONE);
			}
		}
		
		doteyListView.setAdapter(new DoteyAdapter());
		
		String coinStr = String.valueOf(MetaSpUtil.getInstance().getUserCoin(context));
		String integralStr = String.valueOf(MetaSpUtil.getInstance().getUserIntegral(context));
		
		// A balance longer than five characters keeps its first four plus an ellipsis: 1234567
		// becomes 1234..., while 12345 is shown whole.
		if (!TextUtils.isEmpty(coinStr) && coinStr.length() > 5) {
			coinStr = coinStr.substring(0, 4) + "...";
		}
		
		if (!TextUtils.isEmpty(integralStr) && integralStr.length() > 5) {
			integralStr = integralStr.substring(0, 4) + "...";
		}
		coinText.setText("橙币" + coinStr);
		integralText.setText("积分" + integralStr);
		
		// The order matters, because attachGiftViews adds the views that populateGiftViews has
		// just built.
		populateGiftViews();
		attachGiftViews();
		populateGiftNumViews();
	}
}
