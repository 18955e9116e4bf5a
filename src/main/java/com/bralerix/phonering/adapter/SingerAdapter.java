/*
 * Binds SingerInfo entries into grid cells with a rounded image from the stored drawable resource
 * id and the name beneath it. Clicks go to one optional listener with just the adapter position.
 * Unlike the search and related-ring lists, binding reads the list without a bounds check, so it
 * expects the list to change only alongside the adapter's notifications.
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
import com.bralerix.phonering.bean.SingerInfo;
import com.bralerix.phonering.widget.RoundAngleImageView;

import java.util.List;

/**
 * Grid cells of singers: a rounded picture with the name below it.
 */
public class SingerAdapter extends RecyclerView.Adapter<SingerAdapter.ViewHolder> {
    private Context mContext;
    private List<SingerInfo> mList;
    private OnItemClickListener mListener;

    public SingerAdapter(Context context, List<SingerInfo> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_singer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        SingerInfo info = mList.get(position);
        // getImageId is treated as a drawable resource id and decoded on the main thread during
        // bind.
        holder.ivSinger.setImageResource(info.getImageId());
        holder.tvName.setText(info.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An index taken at tap time stays right after insertions or removals; a holder
                // being removed reports NO_POSITION and the tap is ignored.
                int p = holder.getAdapterPosition();
                if (mListener != null && p != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(p);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid instead of failing.
        return mList == null ? 0 : mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RoundAngleImageView ivSinger;
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ivSinger = itemView.findViewById(R.id.iv_singer);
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
