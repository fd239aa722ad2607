/*
 * First onboarding step: it lists three fixed plans in a RecyclerView with line dividers. The
 * adapter calls back into onSelected, which moves the hosting OnBoardingActivity's pager forward
 * one page.
 */
package com.belmelio.airfoxsdk.startup.onboarding;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belmelio.airfoxsdk.R;
import com.belmelio.airfoxsdk.adapter.SignupPlanAdapter;
import com.belmelio.airfoxsdk.util.LineDividerDecoration;
import com.belmelio.airfoxsdk.util.PlanInfo;
import com.pixplicity.wizardpager.wizard.ui.WizardFragment;

import java.util.ArrayList;

public class PlanSignupFragment
    extends WizardFragment
    implements SignupPlanAdapter.OnPlanSelectedListener
{

    public static PlanSignupFragment newInstance(String key)
    {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        PlanSignupFragment fragment = new PlanSignupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The position is not stored in page data, so choosing any plan has the same effect: a move to
     * the next page.
     */
    @Override
    public void onSelected(int position)
    {
        ((OnBoardingActivity)getActivity()).showNextPage();
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.plan_signup;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle)
    {
        View view = inflater.inflate(getLayoutResId(), container, false);
        RecyclerView planList = view.findViewById(R.id.plan_list);
        // A LinearLayoutManager built this way is vertical by default, so each plan takes its own
        // row.
        planList.setLayoutManager(new LinearLayoutManager(getActivity()));
        ArrayList<PlanInfo> plans = new ArrayList<>();
        // Each PlanInfo takes a price followed by four description strings; this first plan's last
        // string is empty.
        plans.add(new PlanInfo(25, "1000 minutes", "Unlimited text", "500MB 4GB LTE data", ""));
        plans.add(new PlanInfo(50, "Unlimited minutes", "Unlimited text", "1.5GB 4GB LTE data", "Up to 100 int'l minutes"));
        plans.add(new PlanInfo(65, "Unlimited minutes", "Unlimited text", "2.5GB 4GB LTE data", "Up to 500 int'l minutes"));
        // The fragment itself is passed as the selection listener, which links row taps to
        // onSelected.
        SignupPlanAdapter adapter = new SignupPlanAdapter(plans, this);
        planList.addItemDecoration(new LineDividerDecoration(getActivity()));
        planList.setAdapter(adapter);
        return view;
    }
}
