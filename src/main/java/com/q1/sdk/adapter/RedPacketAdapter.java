/*
 * Binds a list of red-packet task records to rows that show an amount and a state button, and
 * reports row taps to a single listener. The list is held by reference and replaced whole by
 * setData, which redraws every row. mode is fixed at construction and only changes the label of
 * claimable rows.
 */
package com.q1.sdk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.q1.sdk.R;
import com.q1.sdk.entity.redpacket.RedPacketTaskDetailEntity;
import com.q1.sdk.utils.ResUtils;

import java.util.List;

/**
 * A row per task record of a red-packet card: its amount in yuan and a state button. Status 1 can
 * be claimed (withdrawn in mode 1), 2 is claimed, any other is not done yet.
 */
public class RedPacketAdapter extends RecyclerView.Adapter<RedPacketAdapter.Holder> {

    private List<RedPacketTaskDetailEntity> data;
    private int mode;
    private OnRecyclerViewListener listener;

    public RedPacketAdapter(List<RedPacketTaskDetailEntity> data, int mode) {
        this.data = data;
        this.mode = mode;
    }

    public void setData(List<RedPacketTaskDetailEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_red_packet, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final RedPacketTaskDetailEntity entity = data.get(position);
        // Amounts are in cents and divided by 100.0, so 150 shows as 1.5 followed by the currency
        // text from resources.
        holder.amountText.setText(entity.getAmount() / 100.0 + ResUtils.getString(R.string.q1_element));
        // Only status 1 gets the active background; mode 1 labels it as withdrawal, any other mode
        // as claim.
        if (entity.getStatus() == 1) {
            holder.stateText.setText(mode == 1 ? "提现" : "领取");
            holder.stateText.setBackgroundResource(R.drawable.drawable_receive_bg);
        } else {
            // Status 2 reads as claimed; any other value, 0 included, reads as not done.
            holder.stateText.setText(entity.getStatus() == 2 ? "已领取" : "未完成");
            holder.stateText.setBackgroundResource(R.drawable.drawable_expire_bg);
        }
        // A tap reports the position and record from bind time; taps on rows of every status are
        // reported, so the listener decides what may be claimed, and with no listener set a tap
        // does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, entity);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // data must not be null; neither the constructor nor setData checks it.
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView amountText;
        TextView stateText;

        Holder(View itemView) {
            super(itemView);
            amountText = itemView.findViewById(R.id.tv_amount);
            stateText = itemView.findViewById(R.id.tv_state);
        }
    }

    public interface OnRecyclerViewListener {
        void onItemClick(int position, RedPacketTaskDetailEntity entity);
    }
}
