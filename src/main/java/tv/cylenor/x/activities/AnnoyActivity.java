/*
 * Lists stored chat conversations for the current user, opens a chat on tap, and deletes a
 * conversation after a long-press popup. The items list is shared by the adapter, the reload
 * method and the listeners, so each change to it is followed by notifyDataSetChanged. selectedItem
 * carries the long-pressed row from the long-click listener to the popup callback.
 */
package tv.cylenor.x.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import tv.cylenor.x.R;
import tv.cylenor.x.adapters.MsgAdapter;
import tv.cylenor.x.dao.ChatDao;
import tv.cylenor.x.data.SocialPushIMVo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.NodataJsonHttpResponseHandler;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.util.sp.MetaSpUtil;
import tv.cylenor.x.views.TopActionBarView;
import tv.cylenor.x.views.TopActionBarView.ActionbarViewListener;
import tv.cylenor.x.views.popview.ChatDeletePop;

public class AnnoyActivity extends BaseActivity implements IConstants {
	ListView listView;
	TopActionBarView topActionBarView;
	TextView emptyView;
	
	MsgAdapter adapter;
	MetaSpUtil spUtil = MetaSpUtil.getInstance();
	/**
	 * The adapter keeps this same list instance, so it is refilled in place rather than replaced;
	 * a new list would leave the adapter showing stale rows.
	 */
	List<SocialPushIMVo> items = new ArrayList<SocialPushIMVo>();
	
	ChatDeletePop chatDeletePop;
	SocialPushIMVo selectedItem;
		
	/**
	 * Needs adapter to exist, so it is called only after onCreate has built and attached it.
	 */
	public void getAnnoyList(){
		items.clear();
		items.addAll(ChatDao.getChatItems(spUtil.getUid(this),false));
		adapter.notifyDataSetChanged();
		listView.setEmptyView(emptyView);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_annoy_list);
		ButterKnife.inject(this);
		
		topActionBarView.setmListener(new ActionbarViewListener() {
			
			@Override
			public void onRightActionClicked() {
				
			}
			
			@Override
			public void onNextFinishClicked() {
				
			}
			
			@Override
			public void onFinishEditClicked() {
				
			}
			
			@Override
			public void onBackClicked() {
				finish();
			}
		});
		adapter = new MsgAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final SocialPushIMVo item = (SocialPushIMVo) parent.getAdapter().getItem(position);
				// The chat opens at once without waiting; the unread count is zeroed only if this
				// request succeeds, and on either failure callback it stays as shown.
				HttpApi.updatePushTaskFlag(AnnoyActivity.this, item.getTaskIdsStr(), new NodataJsonHttpResponseHandler() {
					@Override
					public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
						
					}
					@Override
					public void onLogicSuccess(String stringResponse) {
						ChatDao.resetCount(item.getFromUserId(),spUtil.getUid(AnnoyActivity.this));
						item.setCount(0);
						adapter.notifyDataSetChanged();
					}
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
					}
				});
				
				Intent intent = new Intent(AnnoyActivity.this,ChatActivity.class);
				intent.putExtra("chat_user_id", item.getFromUserId());
				intent.putExtra("chat_user_avatar", item.getFromPicId());
				intent.putExtra("chat_user_name", item.getFromNickname());
				startActivity(intent);
			}
			
		});
		chatDeletePop = new ChatDeletePop(this, findViewById(android.R.id.content), new ChatDeletePop.PopItemSelector() {
			@Override
			public void select(int position) {
				// Position 1 deletes the long-pressed row from both the list and the database;
				// position 0 drops the selection; every choice closes the popup.
				if(position == 1){
					if(selectedItem !=null){
						items.remove(selectedItem);
						ChatDao.deleteChatItem(selectedItem.getFromUserId(),spUtil.getUid(AnnoyActivity.this));
						adapter.notifyDataSetChanged();
					}
				}else if(position == 0){
					selectedItem = null;
				}
				chatDeletePop.dismiss();
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Kept in a field because the popup callback runs later and has no other way to
				// know which row was pressed.
				selectedItem = (SocialPushIMVo) parent.getAdapter().getItem(position);
				chatDeletePop.show();
				// Returning true consumes the long press, so the ordinary item click does not also
				// fire.
				return true;
			}
		});

		getAnnoyList();
	}
}
