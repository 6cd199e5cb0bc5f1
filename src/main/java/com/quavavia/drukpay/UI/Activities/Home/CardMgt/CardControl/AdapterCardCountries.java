/*
 * Binds a list of CardCountryObject entries to a RecyclerView. Each entry gets one
 * row_card_country2 row, and the row shows only that entry's name in its tv_country view. The
 * constructor keeps the list it is given rather than copying it, so the row count and row contents
 * follow whatever that list holds when the RecyclerView asks for them.
 */
package com.quavavia.drukpay.UI.Activities.Home.CardMgt.CardControl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavavia.drukpay.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterCardCountries extends RecyclerView.Adapter<AdapterCardCountries.ViewHolder> {

    private List<CardCountryObject> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    AdapterCardCountries(Context context, ArrayList<CardCountryObject> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_card_country2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        CardCountryObject statement = mData.get(position);
        holder.tv_country.setText(statement.getName());
    }

    /**
     * Reorders a compact year-month-day string into day/month/year. The first four characters are
     * the year, the next two the month and the rest the day, so "12345678" returns "78/56/1234". A
     * string shorter than six characters makes substring throw.
     */
    private String formatDate(String date) {
        String cleanYear = date.substring(0, 4);
        String cleanMonth = date.substring(4, 6);
        String cleanDate = date.substring(6);
        String formattedDate = cleanDate + "/" + cleanMonth + "/" + cleanYear;

        return formattedDate;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_country;

        ViewHolder(View itemView) {
            super(itemView);
            tv_country = itemView.findViewById(R.id.tv_country);
        }

    }
    /**
     * Returns the entry at the given adapter position and throws IndexOutOfBoundsException outside
     * 0..size-1.
     */
    CardCountryObject getItem(int id) {
        return mData.get(id);
    }

    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
