/*
 * Hosts a navigation drawer. onCreate inflates the layout, keeps its root view for snackbars and
 * registers this activity as the drawer's item listener. The toolbar home button opens the drawer.
 * Picking any drawer item marks it checked and closes the drawer.
 */
package com.quavavia.drukpay.UI.Activities.Landing.Utils.Navigation;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;

public class NavAct extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    DrawerLayout drawer_layout;
    View root;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is kept in a field because onNavigationItemSelected anchors its
        // Snackbar to it.
        root = getLayoutInflater().inflate(R.layout.activity_nav, null);
        setContentView(root);
        setupNavDrawer();
    }


    /**
     * Must run after setContentView, since both lookups search the inflated layout.
     */
    private void setupNavDrawer() {
        drawer_layout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_draw);
        navigationView.setNavigationItemSelectedListener(this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                drawer_layout.openDrawer(Gravity.START);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.set_biometric) {
            Snackbar.make(root, "First item Selected", Snackbar.LENGTH_LONG).show();
        }
        item.setChecked(true);

        drawer_layout.closeDrawers();

        // Returning false tells NavigationView not to show the item as selected, although
        // setChecked above has already marked it checked.
        return false;
    }
}
