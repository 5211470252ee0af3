/*
 * Lists the words for one category. onCreateView sets up a ListView with a VideoListAdapter,
 * initialises Mobile Ads, starts loading an interstitial, creates a banner view, and then calls
 * loadWords. loadWords sends a Volley request whose JSON reply replaces the public words list,
 * makes the list visible when at least one word arrives, and refreshes the adapter. categoryId is
 * read only by the request's getParams, so it must be assigned before onCreateView for the c_id
 * parameter to carry a value.
 */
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
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.bravovo.masranga.wctv.App.AppController;
import com.bravovo.masranga.wctv.App.ContentInfo;
import com.bravovo.masranga.wctv.R;
import com.bravovo.masranga.wctv.adapters.VideoListAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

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
	/**
	 * Never assigned in this class; getParams sends it as c_id.
	 */
	String categoryId;
	/**
	 * Filled by loadWords, whose reply takes the place of the words already here.
	 */
	public ArrayList<ContentInfo> words = new ArrayList<ContentInfo>();
	ContentInfo selectedWord;
	/**
	 * Created and loaded in onCreateView; shown there only if loading has already finished.
	 */
	InterstitialAd interstitialAd;

	/**
	 * Volley request to fetch Json data for the words list
	 */
	private void loadWords() {
		// The listener below runs only when the request finishes, and both it and the error
		// listener use views set up in onCreateView.
		StringRequest strReq = new StringRequest(Method.GET,
				"http://feeds.example/get_all_news_words1.php",
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject jObj = new JSONObject(response);
							// Unlike the other lists, a missing "words_array" is not an error:
							// words is left as it was, and the adapter is still notified.
							if (jObj.has("words_array")) {	
								JSONArray feedArray = jObj.getJSONArray("words_array");
								// Cleared only once the array is found, so a reply without it
								// keeps the previous words.
								words.clear();
								if (feedArray.length() > 0) {
									// Made visible only when at least one entry arrives; an empty
									// array clears the list but leaves its visibility unchanged.
									wordsList.setVisibility(View.VISIBLE);
									for (int i = 0; i < feedArray.length(); i++) {
										selectedWord = new ContentInfo();
										JSONObject entry = feedArray.getJSONObject(i);
										// Each entry needs the keys w_id, w_name, w_other_name and
										// description; a missing one throws, keeping the words
										// already added but skipping the adapter refresh.
										selectedWord.key = entry.getString("w_id");
										selectedWord.title = entry.getString("w_name");
										selectedWord.url = entry.getString("w_other_name");
										selectedWord.otherTitle = entry.getString("description");
										words.add(selectedWord);
									}
								}
							}

							// Runs both after a full parse and when the reply has no words_array.
							adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
							// The fragment has left its activity if the user left the screen first
							if (getActivity() == null) {
								return;
							}
							Toast.makeText(getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						String message = null;
						// Chooses the toast text by error subclass; anything unlisted gets the
						// generic message.
						if (error instanceof NetworkError) {
							message = "Cannot connect to Internet...Please check your connection!";
						} else if (error instanceof ServerError) {
							message = "The server could not be found. Please try again after some time!!";
						} else if (error instanceof AuthFailureError) {
							message = "Cannot connect to Internet...Please check your connection!";
						} else if (error instanceof ParseError) {
							message = "Parsing error! Please try again after some time!!";
						} else if (error instanceof NoConnectionError) {
							message = "Cannot connect to Internet...Please check your connection!";
						} else if (error instanceof TimeoutError) {
							message = "Connection TimeOut! Please check your internet connection.";
						} else {
							message = "Unknown error occured! Please check your connection!";
						}


						// After detachment getActivity is null, and the message is dropped.
						if (getActivity() == null) {
							return;
						}
						Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				// A single-entry map; HashMap accepts a null value, so a null categoryId is stored
				// as-is.
				Map<String, String> params = new HashMap<String, String>();
				params.put("c_id", categoryId);
				return params;
			}
		};

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(strReq);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	/**
	 * Implements the UI into the views
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_two, container, false);
		wordsList = (ListView) rootView.findViewById(R.id.list_data);
		adapter = new VideoListAdapter(this);
		wordsList.setAdapter(adapter);
		// Passing null removes the divider lines between rows.
		wordsList.setDivider(null);

		MobileAds.initialize(getContext(), "ca-app-pub-0000000000000000~0000000000");

		//Interstitial ad created
		interstitialAd = new InterstitialAd(getContext());
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000~0000000000");
		// loadAd starts loading in the background and returns at once.
		interstitialAd.loadAd(new AdRequest.Builder().build());

		//Banner ad
		AdView mAdView =  new AdView(getContext());
		mAdView.setAdSize(AdSize.BANNER);
		mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		// Shows the interstitial only if it has already finished loading; otherwise it logs under
		// the tag "TAG", and nothing is shown.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		} else {
			Log.d("TAG", "The interstitial wasn't loaded yet.");
		}

		// Called last, so wordsList and the adapter already exist when the reply uses them.
		loadWords();
		return rootView;
	}

}
