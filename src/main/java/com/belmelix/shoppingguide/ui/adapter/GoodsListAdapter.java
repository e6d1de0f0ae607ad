/*
 * Backs a goods list: setData copies a list in and redraws, and each row shows the title and
 * either the price or an invalid label. In choosing mode every row shows a check box. A tap on one
 * toggles that goods id in checkedIds and then calls onCheck, so the host reads getCheckedIds to
 * see what was picked. The checked set survives setData and mode changes. It changes only by taps
 * here or through the set that getCheckedIds returns.
 */
package com.belmelix.shoppingguide.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belmelix.shoppingguide.model.GoodsBean;
import com.dataoke.shoppingguide.app1185254.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** The goods list that every list of the app shows: placeholder picture, title and price. */
public class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.GoodsHolder> {
    /**
     * The adapter's own list: setData copies the given list into it, so later changes to the
     * caller's list do not reach the adapter.
     */
    private final List<GoodsBean> goodsList = new ArrayList<>();
    private final Set<String> checkedIds = new HashSet<>();
    private boolean choosing;
    private View.OnClickListener onCheck;

    public void setData(List<GoodsBean> data) {
        goodsList.clear();
        if (data != null) {
            goodsList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, so changes made through it show only after a notify call.
     */
    public List<GoodsBean> getData() {
        return goodsList;
    }

    /** Choosing (the favourites' manage mode): each item shows a check box; a tap on one goes to onCheck. */
    public void setChoosing(boolean choosing, View.OnClickListener onCheck) {
        this.choosing = choosing;
        this.onCheck = onCheck;
        notifyDataSetChanged();
    }

    public Set<String> getCheckedIds() {
        return checkedIds;
    }

    @Override
    public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(GoodsHolder holder, int position) {
        final GoodsBean goods = goodsList.get(position);
        holder.title.setText(goods.getTitle());
        // Valid 0 shows the invalid label; any other value shows the price with two decimals, for
        // example 12.5 becomes ¥12.50. Locale.US keeps a dot as the decimal mark on every device.
        holder.price.setText(goods.getValid() == 0 ? holder.price.getContext().getString(R.string.goods_invalid)
                : String.format(Locale.US, "¥%.2f", goods.getPrice()));
        holder.check.setVisibility(choosing ? View.VISIBLE : View.GONE);
        // Set on every bind because holders are reused; otherwise a recycled row could keep
        // another goods' check.
        holder.check.setChecked(checkedIds.contains(goods.getId()));
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns false when the id was absent, so one tap adds an unchecked id and
                // removes a checked one.
                if (!checkedIds.remove(goods.getId())) {
                    checkedIds.add(goods.getId());
                }
                onCheck.onClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    public static class GoodsHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView price;
        final CheckBox check;

        GoodsHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_goods_title);
            price = (TextView) itemView.findViewById(R.id.tv_goods_price);
            check = (CheckBox) itemView.findViewById(R.id.checkbox_goods_choose);
        }
    }
}
