/*
 * Shows the user's notification messages in a list fetched from the server. onCreate stores the
 * live instance and the RecyclerView in static fields, shows a progress dialog and sends the
 * push-notification request when a connection is available. The static handleResponse is the entry
 * point for that reply. It turns the reply's "Otherhistory" array into OtherHistory items and
 * gives them to a NotificationAdapter, or shows the server's description in a red toast. onDestroy
 * clears the static references so that a late reply is ignored.
 */
package com.quavavia.drukpay.UI.Activities.Home.Notification;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.Network.NetworkActual;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Home.Notification.adapter.NotificationAdapter;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationActivity extends BaseActivity {

    TextView title;
    /**
     * Static so that the static handleResponse can reach the list view; it is set in onCreate and
     * cleared in onDestroy together with activity.
     */
    static RecyclerView recyclerView_notification;
    /**
     * Non-null only while an instance is alive; handleResponse checks it to drop replies that
     * arrive after the screen is gone.
     */
    static Activity activity;
    static ArrayList<NotificationModel> notifications = new ArrayList<>();

    /**
     * Handles only replies whose method name matches METHOD_PUSHNOTIFICATION and ignores all
     * others; every path inside the activity check hides the progress dialog opened in onCreate.
     */
    public static void handleResponse(JSONObject actualResponse, String methodName) {
        if (methodName.equalsIgnoreCase(NetworkActual.METHOD_PUSHNOTIFICATION)) {
            try {
                if (activity != null) {
                    try {
                        String ResponseCode = actualResponse.getString("ResponseCode");
                        String ResponseDesc = actualResponse.getString("ResponseDesc");
                        // "00" is the success code. Any other code, such as "01", goes to the else
                        // branch and shows ResponseDesc instead of a list.
                        if (ResponseCode.equalsIgnoreCase("00")) {
                            hideProgressDialogSeparate();
                            //Complete List
                            JSONArray otherHistory = actualResponse.getJSONArray("Otherhistory");
                            // Only NotificationMsg is read from each entry. If one entry lacks it,
                            // the exception skips setupRecyclerView, so no partial list is shown.
                            ArrayList<OtherHistory> otherHistoryArrayList = new ArrayList<>();
                            for (int i = 0; i < otherHistory.length(); i++) {
                                JSONObject anotherObject = otherHistory.getJSONObject(i);
                                String notificationMsg = anotherObject.getString("NotificationMsg");
                                OtherHistory otherHistoryObject = new OtherHistory();
                                otherHistoryObject.setNotificationMsg(notificationMsg);
                                otherHistoryArrayList.add(otherHistoryObject);
                            }
                            // An empty "Otherhistory" array still installs an adapter with zero
                            // rows.
                            setupRecyclerView(otherHistoryArrayList);
                        } else {
                            hideProgressDialogSeparate();
                            if (!ResponseDesc.isEmpty() && ResponseDesc != null) {
                                Master.toastRed(ResponseDesc);
                            }
                        }
                    } catch (Exception e) {
                        // Missing keys such as ResponseCode land here, and the dialog is still
                        // dismissed so it does not stay on screen.
                        e.printStackTrace();
                        hideProgressDialogSeparate();
                    }
                }
            } catch (Exception e) {
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        activity = this;
        title = findViewById(R.id.title);
        title.setText("Notification");
        recyclerView_notification = findViewById(R.id.rec_notification);
        // When offline, no request is sent and no dialog is shown, so handleResponse never needs
        // to hide one.
        if (NetworkActual.isMobileOrWifiConnectivityAvailable(getApplicationContext())) {
            showProgressDialogSeparate(NotificationActivity.this);
            APICall.getPushNotification(activity);
        } else {
            Master.toastRed("Check Internet Connection");
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the statics only if they still point to this instance, so destroying an older
        // instance cannot wipe the references of a newer one.
        if (activity == this) {
            activity = null;
            recyclerView_notification = null;
        }
        super.onDestroy();
    }

    /**
     * Builds a fresh adapter on each call, replacing any earlier list; it relies on
     * recyclerView_notification being set, which holds while activity is non-null.
     */
    private static void setupRecyclerView(ArrayList<OtherHistory> notifications) {
        NotificationAdapter adapter = new NotificationAdapter(getActivity(), notifications);
        recyclerView_notification.setAdapter(adapter);
    }
}
