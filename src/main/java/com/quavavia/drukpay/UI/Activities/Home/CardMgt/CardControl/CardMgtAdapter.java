/*
 * RecyclerView adapter that inflates one country row for each Integer in its list and forwards row
 * taps, with the tapped position, to an optional listener. The constructor attaches the adapter to
 * the given RecyclerView, so creating it is enough to fill the list. onBindViewHolder leaves rows
 * as inflated, so the list values only decide how many rows appear. A private helper builds a
 * confirmation dialog that, on Okay, asks APICall to delete a beneficiary and flags it as a mobile
 * number when its account type is MOB.
 */
package com.quavavia.drukpay.UI.Activities.Home.CardMgt.CardControl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Home.MyPayee.ObjectBeneficiary;

import java.util.ArrayList;
import java.util.List;

public class CardMgtAdapter extends RecyclerView.Adapter<CardMgtAdapter.ViewHolder> {

    private List<Integer> mData;
    RecyclerView recyclerView;
    boolean chooser = false;

    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;


    /**
     * The list reference itself is kept, so later changes to data change the row count; setAdapter
     * runs last so every field is set before the view asks for rows.
     */
    CardMgtAdapter(Activity context, ArrayList<Integer> data, RecyclerView recyclerView) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);

    }

    Activity context;

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_card_country, parent, false);
        return new ViewHolder(view);
    }

    private void showConfirmationDialog(ObjectBeneficiary object, final Activity activity) {


        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Delete this Payee?");
        builder.setCancelable(false);
        builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean _isMobileOhone;
                if (object.getAccountType().equalsIgnoreCase("MOB")) {
                    _isMobileOhone = true;
                } else {
                    _isMobileOhone = false;
                }


                // The two flags passed here are always opposite: MOB, in any letter case, sets the
                // first and clears the second, and any other type does the reverse.
                APICall.testDeleteBeneficiary(object.getAcNo(), "", _isMobileOhone, !_isMobileOhone);
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // One row per list entry; the Integer values themselves are never read.
        return this.mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored until setClickListener has supplied a listener.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        // Replaces any earlier listener; passing null turns click forwarding off again.
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
