/*
 * Feeds LocalInfo rows to a ListView, recycling row views through a ViewHolder kept in each view's
 * tag. setData swaps in the caller's list as is and asks the list to redraw, so later edits to
 * that list appear on the next redraw.
 */
package com.bralerix.phonering.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralerix.phonering.R;
import com.bralerix.phonering.bean.LocalInfo;

import java.util.List;

/**
 * Rows of downloaded rings: the file name and its size.
 */
public class LocalAdapter extends BaseAdapter {
    private Context mContext;
    private List<LocalInfo> mList;

    public LocalAdapter(Context context, List<LocalInfo> list) {
        mContext = context;
        mList = list;
    }

    public void setData(List<LocalInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must not be null; the constructor and setData store it without checking.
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

    public class ViewHolder {
        public TextView tvName;
        public TextView tvSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_local, parent, false);
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.tvSize = convertView.findViewById(R.id.tv_size);
            // The holder is stored in the tag so recycled views skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LocalInfo info = mList.get(position);
        holder.tvName.setText(info.getName());
        // Size is already a formatted string, so it is set as text rather than looked up as a
        // resource.
        holder.tvSize.setText(info.getSize());
        return convertView;
    }
}
