/*
 * Shows the user's plans in a RecyclerView: an optional monthly wallet card first, then one row
 * per configured plan. setWallet and setUserConfig store their data and refresh the whole list.
 * getItemCount and getItemViewType derive the positions from which of the two is present, and
 * onBindViewHolder maps a position back to a plan index. The wallet card's pay button hands
 * payment to WalletHelper together with the hosting fragment.
 */
package com.belmelio.zero.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmelio.datalayer.model.plans.ConfigPlan;
import com.belmelio.datalayer.model.plans.UserConfig;
import com.belmelio.datalayer.model.wallet.Wallet;
import com.belmelio.datalayer.wallet.WalletCallback;
import com.belmelio.datalayer.wallet.WalletHelper;
import com.belmelio.sdk.core.ui.BaseFragment;
import com.belmelio.zero.R;
import com.belmelio.zero.helpers.ZeroPlansFormatter;
import com.belmelio.zero.utils.FormatHelper;
import com.squareup.picasso.Picasso;
import com.stripe.android.model.Card;

import java.text.SimpleDateFormat;
import java.util.List;

public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.ViewHolder> {

    /**
     * Holds the views of both layouts. findViewById yields null for an id missing from the
     * inflated layout, so a holder should touch only the views its own type binds.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Fixed when the holder is created, so binding can pick its branch from the holder itself.
         */
        private final int mViewType;
        private final ImageView mIcon;
        private final TextView mTitle;
        private final TextView mDescription;
        private final TextView mPlanInfo;
        private final TextView mPlanCost;
        private final Button mPayButton;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            mViewType = viewType;
            mIcon = itemView.findViewById(R.id.iv_plan_icon);
            mTitle = itemView.findViewById(R.id.tv_plan_title);
            mDescription = itemView.findViewById(R.id.tv_plan_description);
            mPlanInfo = itemView.findViewById(R.id.plan_info);
            mPlanCost = itemView.findViewById(R.id.tv_plan_cost);
            mPayButton = itemView.findViewById(R.id.pay_plan);
        }
    }

    private final BaseFragment mFragment;
    private Wallet mWallet;
    private UserConfig mUserConfig;

    public PlanAdapter(BaseFragment fragment) {
        mFragment = fragment;
    }

    public void setWallet(Wallet wallet) {
        mWallet = wallet;
        notifyDataSetChanged();
    }

    public void setUserConfig(UserConfig userConfig) {
        mUserConfig = userConfig;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, a wallet plus three configured plans gives 1 + 3 = 4 rows, while no wallet
        // and a null plan list gives 0.
        return (mWallet != null ? 1 : 0) + (mUserConfig != null && mUserConfig.getUserConfig() != null ? mUserConfig.getUserConfig().size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the wallet card and appears only at position 0 when a wallet is set; every
        // other row is type 1.
        return (mWallet != null && position == 0) ? 0 : 1;
    }

    @Override
    public PlanAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type chooses the layout, so a monthly-card holder is never reused for a plan
        // row.
        int layoutId = viewType == 0 ? R.layout.view_monthly_plan : R.layout.view_app_plan;
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both checks are needed: the holder's type was fixed at creation, while mWallet may have
        // been replaced since then.
        if (holder.mViewType == 0 && mWallet != null){
            holder.mPlanCost.setText(WalletHelper.formatAmountNoFraction(mWallet.getPlan().getCost().doubleValue()));

            // The cast to int truncates the converted amount, so 2.7 shows as 2.
            int dataGb = (int) FormatHelper.convertKbToGB(mWallet.getData().getPlanAmount().doubleValue());
            int callMin = mWallet.getTalk().getPlanAmount().intValue();
            int sms = mWallet.getText().getPlanAmount().intValue();
            holder.mDescription.setText(dataGb + " Gb, " + callMin + " Min, " + sms + " SMS");

            // Prints the due date as a two-digit month and a two-digit year separated by a slash.
            SimpleDateFormat dueDateFormat = new SimpleDateFormat("MM/yy");
            holder.mPlanInfo.setText(WalletHelper.formatAmount(mWallet.getBalance().getCarrier().doubleValue()) + " due " + dueDateFormat.format(mWallet.getPlan().getDueDate()));

            // The listener is set again on every bind, so it always reads the current mWallet when
            // clicked.
            holder.mPayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WalletHelper.pay(mFragment, mWallet.getBalance().getCarrier(), new WalletCallback() {
                        @Override
                        public void onError(ErrorCodes codes) {
                        }

                        @Override
                        public void onSuccess(Card card, String pspToken, double balance) {
                        }

                        @Override
                        public void onCancelled() {
                        }
                    });
                }
            });

        }else if (mUserConfig != null && mUserConfig.getUserConfig() != null) {
            List<ConfigPlan> plans = mUserConfig.getUserConfig();
            // With a wallet card at position 0, plan rows shift by one: position 3 maps to
            // plans.get(2), and without a wallet it maps to plans.get(3).
            int index = mWallet == null ? position : (position - 1);
            ConfigPlan plan = plans.get(index);

            // Icon loading is tied to the fragment's activity, so binding needs the fragment
            // attached.
            // Picasso refuses an empty path; null (no icon) leaves the view empty.
            Picasso.with(mFragment.getActivity()).load(plan.getPlanIcon().isEmpty() ? null : plan.getPlanIcon()).into(holder.mIcon);
            holder.mTitle.setText(plan.getPlanName());
            // The description and the stats line are both derived from the same ConfigPlan by
            // ZeroPlansFormatter.
            holder.mDescription.setText(ZeroPlansFormatter.formatDetailsForPlan(plan));
            holder.mPlanInfo.setText(ZeroPlansFormatter.formatStatsForPlan(plan));
        }
    }
}
