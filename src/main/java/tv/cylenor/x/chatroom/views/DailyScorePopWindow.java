/*
 * Shows a full-screen popup with three award tiers, each displaying an award amount, and reports
 * one award serial number when the confirm button is pressed. The constructor inflates the layout
 * and looks up the tier views. setData then picks the first award with a positive serial number,
 * writes the first three amounts and styles the tiers around that choice. The chosen serial is
 * kept in selectedAwardSn and handed to the MyListener registered through setMyListener, so both
 * setData and setMyListener should run before the user can confirm.
 */
package tv.cylenor.x.chatroom.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.chatroom.data.AwardInfo;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.views.MyTextView;

public class DailyScorePopWindow extends PopupWindow {
	private MyTextView rank1Text;
	private MyTextView rank2Text;
	private MyTextView rank3Text;
	private LinearLayout rank1Layout;
	private LinearLayout rank2Layout;
	private LinearLayout rank3Layout;
	private ImageView rank1Crown;
	private ImageView rank2Crown;
	private ImageView rank3Crown;
	private TextView confirmButton;

	/**
	 * Award list from the last setData call; only its first three entries are displayed.
	 */
	private List<AwardInfo> awards;
	/**
	 * Position of the first award with a positive serial number; it keeps its previous value (0
	 * initially) when no award qualifies.
	 */
	private int selectedIndex;
	/**
	 * Serial number sent to the listener on confirm; like selectedIndex, it is left unchanged when
	 * setData finds no positive serial.
	 */
	int selectedAwardSn;
	MyListener listener;

	private Context context;
	private View contentView;
	private LayoutInflater inflater;

