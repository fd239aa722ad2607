/*
 * RecyclerView adapter that lists wallet transactions for one currency. The currency given at
 * construction fixes, for the adapter's life, both the amount formatter and whether amounts show a
 * token icon or a locale currency symbol prefix. setTransactions replaces the list and sends the
 * narrowest RecyclerView notification that fits the change. Each bind fills a row with a sign
 * icon, the amount, the description and the created date. The date is read in UTC and shown in the
 * device zone, or shown as the raw string if it cannot be parsed.
 */
package com.belmelio.airfoxsdk.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmelio.airfoxsdk.R;
import com.belmelio.datalayer.model.transactions.Transaction;
import com.belmelio.datalayer.wallet.WalletHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TransactionsAdapter extends RecyclerView.Adapter<TransactionsAdapter.TransactionViewHolder> {

    private List<Transaction> transactions;
    private String currency;
    private String currencySymbol;
    private boolean airMode;

    /**
     * Both formats are static, so every adapter instance shares them; within this class only
     * formatDate uses them, from binding.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
    /**
     * Created dates are parsed in this pattern as UTC, so a UTC time late in the day can show as
     * the next day's date in a zone ahead of UTC.
     */
    private static final SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    static {isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));}

    public TransactionsAdapter(String currency) {
        this.currency = currency;
        currencySymbol = WalletHelper.getLocaleCurrencySymbol();
        // The case is ignored here, so "AIR" and "air" both turn on the token icon and drop the
        // symbol prefix.
        airMode = this.currency.toLowerCase().equals("air");
    }

    private String formatDate(String result) {
        try {
            Date date = isoFormat.parse(result);
            // The output zone is set to the device default on every call, so a zone change while
            // the app runs shows up in rows bound later.
            dateFormat.setTimeZone(TimeZone.getDefault());
            return dateFormat.format(date);
        } catch (ParseException e) {

        }
        // Input that does not match the pattern is shown exactly as received.
        return result;
    }

    public static class TransactionViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView description;
        private TextView amount;
        private TextView date;
        private ImageView tokenIcon;

        public TransactionViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.transaction_icon);
            description = view.findViewById(R.id.transaction_desc);
            amount = view.findViewById(R.id.transaction_amount);
            date = view.findViewById(R.id.transaction_date);
            tokenIcon = view.findViewById(R.id.airfox_token_icon);
        }
    }

    public void bindHolder(TransactionViewHolder holder, final int position) {
        // Positions past the end are skipped, so such a row keeps whatever its recycled holder
        // last showed.
        if(transactions!=null && transactions.size()>position) {

            Transaction transaction = transactions.get(position);
            // Negative amounts get icon_minus; zero and positive amounts get icon_plus.
            int iconId = Math.signum(transaction.getAmount().doubleValue()) < 0 ? R.drawable.icon_minus : R.drawable.icon_plus;
            holder.icon.setImageResource(iconId);

            String formattedAmount;
            // Exact "AIR" uses formatAmountLocale; any other string uses
            // formatAmountLocaleTwoDigits.
            if ("AIR".equals(currency)) {
                formattedAmount = WalletHelper.formatAmountLocale(transaction.getAmount(), null);
            } else {
                formattedAmount = WalletHelper.formatAmountLocaleTwoDigits(transaction.getAmount(), null);
            }

            // AIR amounts show the token icon instead of a currency symbol
            if (airMode) {
                holder.tokenIcon.setVisibility(View.VISIBLE);
            } else {
                holder.tokenIcon.setVisibility(View.GONE);
                formattedAmount = currencySymbol + formattedAmount;
            }

            holder.description.setText(transaction.getDescription());
            holder.amount.setText(formattedAmount);
            String date = transaction.getCreatedDate();
            holder.date.setText(formatDate(date));
        }
    }

    public void setTransactions(List<Transaction> transactions) {
        // From no list to a list: adopt it and announce all its rows as inserted at position 0.
        if(this.transactions==null && transactions!=null) {
            this.transactions = transactions;
            notifyItemRangeInserted(0, this.transactions.size());
        } else if(this.transactions!=null && transactions==null) {
            int oldSize = this.transactions.size();
            this.transactions.clear();
            notifyItemRangeRemoved(0, oldSize);
        } else {
            // Covers both null and both non-null: the reference is replaced and every row is
            // redrawn.
            this.transactions = transactions;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return transactions!=null ? transactions.size() : 0;
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Every view type inflates the same transaction_row layout.
     */
    public TransactionViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_row, parent, false);
        return new TransactionViewHolder(view);
    }
}
