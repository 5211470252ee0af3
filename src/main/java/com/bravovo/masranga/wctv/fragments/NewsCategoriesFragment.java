/*
 * Shows news categories in a grid. onCreateView inflates the layout, attaches a WordListAdapter
 * built from this fragment, then calls loadCategories. That method sends a Volley GET whose JSON
 * reply replaces the public categories list and refreshes the adapter. Both a bad reply and a
 * failed request end in a long toast, unless the fragment has already left its activity.
 */
package com.bravovo.masranga.wctv.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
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
import com.bravovo.masranga.wctv.adapters.WordListAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for showing a list of Topics to select upon
 */
public class NewsCategoriesFragment extends Fragment {

    private static String logTag = "NewsCategoriesFragment";
    /**
     * Public and read only when loadCategories builds its request, so a change made before
     * onCreateView takes effect.
     */
    public String categoriesUrl = "http://feeds.example/get_all_news_categories.php";
    /**
     * Filled by loadCategories, whose reply takes the place of what is already listed.
     */
    public ArrayList<ContentInfo> categories = new ArrayList<ContentInfo>();
    /**
     * Last entry built by the parse loop; each turn assigns a new object, so the list never holds
     * the same instance twice.
     */
    ContentInfo selectedCategory;
    public WordListAdapter adapter;
    private GridView gridView;

    //Volley request to fetch Json data from the server
    private void loadCategories() {
        // A GET without parameters; the listener runs only when the request finishes, so the grid
        // first shows whatever categories already holds.
        StringRequest strReq = new StringRequest(Method.GET, categoriesUrl, new Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    // A reply without a "categories" array throws here, before clear, so the grid
                    // keeps its previous entries.
                    JSONArray feedArray = jObj.getJSONArray("categories");
                    categories.clear();
                    if (feedArray.length() > 0) {
                        for (int i = 0; i < feedArray.length(); i++) {
                            selectedCategory = new ContentInfo();
                            JSONObject entry = feedArray.getJSONObject(i);
                            // Each entry needs the keys c_id, c_name and c_other_name; a missing
                            // key throws mid-loop, leaving the entries already added in the list
                            // without an adapter refresh.
                            selectedCategory.key = entry.getString("c_id");
                            selectedCategory.title = entry.getString("c_name");
                            selectedCategory.url = entry.getString("c_other_name");
                            categories.add(selectedCategory);
                        }
                    }
                    // Runs after a full parse, including an empty array, which leaves the grid
                    // empty.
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
                // Maps the error subclass to a message, and any unlisted type gets the generic
                // one, so message is never null when shown.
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


                // A reply that arrives after the fragment has detached finds getActivity null and
                // shows nothing.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    //method to build the UI of the fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_one, container, false);
        gridView = (GridView) rootView.findViewById(R.id.item);//find the grid view
        // The adapter must exist before loadCategories, because the reply calls
        // adapter.notifyDataSetChanged.
        adapter = new WordListAdapter(this);
        gridView.setAdapter(adapter);
        loadCategories();

        return rootView;
    }


}
