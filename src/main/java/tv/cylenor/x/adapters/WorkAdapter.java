/*
 * Backs a list of the user's works, drawing each row with its cover, title, a status line and an
 * optional top mark. Tapping a row's "more" icon stores that row's work id, position and title in
 * shared fields and opens a full-screen action popup. The popup buttons read those fields to
 * toggle the top state, open the detail screen, post a cover-change event on the bus, or open a
 * delete confirmation that calls the server and removes the row. Both popups are built in the
 * constructor, and this adapter is the click listener for every button in them, so onClick
 * dispatches by view id. The type value sets what is allowed: 0 hides "more" and blocks editing,
 * cover change and deletion, and 2 hides the top, edit and cover buttons.
 */
package tv.cylenor.x.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.InjectView;
import tv.cylenor.x.R;
import tv.cylenor.x.activities.PreviewDetailActivity;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.data.MyWorkVo;
import tv.cylenor.x.events.ModifyCoverEvent;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.NodataJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IConstants;

/**
 * Implements OnClickListener so that one instance can serve all the buttons in both popups.
 */
public class WorkAdapter extends BaseAdapter implements OnClickListener, IConstants {

	private LayoutInflater inflater;
	/**
	 * Display mode. 0 and 2 get special handling below, and any other value gets the default
	 * behaviour.
	 */
	private int type;
    /**
     * The caller's own list, stored by reference. Deleting and setting top change it in place, so
     * the caller sees those changes.
     */
    List<MyWorkVo> works;
    Context context;
    WorkAdapter.OnRefreshListener onRefreshListener;
    /**
     * Called only after the server confirms that the top mark was cancelled, so the owner can
     * reload its data.
     */
    public interface OnRefreshListener {
        public void onRefresh();
    }

    /**
     * Context is cast to Activity for toasts and for finding the popup anchor, so it must be an
     * Activity.
     */
    public WorkAdapter(Context context, List<MyWorkVo> list,
                       int type, OnRefreshListener onRefreshListener){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.type = type;
        this.works=list;

        if (popWindow == null) {
            View layout = LayoutInflater.from(this.context).inflate(
                    R.layout.work_item_dialog_layout, null);
            // Both popups fill the screen and are anchored to the activity's content view when
            // shown.
            popWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            popWindow.setOutsideTouchable(false);
            popWindow.setFocusable(true);
            popWindow.setBackgroundDrawable(new BitmapDrawable());

            popViewHolder = new PopViewHolder(layout);
            popViewHolder.unTop.setOnClickListener(this);
            popViewHolder.delete.setOnClickListener(this);
            popViewHolder.editInfo.setOnClickListener(this);
            popViewHolder.modifyCover.setOnClickListener(this);
            popViewHolder.cancel.setOnClickListener(this);

            // In mode 2 the action popup offers only delete and cancel.
            if (this.type == 2) {
                popViewHolder.unTop.setVisibility(View.GONE);
                popViewHolder.editInfo.setVisibility(View.GONE);
                popViewHolder.modifyCover.setVisibility(View.GONE);
            }
        }
        if (deletePopWindow == null) {
            View layout = LayoutInflater.from(this.context).inflate(
                    R.layout.delete_confirm_layout, null);
            deletePopWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            deletePopWindow.setOutsideTouchable(true);
            deletePopWindow.setFocusable(true);
            deletePopWindow.setBackgroundDrawable(new BitmapDrawable());

            deletePopViewHolder = new DeletePopViewHolder(layout);
            deletePopViewHolder.cancel.setOnClickListener(this);
            deletePopViewHolder.sure.setOnClickListener(this);
        }
        this.onRefreshListener=onRefreshListener;
    }
	
	/**
	 * Cached in each row view's tag so that recycled rows skip the ButterKnife lookups.
	 */
	class ViewHolder {

        @InjectView(R.id.preview_image)ImageView preImg;
        @InjectView(R.id.work_title)TextView title;
        @InjectView(R.id.work_extra)TextView extra;
        @InjectView(R.id.work_more) ImageView more;
        @InjectView(R.id.work_mark_top)TextView top;
        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
	
	class PopViewHolder {

        @InjectView(R.id.btn_unset_top)Button unTop;
        @InjectView(R.id.btn_edit_info)Button editInfo;
        @InjectView(R.id.btn_modify_cover)Button modifyCover;
        @InjectView(R.id.btn_delete)Button delete;
        @InjectView(R.id.btn_cancel)Button cancel;
        PopViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
    class DeletePopViewHolder {

