/*
 * Binds SongInfo presets into grid cells that show only the ring name; the path and id are not
 * used here. The adapter holds the caller's list itself, so adding results to it changes what is
 * shown once the RecyclerView is notified. A tap reports only the adapter position, and the
 * listener must look the entry up itself.
 */
package com.bralerix.phonering.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.phonering.R;
import com.bralerix.phonering.bean.SongInfo;

import java.util.List;

/**
 * Grid cells of the preset searches, each showing the preset's name.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {
    private Context mContext;
    private List<SongInfo> mList;
    private OnItemClickListener mListener;

    public SearchAdapter(Context context, List<SongInfo> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The list is shared with the search results and changes on a worker thread.
        if (position < mList.size()) {
            // When the position is past the list's end the cell keeps whatever text it had from an
            // earlier bind.
            holder.tvName.setText(mList.get(position).getRingName());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time so the index matches the current list rather than the one at
                // bind time; NO_POSITION during layout changes is dropped.
                int p = holder.getAdapterPosition();
                if (mListener != null && p != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(p);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
