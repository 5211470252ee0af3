/*
 * RecyclerView adapter for navigation drawer rows. The constructor stores the item list and icon
 * array. onCreateViewHolder delegates to createHolder, which inflates nav_drawer_row into a
 * RowHolder. onBindViewHolder casts the generic holder back to RowHolder and sets its title from
 * the ListItem at that position.
 */
package com.bravovo.masranga.wctv.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravovo.masranga.wctv.ListItem;
import com.bravovo.masranga.wctv.R;

import java.util.Collections;
import java.util.List;

public class NavDrawerAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    /**
     * Starts empty so getItemCount has a list before data arrives. The constructor then replaces
     * it with the caller's list reference, so later changes to that list appear after the adapter
     * is notified.
     */
    List<ListItem> items = Collections.emptyList();
    private Context context;
    private Integer[] icons;

    public NavDrawerAdapter(Context context, List<ListItem> data, Integer[] icons) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = data;
        this.icons = icons;
    }

    /**
     * 1. This method returns the number of items in the navigation drawer
     * @return number of items
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    public RowHolder createHolder(ViewGroup parent, int viewType){
        // attachToRoot is false: the parent supplies only layout params, and RecyclerView attaches
        // the row itself.
        View view = inflater.inflate(R.layout.nav_drawer_row, parent, false);
        RowHolder holder = new RowHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position){
        // The cast holds because onCreateViewHolder only returns RowHolder instances from
        // createHolder.
        RowHolder holder = (RowHolder) viewHolder;
        bindHolder(holder, position);
    }

    public void bindHolder(RowHolder holder, int position) {
        ListItem currentItem = items.get(position);
        holder.titleView.setText(currentItem.getTitle());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Looks up a row's title and icon views once per inflated row, so binding does not repeat
     * findViewById.
     */
    class RowHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView iconView;

        /**
         * 1. This constructor finds the title and icon views of the row
         * @param itemView itemView
         */
        public RowHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            iconView = (ImageView) itemView.findViewById(R.id.img_nav_draw);
        }
    }
}
