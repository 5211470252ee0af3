/*
 * ListView adapter over the words list of a NewsWordsFragment, using the same speaking_word_cell
 * layout as the speaking list. The row count and contents are read from fragment.words on each
 * call, so the fragment must notify the adapter when that list changes. Each row shows a title and
 * a parenthesized secondary title. A tap starts Video with the row's URL under the "video" extra,
 * leaving the host activity running. getItem and getItemId return fixed values.
 */
package com.bravovo.masranga.wctv.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravovo.masranga.wctv.R;
import com.bravovo.masranga.wctv.Video;
import com.bravovo.masranga.wctv.fragments.NewsWordsFragment;

public class VideoListAdapter extends BaseAdapter {
    private NewsWordsFragment fragment;
    private LayoutInflater inflater;

    /**
     * VideoListAdapter class constructor
     * @param fragment fragment whose list this adapter shows
     */
    public VideoListAdapter (NewsWordsFragment fragment) {
        this.fragment = fragment;
        inflater = LayoutInflater.from(fragment.getContext());
    }

    @Override
    public int getCount() {
        return fragment.words.size();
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
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            // Inflation goes through the fragment's activity, so rows can only be built while the
            // fragment is attached.
            LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.speaking_word_cell, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
            viewHolder.otherTitleView = (TextView) convertView.findViewById(R.id.other_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Values are copied into the holder on each bind, because a recycled row's holder still
        // carries the previous entry's data.
        viewHolder.title = fragment.words.get(position).title;
        viewHolder.url = fragment.words.get(position).url;
        viewHolder.key = fragment.words.get(position).key;
        viewHolder.otherTitle = fragment.words.get(position).otherTitle;
        viewHolder.titleView.setText(viewHolder.title);
        // A title of "abc" with otherTitle "xyz" shows as abc over "(xyz)".
        viewHolder.otherTitleView.setText("(" + viewHolder.otherTitle + ")");

        // If one of the cell is pressed
        final ViewHolder finalViewHolder = viewHolder;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(fragment.getContext(), Video.class);
                intent.putExtra("video", finalViewHolder.url); // URL
                // The launch goes through the fragment rather than its activity, so it also
                // requires the fragment to be attached.
                fragment.startActivity(intent);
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
        public String otherTitle;
        public TextView otherTitleView;
    }
}
