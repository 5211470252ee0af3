/*
 * Sets the toolbar as the action bar, wires the drawer fragment to the drawer layout and toolbar,
 * registers itself as the drawer's click listener, then calls onItemClick(null, 0) so the
 * categories screen fills container_body before any tap.
 */
package com.bravovo.masranga.wctv;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.bravovo.masranga.wctv.fragments.FragmentDrawer;
import com.bravovo.masranga.wctv.fragments.NewsCategoriesFragment;
import com.bravovo.masranga.wctv.fragments.NewsWordsFragment;

/**
 * Launcher: the toolbar, the navigation drawer and the screen of the chosen drawer row, the
 * categories grid first.
 */
public class MainActivity extends AppCompatActivity implements FragmentDrawer.DrawerItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FragmentDrawer drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        drawerFragment.setClickListener(this);
        // A null view is enough here because onItemClick reads only the position.
        onItemClick(null, 0);
    }

    /**
     * Shows the screen of the nav_drawer_labels row at this position: the categories, then the videos
     */
    @Override
    public void onItemClick(View view, int position) {
        // Every position other than 0 gives the videos screen, so any row after the first shows
        // videos.
        Fragment fragment = position == 0 ? new NewsCategoriesFragment() : new NewsWordsFragment();
        // replace drops whatever container_body held, so a tap on the current row still builds a
        // new fragment; commit runs later, not at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
    }
}