	public DailyScorePopWindow(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popwindow_daily_score, null);
		this.setContentView(contentView);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setOutsideTouchable(false);
		this.setTouchable(true);
		this.setFocusable(true);
		// A non-null but empty background is set so the PopupWindow wraps the content in its own
		// decor view, which handles key and touch dismissal.
		this.setBackgroundDrawable(new BitmapDrawable(
				this.context.getResources(), (Bitmap) null));
		contentView.findViewById(R.id.ll_layout);
		rank1Layout=(LinearLayout)contentView.findViewById(R.id.ll_rank1);
		rank2Layout=(LinearLayout)contentView.findViewById(R.id.ll_rank2);
		rank3Layout=(LinearLayout)contentView.findViewById(R.id.ll_rank3);
		rank1Text=(MyTextView) contentView.findViewById(R.id.tv_rank1);
		rank2Text=(MyTextView) contentView.findViewById(R.id.tv_rank2);
		rank3Text=(MyTextView) contentView.findViewById(R.id.tv_rank3);
		rank1Crown=(ImageView) contentView.findViewById(R.id.img_crown1);
		rank2Crown=(ImageView) contentView.findViewById(R.id.img_crown2);
		rank3Crown=(ImageView) contentView.findViewById(R.id.img_crown3);
		confirmButton=(TextView) contentView.findViewById(R.id.tv_confirm);
		// Confirm only reports the current selectedAwardSn and does not dismiss the popup, so what
		// happens next is up to the listener.
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				if (listener!=null) {
					listener.onclick(selectedAwardSn);
				}

			}
		});
	}
	public void setData(List<AwardInfo> awards){
		this.awards=awards;
		// The loop stops at the first positive serial, so for serials [0, 7, 9] the index becomes
		// 1 and the serial 7.
		for (int i = 0; i < this.awards.size(); i++) {
			if (this.awards.get(i).getAwardSn()>0) {
				selectedIndex=i;
				selectedAwardSn=this.awards.get(i).getAwardSn();
				break;
			}
		}
		// With fewer than three awards nothing is written to the views, although the selection
		// above is still recorded.
		if (this.awards.size()>=3) {
			rank1Text.setText(""+this.awards.get(0).getAwardNum());
			rank2Text.setText(""+this.awards.get(1).getAwardNum());
			rank3Text.setText(""+this.awards.get(2).getAwardNum());
			// Tiers up to and including the selected one get the selected background, text color
			// and stroke, but only the selected tier shows its crown. For index 1, tiers one and
			// two are highlighted and the crown appears on tier two alone. An index of 3 or more
			// changes no styling.
			switch (selectedIndex) {
			case 0:
				rank1Layout.setBackgroundResource(R.drawable.ripple_bg_bt_dailyscore_selected);
				rank1Crown.setVisibility(View.VISIBLE);
				rank1Text.setTextColor(Color.parseColor("#FFE400"));
				// The stroke width is one dip passed through AppUtil.dipToPx, and the same width
				// is used for every tier and state.
				rank1Text.setStroke(AppUtil.dipToPx(context, 1), Color.parseColor("#884700"));
				
				rank2Layout.setBackgroundResource(R.drawable.ripple_bg_bt_dailyscore);
				rank2Crown.setVisibility(View.INVISIBLE);
				rank2Text.setTextColor(Color.parseColor("#C7C7C7"));
				rank2Text.setStroke(AppUtil.dipToPx(context, 1), Color.parseColor("#7D7D7D"));
				
				rank3Layout.setBackgroundResource(R.drawable.ripple_bg_bt_dailyscore);
				rank3Crown.setVisibility(View.INVISIBLE);
				rank3Text.setTextColor(Color.parseColor("#C7C7C7"));
				rank3Text.setStroke(AppUtil.dipToPx(context, 1), Color.parseColor("#7D7D7D"));
				break;
			case 1:
				rank1Layout.setBackgroundResource(R.drawable.ripple_bg_bt_dailyscore_selected);
				rank1Crown.setVisibility(View.INVISIBLE);
				rank1Text.setTextColor(Color.parseColor("#FFE400"));
				rank1Text.setStroke(AppUtil.dipToPx(context, 1), Color.parseColor("#884700"));
				rank2Layout.setBackgroundResource(R.drawable.ripple_bg_bt_dailyscore_selected);
				rank2Crown.setVisibility(View.VISIBLE);
				rank2Text.setTextColor(Color.parseColor("#FFE400"));
				rank2Text.setStroke(AppUtil.dipToPx(context, 1), Color.parseColor("#884700"));
				rank3Layout.setBackgroundResource(R.drawable.ripple_bg_bt_dailyscore);
				rank3Crown.setVisibility(View.INVISIBLE);
				rank3Text.setTextColor(Color.parseColor("#C7C7C7"));
				rank3Text.setStroke(AppUtil.dipToPx(context, 1), Color.parseColor("#7D7D7D"));
				break;
			case 2:
				rank1Layout.setBackgroundResource(R.drawable.ripple_bg_bt_dailyscore_selected);
				rank1Crown.setVisibility(View.INVISIBLE);
				rank1Text.setTextColor(Color.parseColor("#FFE400"));
				rank1Text.setStroke(AppUtil.dipToPx(context, 1), Color.parseColor("#884700"));
				rank2Layout.setBackgroundResource(R.drawable.ripple_bg_bt_dailyscore_selected);
				rank2Crown.setVisibility(View.INVISIBLE);
				rank2Text.setTextColor(Color.parseColor("#FFE400"));
				rank2Text.setStroke(AppUtil.dipToPx(context, 1), Color.parseColor("#884700"));
				rank3Layout.setBackgroundResource(R.drawable.ripple_bg_bt_dailyscore_selected);
				rank3Crown.setVisibility(View.VISIBLE);
				rank3Text.setTextColor(Color.parseColor("#FFE400"));
				rank3Text.setStroke(AppUtil.dipToPx(context, 1), Color.parseColor("#884700"));
				break;

			default:
				break;
			}
		}
	}
	

	
	
	public void setMyListener(MyListener listener){
		this.listener=listener;
	}
	public interface MyListener{
		public void onclick(int awardSn);
	}

}
