/*
 * Shows the chat list stored in ChatDao for the uid kept in MetaSpUtil, under a header that holds
 * an unread badge and entries leading to AnnoyActivity and FriendActivity. onCreateView inflates
 * the layout and header and injects listView, and onActivityCreated then wires the header, adapter
 * and listeners, so it depends on onCreateView having run. setSocialPushIMVoList saves pushed
 * messages into ChatDao, reloads chatItems and fills the badge, and refreshChatItems reloads the
 * list on each resume. Tapping a row clears its task flags on the server and opens ChatActivity,
 * and a long press opens ChatDeletePop, whose choice removes the row from both the list and
 * ChatDao.
 */
package tv.cylenor.x.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import tv.cylenor.x.R;
import tv.cylenor.x.activities.AnnoyActivity;
import tv.cylenor.x.activities.ChatActivity;
import tv.cylenor.x.activities.FriendActivity;
import tv.cylenor.x.adapters.MsgAdapter;
import tv.cylenor.x.dao.ChatDao;
import tv.cylenor.x.data.SocialPushIMVo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.NodataJsonHttpResponseHandler;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.util.sp.MetaSpUtil;
import tv.cylenor.x.views.popview.ChatDeletePop;

public class MsgsFragment extends Fragment implements View.OnClickListener,IConstants {

	/**
	 * Package-private so that the generated injector can assign it.
	 */
	ListView listView;
	
	private LinearLayout headerView;
	private TextView badgeView;
	private TextView hintView;
	private RelativeLayout annoyEntry;
	private RelativeLayout friendsEntry;
	
	/**
	 * Backs the adapter; it is cleared and refilled from ChatDao in place, so the adapter keeps
	 * the same list instance.
	 */
	List<SocialPushIMVo> chatItems = new ArrayList<SocialPushIMVo>();
	private List<SocialPushIMVo> unreadItems =new ArrayList<SocialPushIMVo>();
	MsgAdapter adapter;
	
	MetaSpUtil prefs = MetaSpUtil.getInstance();
	int userId;
	
	SocialPushIMVo selectedItem;
	ChatDeletePop deletePop;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		userId = prefs.getUid(getActivity());
		// The header is added before setAdapter, because older Android versions throw if a header
		// is added after an adapter is set.
		listView.addHeaderView(headerView);
		adapter = new MsgAdapter(getActivity(), chatItems);
		listView.setAdapter(adapter);
		friendsEntry.setOnClickListener(this);
		annoyEntry.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions include the header row, and parent.getAdapter() is the header-wrapping
				// adapter, which returns null for the header; the null checks below cover that
				// case.
				final SocialPushIMVo item = (SocialPushIMVo)parent.getAdapter().getItem(position);
				
