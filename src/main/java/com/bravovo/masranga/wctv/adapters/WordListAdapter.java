/*
 * ListView adapter over the categories list of a NewsCategoriesFragment. Each row shows a category
 * title with its URL in parentheses. A tap first requests an interstitial ad, then starts
 * Speaking_activity with the row's key, title and URL and finishes the host activity. The ad is
 * shown from its load callback, not at the moment of the tap, because loadAd returns before the ad
 * is ready. The row count and contents are read from fragment.categories on each call, so that
 * list and the adapter must be kept in step.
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
import com.bravovo.masranga.wctv.Speaking_activity;
import com.bravovo.masranga.wctv.fragments.NewsCategoriesFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class WordListAdapter extends BaseAdapter {

    private NewsCategoriesFragment fragment;
    private LayoutInflater inflater;
    /**
     * Replaced by a new instance on each tap; the load listener reads this field, so it refers to
     * the most recently created ad.
     */
    InterstitialAd interstitialAd;

    /**
     * Constructor for the WordList Adapter
     * @param fragment which fragment is this adapter working for
     */
    public WordListAdapter (NewsCategoriesFragment fragment) {
        this.fragment = fragment;
        inflater = LayoutInflater.from(fragment.getContext());
    }

    private void loadInterstitial() {
        // Create the interstitial ad
        interstitialAd = new InterstitialAd(fragment.getContext());

        // set the ad unit ID
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // loadAd only starts the request; showing is left to the onAdLoaded callback below.
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // isLoaded is checked again before show, so show is called only on an ad that
                // reports loaded.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
    }

    @Override
    public int getCount() {
        return fragment.categories.size();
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
            LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listview_cell, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
            viewHolder.otherTitleView = (TextView) convertView.findViewById(R.id.other_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.title = fragment.categories.get(position).title;
        viewHolder.url = fragment.categories.get(position).url;
        viewHolder.key = fragment.categories.get(position).key;
        viewHolder.titleView.setText(viewHolder.title);
        // Unlike the video lists, the secondary line here shows the row's URL in parentheses, not
        // an otherTitle.
        viewHolder.otherTitleView.setText("(" + viewHolder.url + ")");

        // If one of the cell is pressed
        final ViewHolder finalViewHolder = viewHolder;
        // The listener is replaced on each bind and captures this holder, whose fields hold the
        // entry currently shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad is requested with the fragment's context before the host activity is
                // finished below; whether it appears depends on the later load callback.
                loadInterstitial();
                Intent intent = new Intent(fragment.getContext(), Speaking_activity.class);
                // Send the info to the new activity
                intent.putExtra("key", finalViewHolder.key);
                intent.putExtra("title", finalViewHolder.title);
                // Speaking_activity receives the URL under the extra name "other_title".
                intent.putExtra("other_title", finalViewHolder.url); // URL

                fragment.startActivity(intent);
                // Finishing the host activity keeps this category list from staying underneath
                // Speaking_activity.
                fragment.getActivity().finish();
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
