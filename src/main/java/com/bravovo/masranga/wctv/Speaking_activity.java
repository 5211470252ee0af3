/*
 * Takes a category id from the starting intent, posts it to the words feed through the shared
 * Volley queue, and appends each returned entry to words before telling the adapter to redraw.
 * onCreate must set categoryId, the list and the adapter before loadWords, because Volley reads
 * categoryId when it builds the request body and the reply touches both the list and the adapter.
 * Volley delivers replies and errors on the main thread, where they either fill the list or show
 * one toast.
 */
package com.bravovo.masranga.wctv;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bravovo.masranga.wctv.App.AppController;
import com.bravovo.masranga.wctv.App.ContentInfo;
import com.bravovo.masranga.wctv.adapters.SpeakingAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the videos of the category whose id arrives in the "key" extra. A tap plays one in Video.
 */
public class Speaking_activity extends AppCompatActivity {

    ListView wordsList;
    SpeakingAdapter adapter;
    String categoryId;
    /**
     * Only grows: each reply appends, and nothing clears it.
     */
    public ArrayList<ContentInfo> words = new ArrayList<ContentInfo>();
    /**
     * Scratch slot for the entry being parsed; after the loop it holds the last one.
     */
    ContentInfo selectedWord;

    /**
     * Volley request for the words of categoryId, which is posted as c_id
     */
    private void loadWords() {
        // The URL is fixed; the category goes in the POST form body through getParams, not in the
        // query.
        StringRequest strReq = new StringRequest(Method.POST, "http://feeds.example/get_all_news_words1.php", new Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    // A reply without words_array, or with an empty one, adds nothing and leaves
                    // the list hidden, but still reaches notifyDataSetChanged.
                    if (jObj.has("words_array")) {
                        JSONArray feedArray = jObj.getJSONArray("words_array");
                        if (feedArray.length() > 0) {
                            // Shown only once at least one entry has arrived.
                            wordsList.setVisibility(View.VISIBLE);
                            for (int i = 0; i < feedArray.length(); i++) {
                                selectedWord = new ContentInfo();
                                JSONObject entry = feedArray.getJSONObject(i);
                                // getString throws JSONException on a missing key, so an entry
                                // lacking description stops the loop: entries before it stay in
                                // words, notifyDataSetChanged is skipped, and the toast reads
                                // "Error: No value for description". Note that w_other_name goes
                                // to url and description to otherTitle.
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
                    Toast.makeText(Speaking_activity.this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The first class that matches picks the text, and anything else gets the generic
                // one; for example a 500 reply gives the ServerError text and a refused connection
                // the connection text.
                String message = null;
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
                Toast.makeText(Speaking_activity.this, message, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it encodes the body, so it reads categoryId at send time.
                Map<String, String> params = new HashMap<String, String>();
                params.put("c_id", categoryId);
                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same list layout as the videos screen: hidden until words arrive
        setContentView(R.layout.fragment_two);
        // getExtras() is null for an intent with no extras, which makes this line throw; the key
        // extra is the id sent as c_id.
        categoryId = getIntent().getExtras().getString("key");
        wordsList = (ListView) findViewById(R.id.list_data);
        adapter = new SpeakingAdapter(this);
        wordsList.setAdapter(adapter);
        // Comes last so the adapter exists before any reply can notify it.
        loadWords();
    }
}
