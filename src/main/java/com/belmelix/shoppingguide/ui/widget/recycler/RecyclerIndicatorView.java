/*
 * A horizontal RecyclerView with a private adapter over a list of rounds. setData replaces the
 * rounds and select moves the marked position, and both redraw every row. A row tap only reports
 * its position to the listener, so the host decides whether to call select. Each row shows the
 * round's display time and state, and it is selected when its position equals selected.
 */
package com.belmelix.shoppingguide.ui.widget.recycler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmelix.shoppingguide.model.RushBuyRoundBean;
import com.dataoke.shoppingguide.app1185254.R;

import java.util.ArrayList;
import java.util.List;

/** The rush-buy rounds strip: each round's start time and state in a row, one of them marked. */
public class RecyclerIndicatorView extends RecyclerView {

    public interface OnRoundClickListener {
        void onRoundClick(int position);
    }

    /**
     * The view's own list, read by the inner adapter; setData copies into it.
     */
    private final List<RushBuyRoundBean> rounds = new ArrayList<>();
    /**
     * Starts at 0, so the first round is marked until select is called.
     */
    private int selected;
    private OnRoundClickListener listener;

    public RecyclerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(new RoundAdapter());
    }

    public void setData(List<RushBuyRoundBean> data) {
        rounds.clear();
        // Copies the given list, so data must not be null.
        rounds.addAll(data);
        getAdapter().notifyDataSetChanged();
    }

    /** Marks the round at position and scrolls it into view. */
    public void select(int position) {
        selected = position;
        // Redraws all rows because both the old and the new marked row change.
        getAdapter().notifyDataSetChanged();
        // Scrolls only as far as needed to bring the row into view.
        scrollToPosition(position);
    }

    public void setOnRoundClickListener(OnRoundClickListener listener) {
        this.listener = listener;
    }

    private class RoundAdapter extends Adapter<RoundHolder> {
        @Override
        public RoundHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RoundHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ddq_round, parent, false));
        }

        @Override
        public void onBindViewHolder(final RoundHolder holder, int position) {
            RushBuyRoundBean round = rounds.get(position);
            holder.time.setText(round.getRound_show());
            holder.state.setText(round.getState());
            // Selected state drives the row's look; with selected 2, only the third row is marked.
            holder.itemView.setSelected(position == selected);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder is captured and its position is read at tap time, so the reported
                    // position stays correct after rows move.
                    listener.onRoundClick(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return rounds.size();
        }
    }

    static class RoundHolder extends ViewHolder {
        final TextView time;
        final TextView state;

        RoundHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.tv_round_time);
            state = (TextView) itemView.findViewById(R.id.tv_round_state);
        }
    }
}
