/*
 * Builds a navigation drawer panel with two lists: a RecyclerView of fixed labels read from a
 * string-array resource, and a ListView of links fetched over HTTP with Volley and parsed from
 * JSON. onCreate must run before onCreateView, because it fills the static label array that
 * onCreateView turns into recycler items. onCreateView also starts the links request, whose reply
 * rewrites the public links list and refreshes linksAdapter. The hosting activity must call setUp
 * with its DrawerLayout and toolbar, and setClickListener, before any recycler item is tapped,
 * since the tap handler uses both. Taps reach the host through RecyclerTouchListener, which spots
 * single taps and long presses with a GestureDetector.
 */
package com.bravovo.masranga.wctv.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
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
import com.bravovo.masranga.wctv.ListItem;
import com.bravovo.masranga.wctv.R;
import com.bravovo.masranga.wctv.adapters.DrawerAdapter;
import com.bravovo.masranga.wctv.adapters.NavDrawerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the Navigation drawer
 * The links in it are obtained from json data
 */
public class FragmentDrawer extends Fragment implements AnimationListener {

    private static String TAG = "FragmentDrawer";
    Context context;
    /**
     * Set only by setClickListener; while it is null, a tap on a recycler item throws
     * NullPointerException in the tap handler.
     */
    private DrawerItemClickListener clickListener;
    private RecyclerView drawerList;
    private NavDrawerAdapter navAdapter;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    /**
     * The drawer's own view, found in the activity by setUp; the tap handler passes it to
     * closeDrawer.
     */
    private View drawerView;
    Animation slideAnimation;
    private ListView linksList;
    DrawerAdapter linksAdapter;

    // LINKS
    public String linksUrl = "http://feeds.example/get_links.php";
    /**
     * Filled by loadLinks, whose reply takes the place of the entries already here.
     */
    public ArrayList<ContentInfo> links = new ArrayList<ContentInfo>();
    /**
     * Holds the last entry built by loadLinks; each loop turn assigns a fresh object, so every
     * element added to links is distinct.
     */
    ContentInfo selectedLink;

    /**
     * The navigation list labels to be stored
     */
    private static String[] drawerLabels;