				// A flag update is sent only when the item carries a non-blank task id string.
				if(item!=null && item.getTaskIdsStr()!=null && !item.getTaskIdsStr().trim().equals("")){
					HttpApi.updatePushTaskFlag(getActivity(), item.getTaskIdsStr(), new NodataJsonHttpResponseHandler() {
						@Override
						public void onLogicSuccess(String rawJsonResponse) {
							// On server success, the unread count is zeroed both in ChatDao and on
							// the in-memory item, so the row shows 0 without a reload.
							ChatDao.resetCount(item.getFromUserId(), prefs.getUid(getActivity()));
							item.setCount(0);
							adapter.notifyDataSetChanged();
						}
						@Override
						public void onLogicFail(int statusCode, String code,
								String rawJsonResponse, String msg) {
							
						}
						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, String errorResponse) {
							
						}
					});
				}
				
				// The chat screen opens at once, without waiting for the flag request to finish.
				if(item!=null){
					Intent i = new Intent(getActivity(), ChatActivity.class);
					i.putExtra("chat_user_id", item.getFromUserId());
					i.putExtra("chat_user_avatar", item.getFromPicId());
					i.putExtra("chat_user_name", item.getFromNickname());
					startActivity(i);
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// selectedItem can be null when the long press lands on the header; select()
				// checks for that before deleting.
				selectedItem = (SocialPushIMVo)parent.getAdapter().getItem(position);
				deletePop.show();
				// Returning true consumes the long press, so the item click does not also fire.
				return true;
			}
			
		});
		
		// The popup is anchored to the activity's root content view.
		deletePop = new ChatDeletePop(getActivity(),getActivity().findViewById(android.R.id.content), new ChatDeletePop.PopItemSelector() {
			
			@Override
			public void select(int sel) {
				// 1 deletes the selected chat, 0 cancels
				if(sel==1){
					if(selectedItem!=null){
						chatItems.remove(selectedItem);
						ChatDao.deleteChatItem(selectedItem.getFromUserId(), userId);
						adapter.notifyDataSetChanged();
					}
				}else if(sel==0){
					selectedItem=null;
				}
				
				// The popup is dismissed for every choice, including values other than 0 and 1.
				deletePop.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.annoy:
			// Opening the annoy entry hides the badge until the next setSocialPushIMVoList call
			// shows it again.
			badgeView.setVisibility(View.GONE);
			startActivity(new Intent(getActivity(),AnnoyActivity.class));
			break;
		case R.id.friends:
			startActivity(new Intent(getActivity(),FriendActivity.class));
			break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_msgs, container, false);
        ButterKnife.inject(this, view);
        // The header is inflated with no parent because the list adds it later; its child views
        // are looked up here for use in onActivityCreated.
        headerView = (LinearLayout) inflater.inflate(R.layout.frag_header_msgs, null);
        badgeView = (TextView)headerView.findViewById(R.id.unread_count);
        annoyEntry = (RelativeLayout) headerView.findViewById(R.id.annoy);
        friendsEntry = (RelativeLayout) headerView.findViewById(R.id.friends);
        hintView =(TextView) headerView.findViewById(R.id.notice);
        return view;
	}
	
	/**
	 * Depends on onActivityCreated having run, since it uses adapter and userId. Example: two
	 * non-friend pushes with counts 3 and 2 plus a friend push with count 4 give a badge of "5".
	 */
	public void setSocialPushIMVoList(List<SocialPushIMVo> socialPushs){
		unreadItems.clear();
		for(SocialPushIMVo si:socialPushs){
			if(!si.getIsFriend()){
				unreadItems.add(si);
			}
			Log.d("==========", "===="+si.getFromNickname()+"=========="+si.getFromPicId());
			// Only pushes that have both a nickname and a picture id are written to ChatDao.
			if(!TextUtils.isEmpty(si.getFromNickname())&&!TextUtils.isEmpty(si.getFromPicId())){
				ChatDao.insertOrUpdateChatItem(userId, si);
			}
			
		}
		chatItems.clear();
		
		// The list is rebuilt from ChatDao rather than from the pushed list, so skipped pushes
		// appear only if they were already stored.
		chatItems.addAll(ChatDao.getChatItems(userId,true));
		adapter.notifyDataSetChanged();
		
		if(unreadItems.size()>0){
			int count=0;
			for(SocialPushIMVo s:unreadItems){
				count+=s.getCount();
			}
			badgeView.setText(String.valueOf(count));
			badgeView.setVisibility(View.VISIBLE);
			
		}else{
			badgeView.setVisibility(View.GONE);
		}
	}
	
	public void refreshChatItems(){
		
		chatItems.clear();
		
		chatItems.addAll(ChatDao.getChatItems(userId,true));
		// The notice view is shown only while at least one chat exists.
		if(chatItems.size()>0)hintView.setVisibility(View.VISIBLE);
		else hintView.setVisibility(View.GONE);
		 adapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is reloaded on every resume, which picks up deletions or count changes made in
		// other screens.
		refreshChatItems();
	}
}
