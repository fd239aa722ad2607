/*
 * Lists plans that can be bought, one row each, in a RecyclerView. updateListOfPlans swaps in a
 * new list and chooses between insert, remove or full-refresh notifications. onBindViewHolder
 * fills a row and styles its pay button as free or priced. Touching the button posts a
 * ZeroPlanPurchaseEvent on the default EventBus, after a confirmation dialog for a free plan and
 * at once for a paid one.
 */
package com.belmelio.zero.adapter;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmelio.datalayer.model.plans.PurchaseAvailablePlan;
import com.belmelio.datalayer.wallet.WalletHelper;
import com.belmelio.sdk.core.ui.BaseFragment;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.zero.R;
import com.belmelio.zero.events.PlanType;
import com.belmelio.zero.events.ZeroPlanPurchaseEvent;
import com.belmelio.zero.helpers.ZeroPlansFormatter;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PurchasePlanAdapter extends RecyclerView.Adapter<PurchasePlanAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mIcon;
        private final TextView mTitle;
        private final TextView mDescription;
        private final Button mPayButton;
        /**
         * The button's original background and text colors are captured at creation, so a recycled
         * holder can undo the free-plan styling when it later shows a priced plan.
         */
        private final Drawable mPayBackground;
        private final ColorStateList mPayTextColors;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.addon_icon);
            mTitle = itemView.findViewById(R.id.addon_title);
            mDescription = itemView.findViewById(R.id.addon_description);
            mPayButton = itemView.findViewById(R.id.addon_pay);
            mPayBackground = mPayButton.getBackground();
            mPayTextColors = mPayButton.getTextColors();
        }
    }

    private final BaseFragment mFragment;
    private List<PurchaseAvailablePlan> mData;

    public PurchasePlanAdapter(BaseFragment fragment) {
        mFragment = fragment;
    }

    public void updateListOfPlans(List<PurchaseAvailablePlan> list) {
        // Going from no list to a list announces only insertions, so 5 plans insert positions 0
        // through 4.
        if (mData == null && list != null) {
            mData = list;
            notifyItemRangeInserted(0, list.size());
        } else if (mData != null && list == null) {
            // A null list drops the held list, which is the caller's list object and stays as it
            // is.
            int size = mData.size();
            mData = null;
            notifyItemRangeRemoved(0, size);
        } else {
            mData = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows and never calls
        // onBindViewHolder.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public PurchasePlanAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.addon_list_item, parent, false);
        return new ViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click listener below can capture the plan bound to this row.
        final PurchaseAvailablePlan plan = mData.get(position);
        // Picasso refuses an empty path; null (no icon) leaves the view empty.
        Picasso.with(mFragment.getActivity()).load(plan.getPlanIcon().isEmpty() ? null : plan.getPlanIcon()).into(holder.mIcon);
        holder.mTitle.setText(plan.getPlanName());
        holder.mDescription.setText(ZeroPlansFormatter.formatDescriptionForPlan(plan));
        // A cost of exactly zero as a float marks a free plan; the click handler repeats the same
        // test.
        if (plan.getPlanCost().floatValue() == 0.0F) {
            holder.mPayButton.setText("Free");
            // Every branch sets text, background and color, so a recycled button keeps no styling
            // from its previous plan.
            holder.mPayButton.setBackground(ContextCompat.getDrawable(mFragment.getActivity(), R.drawable.plan_pay_bg_free));
            holder.mPayButton.setTextColor(Color.WHITE);
        } else {
            holder.mPayButton.setText(WalletHelper.formatAmount(plan.getPlanCost().floatValue()));
            holder.mPayButton.setBackground(holder.mPayBackground);
            holder.mPayButton.setTextColor(holder.mPayTextColors);
        }

        // A new listener replaces the old one on every bind, so a recycled button acts on the plan
        // it now shows.
        holder.mPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(plan.getPlanCost().floatValue() == 0.0F) {
                    new AlertDialog.Builder(mFragment.getContext())
                            .setMessage("Accept FREE " + plan.getPlanName() + " data plan?")
                            .setTitle("Confirm")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Posted on EventBus.getDefault(), so a subscriber must be
                                    // registered with the default bus to receive the purchase.
                                    EventBus.getDefault().post(new ZeroPlanPurchaseEvent(PlanType.FREE_PLAN, plan));
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                // Cancel only closes the dialog; no event is posted.
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            })
                            .create().show();
                } else {
                    Logger.i("acme", "Sending ZeroPlanPurchaseEvent for paid plan touch");
                    // Paid plans post at once with no confirmation; the event carries the plan
                    // touched.
                    EventBus.getDefault().post(new ZeroPlanPurchaseEvent(PlanType.PAID_PLAN, plan));
                }
            }
        });
    }
}
