/*
 * Fragment that fetches the user's saved payees, parses the server's packed text into
 * ObjectBeneficiary records and shows them in a RecyclerView, or an empty-state view when none
 * remain. onViewCreated stores the activity, views and chooser flag in static fields and starts
 * the fetch. The static handleResponse then builds the list and filters it by the transaction type
 * that MyPayeeActivity read from its intent. A delete reply shows the outcome and requests the
 * list again.
 */
package com.quavavia.drukpay.UI.Activities.Home.MyPayee;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.Network.NetworkActual;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

public class FragPayeeList extends Fragment {
    static View tv_empty;
    static Activity activity;
    static RecyclerView recycler;
    static boolean chooser;
    static String transactionType = "";

    public static void handleResponse(JSONObject json, String method) {
        if (activity != null) {
            transactionType = "";
            try {
                if (method.equalsIgnoreCase(NetworkActual.METHOD_GET_BENEFICIARY)) {

                    String beneficiary = json.getString("AccountDetails");
                    // Records are split on "|", escaped because split takes a regex. Empty pieces,
                    // such as the one after a trailing "|", are skipped.
                    String[] arr = beneficiary.split("\\|");


                    ArrayList<ObjectBeneficiary> item_arr = new ArrayList<ObjectBeneficiary>();
                    try {
                        for (String tmp : arr) {
                            if (tmp.length() > 0) {
                                // Each record holds six comma-separated fields. The first five are
                                // cut off one at a time, each cut leaving a leading comma that
                                // replaceFirst removes, and the remainder, commas included, is the
                                // account name. For example "A1,Tom,B2,Bank,MOB,Tom K" gives
                                // account A1, name Tom, bank code B2, bank name Bank, type MOB and
                                // account name "Tom K".
                                String account_no = tmp.substring(0, tmp.indexOf(","));
                                tmp = tmp.substring(account_no.length());
                                tmp = tmp.replaceFirst(",", "");

                                String name = tmp.substring(0, tmp.indexOf(","));
                                tmp = tmp.substring(name.length());
                                tmp = tmp.replaceFirst(",", "");

                                String bank_code = tmp.substring(0, tmp.indexOf(","));
                                tmp = tmp.substring(bank_code.length());
                                tmp = tmp.replaceFirst(",", "");

                                String bank_name = tmp.substring(0, tmp.indexOf(","));
                                tmp = tmp.substring(bank_name.length());
                                tmp = tmp.replaceFirst(",", "");

                                String account_type = tmp.substring(0, tmp.indexOf(","));
                                tmp = tmp.substring(account_type.length());
                                tmp = tmp.replaceFirst(",", "");

                                String account_name = tmp;

                                ObjectBeneficiary objectBeneficiary = new ObjectBeneficiary(account_no, name, bank_code, bank_name, account_type, account_name);
                                item_arr.add(objectBeneficiary);

                            }
                        }
                        // Reverses the parsed order before display. If a record has fewer than
                        // five commas, indexOf returns -1 and substring throws; the catch keeps
                        // the records parsed so far, unreversed.
                        Collections.reverse(item_arr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setupRecyclerView(item_arr);


                } else if (method.equalsIgnoreCase(NetworkActual.METHOD_DELETE_BENEFICIARY)) {
                    BaseActivity.hideProgressDialog();
                    BaseActivity.showSuccessDialog(json);
                    APICall.testGetBeneficiary();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Intra keeps only payees with bank code 1030, outward keeps every other bank code, and any
     * other type shows all. A null type from the intent throws inside the try and leaves the list
     * unfiltered.
     */
    private static void setupRecyclerView(ArrayList<ObjectBeneficiary> arr_ben) {
        try {
            transactionType = MyPayeeActivity.getTransType();
            if (transactionType.equalsIgnoreCase(MyPayeeActivity.TYPE_INTRA)) {
                arr_ben = allowOnlyIntra(arr_ben);
            } else if (transactionType.equalsIgnoreCase(MyPayeeActivity.TYPE_OUTWARD)) {
                arr_ben = allowOnlyOutward(arr_ben);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (arr_ben.size() > 0) {
            tv_empty.setVisibility(View.GONE);
            recycler.setVisibility(View.VISIBLE);
        } else {
            tv_empty.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);
        }
        AdapterBenficiary adapter_ben = new AdapterBenficiary(activity, arr_ben, chooser);
        recycler.setAdapter(adapter_ben);
    }

    private static ArrayList<ObjectBeneficiary> allowOnlyOutward(ArrayList<ObjectBeneficiary> arr_ben) {
        ArrayList<ObjectBeneficiary> toShow = new ArrayList<>();
        for (ObjectBeneficiary ben : arr_ben) {
            if (!ben.getBankCode().equalsIgnoreCase("1030")) {
                toShow.add(ben);
            }
        }
        return toShow;
    }

    private static ArrayList<ObjectBeneficiary> allowOnlyIntra(ArrayList<ObjectBeneficiary> arr_ben) {
        ArrayList<ObjectBeneficiary> toShow = new ArrayList<>();
        for (ObjectBeneficiary ben : arr_ben) {
            if (ben.getBankCode().equalsIgnoreCase("1030")) {
                toShow.add(ben);
            }
        }
        return toShow;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_payee_list, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These static fields are set before the fetch starts, so handleResponse can reach them
        // when the reply arrives.
        activity = getActivity();
        // Reset before the check, so a failed lookup such as a null startedFor leaves chooser off
        // instead of keeping a previous value.
        chooser = false;
        checkForChooser();
        tv_empty = view.findViewById(R.id.tv_empty);
        recycler = view.findViewById(R.id.recycler);

        APICall.testGetBeneficiary();

    }

    private void checkForChooser() {
        try {
            String started = MyPayeeActivity.getStartedFor();
            if (started.equalsIgnoreCase("choosePayee")) {
                Toast.makeText(activity, "Choose payee here", Toast.LENGTH_SHORT).show();
                chooser = true;
            } else {
                chooser = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