        @InjectView(R.id.btn_cancel_pop)TextView cancel;
        @InjectView(R.id.btn_sure)TextView sure;
        @InjectView(R.id.tv_content)TextView contentPop;
        public DeletePopViewHolder(View view){
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Selection state shared by the whole adapter. The "more" listener in getView sets it, and
     * onClick, setTop and the delete callbacks read it later, so a "more" tap must come before any
     * popup button.
     */
    int workId;
    int position;
    String workTitle;
    private PopupWindow deletePopWindow;
    private PopupWindow popWindow;
    PopViewHolder popViewHolder;
    private DeletePopViewHolder deletePopViewHolder;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // One button for both actions. Its label was set when the popup opened, from the
            // selected work's isTop flag.
            case R.id.btn_unset_top:
                if (getItem(position).getIsTop() == 1) {
                    HttpApi.cancelSetWorkOnTop(context, workId,
                            new NodataJsonHttpResponseHandler() {
                                @Override
                                public void onLogicSuccess(String rawJsonResponse) {

                                    if(onRefreshListener!=null)
                                        onRefreshListener.onRefresh();

                                }

                                @Override
                                public void onFailure(int statusCode,
                                                      Header[] headers, Throwable throwable,
                                                      String errorResponse) {
                                    // Failure only shows a toast and leaves the list unchanged.
                                    AppUtil.showToast((Activity) context, "取消置顶失败");
                                }

                                @Override
                                public void onLogicFail(int statusCode,
                                                        String code, String rawJsonResponse, String msg) {
                                    AppUtil.showToast((Activity) context, "取消置顶失败");
                                }
                            });
                } else {
                    setTop();
                }
                hidePopup();
                break;
            case R.id.btn_edit_info:
                // Type 0 covers works still under review, which cannot be edited. Returning early
                // leaves the popup open.
                if (type == 0) {
                    AppUtil.showToast((Activity) context, "不能修改审核中的作品");
                    return;
                }
                hidePopup();
                Intent intent = new Intent(context, PreviewDetailActivity.class);
                intent.putExtra("work_id", workId);
                // The detail screen receives the selected work's id under the key "work_id".
                context.startActivity(intent);

                break;
            case R.id.btn_modify_cover:
                if (type == 0) {
                    AppUtil.showToast((Activity) context, "不能修改审核中的作品");
                    return;
                }
                hidePopup();
                // The cover change is handled by whatever subscribes to ModifyCoverEvent on the
                // bus. This adapter only passes the work id.
                BusProvider.getBus().post(new ModifyCoverEvent(workId));
                break;
            case R.id.btn_delete:

                if (type == 0) {
                    AppUtil.showToast((Activity) context, "不能删除审核中的作品");
                    return;
                }
                // The action popup is closed first so that only the confirmation is on screen.
                hidePopup();

                if (deletePopWindow != null && deletePopWindow.isShowing()) {
                    return;
                }

                // The confirmation shows the selected work's full title, not the shortened one
                // used in the row.
                deletePopViewHolder.contentPop.setText(workTitle);
                deletePopWindow
                        .showAtLocation(
                                (View) ((Activity) context).findViewById(android.R.id.content),
                                Gravity.NO_GRAVITY, 0, 0);
                break;
            case R.id.btn_cancel:
                hidePopup();
                break;
            case R.id.btn_cancel_pop:
                hideDeletePopup();
                break;
            case R.id.btn_sure:
                // Disabled while the request is pending so that repeated taps cannot send more
                // delete calls. Each of the three callbacks enables it again.
                deletePopViewHolder.sure.setEnabled(false);
                HttpApi.deleteWork(context, workId,
                        new NodataJsonHttpResponseHandler() {

                            @Override
                            public void onLogicSuccess(String rawJsonResponse) {
                                hideDeletePopup();
                                deletePopViewHolder.sure.setEnabled(true);
                                // Removes by the stored position, so the list must not be
                                // reordered between the "more" tap and this callback.
                                works.remove(position);
                                AppUtil.postCountUpdate(1, -1);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onLogicFail(int statusCode,
                                                    String code, String rawJsonResponse, String msg) {
                                hideDeletePopup();
                                deletePopViewHolder.sure.setEnabled(true);
                                AppUtil.showToast((Activity) WorkAdapter.this.context, "删除作品失败");
                            }

                            @Override
                            public void onFailure(int statusCode,
                                                  Header[] headers, Throwable throwable,
                                                  String errorResponse) {
                                hideDeletePopup();
                                deletePopViewHolder.sure.setEnabled(true);
                                AppUtil.showToast((Activity) WorkAdapter.this.context, "删除作品失败");
                            }
                        });
                break;
            default:
                break;
        }
    }
	
