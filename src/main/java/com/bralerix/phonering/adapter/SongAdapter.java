/*
 * Fills ListView rows for ring search results, turning each SongInfo into a title, type label,
 * play count, duration and new badge. None of these figures come from the audio: all are computed
 * from the ring id and name, so the same ring always shows the same numbers. The adapter works on
 * its own copy of the list, so the caller must call setData to show changes. Download and listen
 * taps go to one OnEditClickListener with the row position.
 */
package com.bralerix.phonering.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.phonering.R;
import com.bralerix.phonering.bean.SongInfo;

import java.util.ArrayList;
import java.util.List;

public class SongAdapter extends BaseAdapter {
	private Context mContext;
	private List<SongInfo> mList;
	private OnEditClickListener mListener;
	
	public SongAdapter(Context context, List<SongInfo> list) {
		mContext = context;
		// Copying means later changes to the caller's list, such as results added on another
		// thread, are not seen until setData.
		mList = new ArrayList<>(list);
	}

	public void setData(List<SongInfo> list) {
		mList = new ArrayList<>(list);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public class ViewHolder{
		public ImageView ivDown;
		public ImageView ivListen;
		public TextView tvName;
		public TextView tvHot;
		public TextView tvTime;
		public TextView tvNew;
		public TextView tvType;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_result, parent, false);
			convertView.setTag(holder);
			holder.tvName = convertView.findViewById(R.id.tv_name);
			holder.ivDown = convertView.findViewById(R.id.iv_down);
			holder.ivListen = convertView.findViewById(R.id.iv_listene);
			holder.tvHot = convertView.findViewById(R.id.tv_hot);
			holder.tvTime = convertView.findViewById(R.id.tv_time);
			holder.tvType = convertView.findViewById(R.id.tv_type);
			holder.tvNew = convertView.findViewById(R.id.tv_new);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Listeners are set again on every bind so that a recycled row reports its current
		// position.
		holder.ivDown.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener != null){
					mListener.onDown(position);
				}
			}
		});
		holder.ivListen.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener != null){
					mListener.onListen(position);
				}
			}
		});
		if(position < mList.size()){
			String name = mList.get(position).getRingName();
			int ringId = mList.get(position).getRingId();
			// Time shown is derived from getRingId(), not from audio length. For example, ring id
			// 100 gives 100 % 29 = 13 and 100 % 3 = 1, so it shows "1分33秒". When ringId % 3 is 0,
			// the minutes part is left out.
			int extraSeconds = ringId % 29;
			int minutes = ringId % 3;
			if(minutes == 0){
				// Java adds left to right, so extraSeconds + 20 is summed before the string is
				// appended; ring id 99 gives 99 % 29 = 12 and shows "32秒". Seconds always fall
				// between 20 and 48, and minutes are 1 or 2 when present.
				holder.tvTime.setText(extraSeconds+ 20+"秒");
			}else{
				holder.tvTime.setText(minutes + "分" + (extraSeconds+ 20) + "秒");
			}
			// Play count uses the same ring id plus the name's length. For example, ring id 100
			// with a 5-character name shows "106万".
			int hot = ringId % 200 + 1 + name.length();
			holder.tvHot.setText(hot+"万");
			// A name with spaces is split: its first word is the title and its last word is the
			// type label. A name without spaces keeps itself as the title.
			String[] words = name.split(" ");
			if(words.length > 1){
				holder.tvType.setText(words[words.length - 1]);
			}else{
				// The fallback label reuses the ringId % 3 test from the time, so a ring shown
				// with seconds only always gets the first label; id 0, as given by the
				// two-argument SongInfo constructor, shows "20秒" and that label.
				if(minutes == 0){
					holder.tvType.setText("艺术家");
				}else{
					holder.tvType.setText("网络歌手");
				}
			}
			holder.tvName.setText(words[0]);
			// Both branches set the visibility so that a recycled row never keeps the badge from
			// an earlier item.
			if(ringId > 150000){
				// Only ids above 150000 that divide by 4 show the badge; for example 150004 shows
				// it and 150002 does not.
				if(ringId % 4 == 0){
					holder.tvNew.setVisibility(View.VISIBLE);
				}else{
					holder.tvNew.setVisibility(View.GONE);
				}
			}else{
				holder.tvNew.setVisibility(View.GONE);
			}
			
		}
		return convertView;
	}
	public interface OnEditClickListener{
		void onDown(int position);
		void onListen(int position);
	}
	public void setOnEditClickListener(OnEditClickListener listener){
		mListener = listener;
	}

}
