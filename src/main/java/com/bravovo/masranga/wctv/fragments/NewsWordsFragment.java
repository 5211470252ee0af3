package com.bravovo.masranga.wctv.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.h;
import com.android.volley.j;
import com.android.volley.q;
import com.android.volley.r;
import com.android.volley.toolbox.StringRequest;
import com.bravovo.masranga.wctv.App.AppController;
import com.bravovo.masranga.wctv.App.ContentInfo;
import com.bravovo.masranga.wctv.R;
import com.bravovo.masranga.wctv.adapters.VideoListAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.d;
import com.google.android.gms.ads.e;
import com.google.android.gms.ads.g;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for fetching the list of words under any selected List
 */

public class NewsWordsFragment extends Fragment {

	ListView wordsList;
	VideoListAdapter adapter;
	String categoryId;
	/**
	 * Appended by loadWords and not cleared here, so a second load adds the words again.
	 */
	public ArrayList<ContentInfo> words = new ArrayList<ContentInfo>();
	ContentInfo selectedWord;
	g interstitialAd;

	/**
	 * Volley request to fetch Json data for the words list
	 */
	private void loadWords() {
		StringRequest strReq = new StringRequest(Method.GET,
				"http://feeds.example/get_all_news_words1.php",
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject jObj = new JSONObject(response);
							// A missing "words_array" is not an error: nothing is added, the list
							// visibility is left as it was, and the adapter is still notified.
							if (jObj.has("words_array")) {	
								JSONArray feedArray = jObj.getJSONArray("words_array");
								if (feedArray.length() > 0) {
									// The list is only made visible when at least one word
									// arrived.
									wordsList.setVisibility(View.VISIBLE);
									for (int i = 0; i < feedArray.length(); i++) {
										selectedWord = new ContentInfo();
										JSONObject entry = feedArray.getJSONObject(i);
										// Each entry needs "w_id", "w_name", "w_other_name" and
										// "description"; a missing one throws JSONException,
										// leaving earlier words added without notifying the
										// adapter.
										selectedWord.key = entry.getString("w_id");
										selectedWord.title = entry.getString("w_name");
										selectedWord.url = entry.getString("w_other_name");
										selectedWord.otherTitle = entry.getString("description");
										words.add(selectedWord);
									}
								}
							}

							adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(j(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						String message = null;
						// First matching type wins; three types share the connection message and
						// unmatched errors get the generic one.
						if (error instanceof h) {
							message = "Cannot connect to Internet...Please check your connection!";
						} else if (error instanceof q) {
							message = "The server could not be found. Please try again after some time!!";
						} else if (error instanceof com.android.volley.a) {
							message = "Cannot connect to Internet...Please check your connection!";
						} else if (error instanceof com.android.volley.k) {
							message = "Parsing error! Please try again after some time!!";
						} else if (error instanceof j) {
							message = "Cannot connect to Internet...Please check your connection!";
						} else if (error instanceof r) {
							message = "Connection TimeOut! Please check your internet connection.";
						} else {
							message = "Unknown error occured! Please check your connection!";
						}


						Toast.makeText(j(), message, Toast.LENGTH_LONG).show();
					}
				}) {
			@Override
			protected java.util.Map<String, String> m() {
				// Builds a new map on each call holding only c_id, read from categoryId at that
				// moment.
				Map<String, String> params = new HashMap<String, String>();
				params.put("c_id", categoryId);
				return params;
			}
		};

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(strReq);
	}

	@Override
	public void a(Bundle savedInstanceState) {

		super.a(savedInstanceState);

	}

	/**
	 * Implements the UI into the views
	 */
	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_two, container, false);
		wordsList = (ListView) rootView.findViewById(R.id.list_data);
		// Created before loadWords because the response handler calls notifyDataSetChanged on this
		// adapter.
		adapter = new VideoListAdapter(this);
		wordsList.setAdapter(adapter);
		// A null divider removes the separators between rows.
		wordsList.setDivider(null);

		com.google.android.gms.ads.h.a(i(), "ca-app-pub-0000000000000000~0000000000");

		//Interstitial ad created
		interstitialAd = new g(i());
		interstitialAd.a("ca-app-pub-0000000000000000~0000000000");
		interstitialAd.a(new d.a().a());

		//Banner ad
		AdView mAdView =  new AdView(i());
		mAdView.setAdSize(e.a);
		mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		// When this check fails only a debug line is logged; nothing here tries again.
		if (interstitialAd.a()) {
			interstitialAd.b();
		} else {
			Log.d("TAG", "The interstitial wasn't loaded yet.");
		}

		loadWords();
		return rootView;
	}

}
