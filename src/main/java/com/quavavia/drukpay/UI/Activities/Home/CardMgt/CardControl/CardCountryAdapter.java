/*
 * Shows one switch row per entry of an integer list and stores each row's on/off state in a static
 * list, which lets getEnabledCountries count the enabled rows without an adapter instance. The
 * constructor resets that list to one false per entry and attaches the adapter to the RecyclerView
 * it is given. Creating a new adapter therefore sets the count back to zero for every caller. Row
 * clicks are passed to an optional ItemClickListener together with the row's position.
 */
package com.quavavia.drukpay.UI.Activities.Home.CardMgt.CardControl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Home.MyPayee.ObjectBeneficiary;

import java.util.ArrayList;
import java.util.List;

public class CardCountryAdapter  extends RecyclerView.Adapter<CardCountryAdapter.ViewHolder> {

    Activity context;
    private List<Integer> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    RecyclerView recyclerView;
    boolean chooser;

    /**
     * Indexed by adapter position, with one entry per item of the data given to the latest
     * constructor.
     */
    private static List<Boolean> checked = new ArrayList<>();

    /**
     * Counts the true entries: states [true, false, true] give 2, and an empty list gives 0.
     */
    public static int getEnabledCountries() {

        int count = 0;
        for (boolean each : checked) {
            if (each) {
                count++;
            }
        }

        return count;
    }

    CardCountryAdapter(Activity context, ArrayList<Integer> data, RecyclerView recycler) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
        this.recyclerView = recycler;


        // Replaced with a fresh list rather than cleared, and then filled with one false per data
        // item, so every switch starts off.
        checked = new ArrayList<>();
        for (Integer each : mData) {

            checked.add(false);
        }
        this.recyclerView.setAdapter(this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_card_country, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The old listener is removed before setChecked. Otherwise restoring a recycled row's
        // state would fire the previous row's listener and overwrite that other position's stored
        // value.
        holder.switch_country.setOnCheckedChangeListener(null);
        holder.switch_country.setChecked(checked.get(position));
        holder.switch_country.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Writes the new switch state at the position captured when the row was bound.
                checked.set(position, b);
            }
        });

    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Switch switch_country;

        ViewHolder(View itemView) {
            super(itemView);
            switch_country = itemView.findViewById(R.id.switch_country);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed or laid out, and that value is passed on unchanged.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    private void showConfirmationDialog(ObjectBeneficiary beneficiary, Activity context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Delete this Payee?");
        builder.setCancelable(false);


        builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                boolean isMobile = beneficiary.getAccountType().equalsIgnoreCase("MOB");
                APICall.testDeleteBeneficiary(beneficiary.getAcNo(), "", isMobile, !isMobile);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.show();
    }
}