	/**
	 * On success every work loses its top flag, the selected one gets it, and that work is moved
	 * to the front. For example, with [A, B, C] and position 2 the list becomes [C, A, B], with
	 * only C marked. Failure only shows a toast.
	 */
	private void setTop() {

        HttpApi.setWorkOnTop(context, workId,
                new NodataJsonHttpResponseHandler() {
                    @Override
                    public void onLogicSuccess(String rawJsonResponse) {
                        for (MyWorkVo work : works) {
                            work.setIsTop(0);
                        }
                        getItem(position).setIsTop(
                                1);

                        // The new order is built in a temporary list and then copied back into
                        // works, so the caller's list object stays the same one.
                        List<MyWorkVo> list = new ArrayList<MyWorkVo>();
                        list.add(getItem(position));
                        // The selected item is added to the temporary list before it is removed
                        // here, so it is not lost.
                        works.remove(position);
                        list.addAll(works);
                        works.clear();
                        works.addAll(list);
                        list.clear();
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onLogicFail(int statusCode,
                                            String code, String rawJsonResponse,
                                            String msg) {
                        AppUtil.showToast((Activity) context, "置顶失败");
                    }

                    @Override
                    public void onFailure(int statusCode,
                                          Header[] headers, Throwable throwable,
                                          String errorResponse) {
                        AppUtil.showToast((Activity) context, "置顶失败");
                    }
                });
    }

    /**
     * Checks that the window exists and is showing, so it can be called whether or not the
     * confirmation is open.
     */
    final void hideDeletePopup(){
        if(deletePopWindow!=null && deletePopWindow.isShowing())
            deletePopWindow.dismiss();
    }

    /**
     * Same guard for the action popup. Every branch of onClick that leaves the popup calls this.
     */
    private void hidePopup(){
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
    }

    @Override
	public int getCount() {
		return works.size();
	}

	@Override
	public MyWorkVo getItem(int position) {
		return works.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when a row is deleted or moved to the top.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.work_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final MyWorkVo item = getItem(position);
		
		// Mode 2 shows the status reason in red. The other modes show the upload time in grey.
		if(type==2){
			holder.extra.setTextColor(Color.parseColor("#cc0000"));
			holder.extra.setText(String.format("原因: %s", item.getStatusReason()));
		}else{
			holder.extra.setTextColor(Color.parseColor("#999999"));
			holder.extra.setText(String.format("上传于 %s",
					AppUtil.dateToString(item.getUploadTime()*1000L)));
		}
		
		// In mode 0 the "more" icon is hidden, so the popup cannot be opened for that list at all.
		if(type==0){
			holder.more.setVisibility(View.GONE);
		}else{
			holder.more.setVisibility(View.VISIBLE);
		}
		
		if(item.getIsTop()==1){
			holder.top.setVisibility(View.VISIBLE);
		}else{
			holder.top.setVisibility(View.GONE);
		}
		
		// The title is passed through contractStr with a limit of 10 before it is shown.
		holder.title.setText(AppUtil.contractStr(item.getTitle(), 10));
		
		// Called on every bind, so a recycled row gets a new load for the current item's cover.
		Picasso.with(context).load(item.getCover()).into(holder.preImg);

        // A new listener is made on each bind and captures this row's item and its final position,
        // so a recycled view always reports the row it currently shows.
        holder.more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                workId= item.getWorkId();
                WorkAdapter.this.position=position;
                workTitle=item.getTitle();
                Log.d("vidhub","workId:"+workId);
                // Skipped if the popup is already open. The top button's label is refreshed on
                // each opening, so it matches the newly selected work.
                if (!popWindow.isShowing()) {
                    if (getItem(WorkAdapter.this.position).getIsTop() == 1){
                        popViewHolder.unTop.setText("取消置顶");
                    }else{
                        popViewHolder.unTop.setText("置顶");
                    }
                    popWindow.showAtLocation((View) ((Activity) context).findViewById(android.R.id.content),
                            Gravity.NO_GRAVITY, 0, 0);
                }
            }
        });
		
		return convertView;
	}

}
