package com.bravovo.masranga.wctv.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravovo.masranga.wctv.R;
import com.bravovo.masranga.wctv.fragments.FragmentDrawer;
import com.bravovo.masranga.wctv.webview_drawer;

/**
 * Lists drawer.links. A tap opens webview_drawer with that row's URL and closes the host
 * activity.
 */
public class DrawerAdapter extends BaseAdapter {
    private FragmentDrawer drawer;
    private LayoutInflater inflater;

    /**
     * This is the list adapter for the fragment drawer
     * @param drawer the drawer fragment whose list this adapter shows
     */
    public DrawerAdapter (FragmentDrawer drawer) {
        this.drawer = drawer;
        inflater = LayoutInflater.from(drawer.getContext());
    }

    @Override
    public int getCount() {
        // The row count follows drawer.links, so the adapter must be notified whenever that
        // list changes.
        return drawer.links.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only newly inflated cells keep this holder. Recycled cells reuse the one in their tag.
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) drawer.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listview_cell, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
            viewHolder.otherTitleView = (TextView) convertView.findViewById(R.id.other_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The data fields are rewritten on every bind, so the holder matches the current row.
        viewHolder.title = drawer.links.get(position).title;
        viewHolder.url = drawer.links.get(position).url;
        viewHolder.key = drawer.links.get(position).key;
        viewHolder.titleView.setText(viewHolder.title);
        // The URL is shown in parentheses; "x" appears as "(x)".
        viewHolder.otherTitleView.setText("(" + viewHolder.url + ")");

        // If one of the cell is pressed
        final ViewHolder finalViewHolder = viewHolder;
        // The listener is replaced on each bind and reads the shared holder, so it uses the row
        // last bound to this cell.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(drawer.getContext(), webview_drawer.class);
                // Send the info to the new activity
                intent.putExtra("key", finalViewHolder.key);
                intent.putExtra("title", finalViewHolder.title);
                // webview_drawer loads its page from "other_title", so this key must carry the
                // URL.
                intent.putExtra("other_title", finalViewHolder.url); // URL

                drawer.startActivity(intent);
                // The host activity finishes after starting the page, so back does not return
                // here.
                drawer.getActivity().finish();
            }
        });

        return convertView;
    }

    /**
     * This is a class that holds the UI elements of each listView cell
     */
    static class ViewHolder {
        public TextView titleView;
        public String title;
        public String url;
        public String key;
        public TextView otherTitleView;
    }
}
