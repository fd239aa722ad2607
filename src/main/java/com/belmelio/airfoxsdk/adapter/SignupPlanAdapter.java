/*
 * RecyclerView adapter that shows plan rows and reports taps by position. Each bind fills a
 * monthly_plan_row from one PlanInfo and sets a click listener that passes the bound position to
 * the OnPlanSelectedListener. It then starts a slide animation chosen by comparing that position
 * with the last one animated. The listener must be a PlanSignupFragment, because its activity is
 * used as the context for loading the animations.
 */
package com.belmelio.airfoxsdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.belmelio.airfoxsdk.startup.onboarding.PlanSignupFragment;
import com.belmelio.airfoxsdk.util.PlanInfo;
import com.belmelio.datarewards.R;

import java.util.ArrayList;

public class SignupPlanAdapter extends RecyclerView.Adapter<SignupPlanAdapter.PlanViewHolder> {

    private ArrayList<PlanInfo> plans;
    private OnPlanSelectedListener listener;
    private Context context;
    public interface OnPlanSelectedListener {
        void onSelected(int position);
    }
    /**
     * Last position animated; -1 means none yet, so the first bind at any position slides up from
     * the bottom.
     */
    private int lastPosition = -1;

    public SignupPlanAdapter(ArrayList<PlanInfo> plans, OnPlanSelectedListener listener) {
        this.plans=plans;
        // The cast means any listener that is not a PlanSignupFragment throws ClassCastException
        // at construction.
        this.context = ((PlanSignupFragment)listener).getActivity();
        this.listener = listener;
    }

    private void animateItem(View v, int pos) {
        // Example: after binding 3, binding 4 picks up_from_bottom, while binding 2 picks
        // down_from_top; binding 3 again also picks down_from_top.
        Animation animation = AnimationUtils.loadAnimation(context, (pos > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        v.startAnimation(animation);
        lastPosition = pos;
    }

    /**
     * Reached through onCreateViewHolder; every view type gets the same row layout.
     */
    public PlanViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(com.belmelio.airfoxsdk.R.layout.monthly_plan_row, parent, false);
        return new PlanViewHolder(view);
    }

    public static class PlanViewHolder extends RecyclerView.ViewHolder {
        private View root;
        private TextView valueText;
        private TextView minText;
        private TextView textView;
        private TextView dataText;
        private TextView intMinText;
        public PlanViewHolder(View view) {
            super(view);
            this.root = view;
            valueText = view.findViewById(com.belmelio.airfoxsdk.R.id.value);
            minText = view.findViewById(com.belmelio.airfoxsdk.R.id.min);
            textView = view.findViewById(com.belmelio.airfoxsdk.R.id.text);
            dataText = view.findViewById(com.belmelio.airfoxsdk.R.id.data);
            intMinText = view.findViewById(com.belmelio.airfoxsdk.R.id.intMin);
        }
    }

    public void bindHolder(PlanViewHolder holder, final int position) {
        PlanInfo model = plans.get(position);
        // Price is an int shown with a dollar sign and no decimals, so 25 shows as "$25".
        holder.valueText.setText("$" + Integer.toString(model.getPrice()));
        holder.minText.setText(model.getMinutes());
        holder.textView.setText(model.getText());
        holder.dataText.setText(model.getData());
        holder.intMinText.setText(model.getIntlMinutes());
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time, not the holder's current position,
                // so it changes only when the row is bound again.
                listener.onSelected(position);
            }
        });
        // Runs on every bind, including rebinds of visible rows, and moves lastPosition each time.
        animateItem(holder.itemView, position);
    }


    public int getItemCount() {
        return plans.size();
    }

    @Override
    public void onBindViewHolder(PlanViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
