/*
 * ListView adapter over the words list of a Speaking_activity. The row count and each row's
 * content are read from context.words at the time of each call, so the adapter must be notified
 * when that list changes. getView reuses a recycled row through the ViewHolder stored in its tag
 * and fills the title and a parenthesized secondary title. It also sets a click listener that
 * opens Video with the row's URL under the "video" extra, which Video reads in onCreate. getItem
 * and getItemId return fixed values, so callers must index words directly.
 */
package com.bravovo.masranga.wctv.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravovo.masranga.wctv.R;
import com.bravovo.masranga.wctv.Speaking_activity;
import com.bravovo.masranga.wctv.Video;

public class SpeakingAdapter extends BaseAdapter {
    Speaking_activity context;

    public SpeakingAdapter (Speaking_activity context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return context.words.size();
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
        // A fresh holder is built on every call but discarded when a recycled view supplies its
        // own from the tag.
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.speaking_word_cell, null);
            viewHolder.playSound = (RelativeLayout) convertView.findViewById(R.id.play_sound);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
            viewHolder.background = (RelativeLayout) convertView.findViewById(R.id.main_bg);
            viewHolder.otherTitleView = (TextView) convertView.findViewById(R.id.other_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.title = context.words.get(position).title;
        viewHolder.url = context.words.get(position).url;
        viewHolder.otherTitle = context.words.get(position).otherTitle;
        viewHolder.titleView.setText(viewHolder.title);
        // An otherTitle of "hello" displays as "(hello)"; a null one shows "(null)" through string
        // concatenation.
        viewHolder.otherTitleView.setText("(" + viewHolder.otherTitle + ")");

        // If one of the cell is pressed
        final ViewHolder finalViewHolder = viewHolder;
        // The listener is replaced on every bind and captures this row's holder, whose url field
        // the latest bind has overwritten, so a tap uses the entry currently shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Video.class);
                intent.putExtra("video", finalViewHolder.url); // URL
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * This is a class that holds the UI elements of each listView cell
     */
    public static class ViewHolder {
        public RelativeLayout playSound;
        public TextView titleView;
        public String title;
        public RelativeLayout background;
        public String url;
        public TextView otherTitleView;
        public String otherTitle;
    }
}
