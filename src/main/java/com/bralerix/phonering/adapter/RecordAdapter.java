/*
 * Feeds a plain list of file-name strings to a ListView, one text row per entry, reusing row views
 * through a tagged ViewHolder. setData replaces the list reference and redraws; the adapter keeps
 * no copy, so it shows whatever the caller's list holds at each redraw.
 */
package com.bralerix.phonering.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralerix.phonering.R;

import java.util.List;

/**
 * Rows of recorded files, one file name a row.
 */
public class RecordAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mList;

    public RecordAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    public void setData(List<String> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list is not allowed here, unlike the RecyclerView adapters that return 0 for
        // null.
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
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_record, parent, false);
            holder.tvName = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            // Only views created in the branch above carry a holder tag, so the cast always finds
            // one.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(mList.get(position));
        return convertView;
    }
}
