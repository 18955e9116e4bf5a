/*
 * Binds a list of ClassInfo items into grid cells, setting each cell's text to the name and its
 * background to the stored colour int. Taps go to one optional listener with the tapped view and
 * the row's adapter position, which the caller uses to look up the item in its own list.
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
import com.bralerix.phonering.bean.ClassInfo;

import java.util.List;

/**
 * Grid cells of ring kinds: the name on the kind's own colour.
 */
public class ClassAdapter extends RecyclerView.Adapter<ClassAdapter.ViewHolder> {
    private Context mContext;
    private List<ClassInfo> mList;
    private OnItemClickListener mListener;

    public ClassAdapter(Context context, List<ClassInfo> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_class, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        ClassInfo info = mList.get(position);
        holder.tvName.setText(info.getName());
        // getColor is used as a colour value, not a resource id, so it must already be an ARGB
        // int.
        holder.tvName.setBackgroundColor(info.getColor());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when tapped, not captured at bind time, so it stays right
                // after the list changes; NO_POSITION during a pending update is ignored.
                int p = holder.getAdapterPosition();
                if (mListener != null && p != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(v, p);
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
        void onItemClick(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
