/*
 * Lists related rings below the player in a RecyclerView, each row with a name, a listen icon and
 * a download icon. The row tap and the two icon taps are reported separately: the row goes to
 * OnItemClickListener, the icons to a SongAdapter.OnEditClickListener, so callers can share one
 * download and listen handler with the result list. All three report the adapter position read at
 * tap time. setData stores the caller's list without copying and redraws everything.
 */
package com.bralerix.phonering.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.phonering.R;
import com.bralerix.phonering.bean.SongInfo;

import java.util.List;

/**
 * Rows of other rings under the player: the name, a listen icon and a download icon.
 */
public class TurnAdapter extends RecyclerView.Adapter<TurnAdapter.ViewHolder> {
    private Context mContext;
    private List<SongInfo> mList;
    private OnItemClickListener mItemListener;
    /**
     * May stay null, in which case icon taps are ignored.
     */
    private SongAdapter.OnEditClickListener mEditListener;

    public TurnAdapter(Context context, List<SongInfo> list) {
        mContext = context;
        mList = list;
    }

    public void setData(List<SongInfo> list) {
        mList = list;
        // notifyDataSetChanged rebinds every row because no finer change information is tracked.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the single item_turn layout; there is no view type distinction.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_turn, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The list is filled on a worker thread, so it may be shorter than the adapter thinks.
        if (position < mList.size()) {
            holder.tvName.setText(mList.get(position).getRingName());
        }
        // Positions are read at tap time so that a recycled row reports its current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int p = holder.getAdapterPosition();
                if (mItemListener != null && p != RecyclerView.NO_POSITION) {
                    mItemListener.onItemClick(p);
                }
            }
        });
        holder.ivDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each icon handler repeats the NO_POSITION check, since a row removed between
                // bind and tap reports that value.
                int p = holder.getAdapterPosition();
                if (mEditListener != null && p != RecyclerView.NO_POSITION) {
                    mEditListener.onDown(p);
                }
            }
        });
        holder.ivListen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int p = holder.getAdapterPosition();
                if (mEditListener != null && p != RecyclerView.NO_POSITION) {
                    mEditListener.onListen(p);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows, so setData with null leaves an empty list without any bind
        // calls.
        return mList == null ? 0 : mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivDown;
        ImageView ivListen;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            ivDown = itemView.findViewById(R.id.iv_down);
            ivListen = itemView.findViewById(R.id.iv_listen);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemListener = listener;
    }

    public void setOnEditClickListener(SongAdapter.OnEditClickListener listener) {
        mEditListener = listener;
    }
}