    // Fetches the links JSON data
    private void loadLinks() {
        // The reply is parsed in the listener below, so links stays as it was until the request
        // finishes.
        StringRequest strReq = new StringRequest(Method.GET, linksUrl, new Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    // The reply must be an object holding a "categories" array; if it is not,
                    // JSONException is thrown here, before clear, and links keeps its old entries.
                    JSONArray feedArray = jObj.getJSONArray("categories");
                    links.clear();
                    // An empty array leaves links empty, and the adapter is still notified below.
                    if (feedArray.length() > 0) {
                        for (int i = 0; i < feedArray.length(); i++) {
                            selectedLink = new ContentInfo();
                            JSONObject entry = feedArray.getJSONObject(i);
                            // Each entry needs the keys id, name and p_name; if one is missing,
                            // getString throws, entries already added stay in links, and
                            // notifyDataSetChanged is skipped.
                            selectedLink.key = entry.getString("id");
                            selectedLink.title = entry.getString("name");
                            selectedLink.url = entry.getString("p_name");
                            links.add(selectedLink);
                        }
                    }
                    // Reached only when every entry parsed without an exception.
                    linksAdapter.notifyDataSetChanged();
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
                // Picks a user-facing message from the VolleyError subclass; any type not listed
                // falls through to the final generic message.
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


                // Volley may call back after the fragment has been detached; getActivity then
                // returns null and the toast is skipped.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * @return Drawer items for the recycler view
     */
    public static List<ListItem> getDrawerItems() {
        List<ListItem> data = new ArrayList<>();
        // drawerLabels stays null until onCreate(Bundle) has run, so calling this earlier throws
        // NullPointerException. An empty label array gives an empty list, and label order is kept.
        for (int i = 0; i < drawerLabels.length; i++) {
            ListItem item = new ListItem();
            item.setTitle(drawerLabels[i]);
            data.add(item);
        }
        return data;
    }


    /**
     * Pre-allocated drawer icons
     */
    Integer[] drawerIcons = {R.drawable.listlogo, R.drawable.listlogo};

    /**
     * The labels go into a static array, so every instance shares it and each onCreate replaces
     * it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = getActivity();
        super.onCreate(savedInstanceState);
        drawerLabels = getActivity().getResources().getStringArray(R.array.nav_drawer_labels);
    }

    /**
     * Inflates the drawer layout without attaching it to the container
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        drawerList = (RecyclerView) layout.findViewById(R.id.drawerList);
        slideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.horizontol);

        linksList = (ListView) layout.findViewById(R.id.listview_links);
        // The adapter is attached before loadLinks is called, so linksAdapter already exists when
        // the reply calls notifyDataSetChanged.
        linksAdapter = new DrawerAdapter(this);
        linksList.setAdapter(linksAdapter);
        loadLinks();

        // getDrawerItems gives one item per label, in resource order; drawerIcons holds two
        // entries, both the same drawable.
        navAdapter = new NavDrawerAdapter(getActivity(), getDrawerItems(), drawerIcons);
        drawerList.setAdapter(navAdapter);

        drawerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A tap passes the view and adapter position to the host listener, then closes the drawer;
        // clickListener comes from setClickListener, and drawerLayout and drawerView come from
        // setUp.
        drawerList.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), drawerList, new RecyclerClickListener() {
            @Override
            public void onClick(View view, int position) {
                clickListener.onItemClick(view, position);
                drawerLayout.closeDrawer(drawerView);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        return layout;
    }

    /**
     * Initialization for the given drawer view id and drawer layout
     *
     * @param fragmentId     Id of the drawer's view in the activity
     * @param drawerLayout   The drawer layout to attach the toggle to
     * @param toolbar        Toolbar that fades while the drawer slides
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        // The id is looked up in the activity's views, so setUp needs the fragment attached and
        // the activity's layout already set.
        drawerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Rebuilds the options menu on each open and close, so the menu can reflect the
                // drawer state.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);

                // slideOffset runs from 0 (closed) to 1 (open), so alpha runs from 1 to 0.5; half
                // open gives 1 - 0.5 / 2 = 0.75.
                toolbar.setAlpha(1 - slideOffset / 2);
            }
        };

        // setDrawerListener keeps a single listener, so calling setUp again replaces the earlier
        // toggle.
        this.drawerLayout.setDrawerListener(drawerToggle);

        // Posted so drawerToggle.syncState() runs on the layout's thread after the current work finishes,
        // not inside setUp.
        this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                // syncState sets the toggle's indicator to match whether the drawer is open.
                drawerToggle.syncState();
            }
        });
    }



    public void setClickListener(DrawerItemClickListener clickListener) {
        this.clickListener = clickListener;
    }



    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Listener for drawer item clicks
     */
    public interface DrawerItemClickListener {

        void onItemClick(View view, int position);

    }

    /**
     * Click and long-click callbacks for recycler items
     */
    public interface RecyclerClickListener {

        void onClick(View view, int position);

        void onLongClick(View view, int position);

    }

    /**
     * TouchListener class for the recycler
     */
    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private RecyclerClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final RecyclerClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report true for the up
                    // event that ends a single tap, which is how onInterceptTouchEvent recognises
                    // a click.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The long-pressed item is the child under the press point; a press on empty
                    // space, or with no listener set, is dropped.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Because of short-circuiting, the detector only sees events that land on a child
            // while a listener is set; getChildAdapterPosition can return RecyclerView.NO_POSITION
            // (-1) for an item that is being removed.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Never intercepting leaves scrolling and the items' own touch handling unchanged, and
            // it means this class's onTouchEvent is never called.
            return false;
        }
    }
}
