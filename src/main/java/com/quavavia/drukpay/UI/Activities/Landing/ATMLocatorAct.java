/*
 * Shows bank branch and ATM locations as map markers. onCreate sets the header and asks the map
 * fragment for its map asynchronously. When the map is ready it is stored in a static field and
 * the location request is sent. The static handleResponse then places one marker per entry and
 * zooms to the last one. Both the map and the activity are static so the static callback can reach
 * them.
 */
package com.quavavia.drukpay.UI.Activities.Landing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.Network.NetworkActual;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import org.json.JSONArray;
import org.json.JSONObject;

public class ATMLocatorAct extends BaseActivity implements OnMapReadyCallback {

    TextView title;
    ImageView back, logout;
    /**
     * Live instance; handleResponse does nothing once this is null.
     */
    static Activity activity;
    private static GoogleMap mMap;
    static View progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_t_m_locator);
        activity = this;
        title = findViewById(R.id.title);
        title.setText("ATM Locator");
        logout = findViewById(R.id.logout_header);
        logout.setVisibility(View.GONE);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Only the header views found above are used, so this binding adds nothing they rely on.
        ButterKnife.bind(this);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The request goes out only after the map exists, so the response normally finds mMap set.
        APICall.testGetBranchATMLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the reference only if it is still this instance; mMap stays as it was.
        if (activity == this) {
            activity = null;
        }
    }

    public static void handleResponse(JSONObject response, String method) {
        if (activity == null) {
            return;
        }
        if (method.equalsIgnoreCase(NetworkActual.METHOD_GET_ATM_AND_BRANCH_LOCATIONS)) {
            try {
                JSONArray data = response.getJSONArray("BankDetails");
                // Holds the position of the most recent marker; after the loop the camera centres
                // on the last entry in the array.
                LatLng sydney = null;
                for (int i = 0; i < data.length(); i++) {
                    JSONObject jsonObject = data.getJSONObject(i);

                    if (mMap != null) {
                        // Coordinates arrive as strings under these exact keys and are parsed as
                        // doubles; a non-numeric value throws and ends the loop.
                        sydney = new LatLng(
                                Double.parseDouble(jsonObject.getString("LATTITUDE")),
                                Double.parseDouble(jsonObject.getString("LANGITUTE")));
                        mMap.addMarker(new MarkerOptions().position(sydney).title(jsonObject.getString("BRANCHLOCATION")));
                    }
                }
                if (mMap != null && sydney != null) {
                    // Zoom level 13 on the last marker; skipped when the array was empty, because
                    // the position is then still null.
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(sydney, 13));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Markers added before the failing entry stay on the map.
                Master.showErrorToast();
            }
        }
    }
}
