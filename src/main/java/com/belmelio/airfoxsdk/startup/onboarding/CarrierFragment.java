/*
 * Shows a carrier spinner and a details panel that slides open when a carrier other than the first
 * entry is chosen, and slides shut for the first entry or no selection. onCreateView fills the
 * spinner from the carrier_names array and, on the first pre-draw pass, hides the panel and
 * measures its full height to build the expand animator. showDetails reuses that single expand
 * animator. hideDetails builds a fresh collapse animator from the panel's current height and
 * stores it, so a later expand can cancel it. Both animators resize the panel through
 * createHeightAnimator.
 */
package com.belmelio.airfoxsdk.startup.onboarding;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.belmelio.airfoxsdk.R;
import com.pixplicity.wizardpager.wizard.ui.WizardFragment;

public class CarrierFragment extends WizardFragment
{
    /**
     * Panel being resized; it is assigned in onCreateView and read by the animator listeners, so
     * it must be set before any animation runs.
     */
    View carrierDetails;
    private ValueAnimator expandAnimator;
    /**
     * Holds only the most recent collapse, because each hideDetails call overwrites it.
     */
    private ValueAnimator collapseAnimator;

    /**
     * Builds an int animator from start to end pixels that writes each frame's value into the
     * panel's layout height; setLayoutParams is called again so the new height triggers a layout
     * pass.
     */
    private ValueAnimator createHeightAnimator(int start, int end)
    {
        ValueAnimator animator = ValueAnimator.ofInt(new int[] { start, end });
        animator.addUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                int height = ((Integer)animation.getAnimatedValue()).intValue();
                android.view.ViewGroup.LayoutParams layoutParams = carrierDetails.getLayoutParams();
                layoutParams.height = height;
                carrierDetails.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    public static CarrierFragment newInstance(String key)
    {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        CarrierFragment fragment = new CarrierFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must not run before the first pre-draw pass, since expandAnimator is created there and is
     * null until then.
     */
    private void showDetails()
    {
        // A collapse still running is cancelled first, so its end (GONE) comes before this.
        if (collapseAnimator != null) {
            collapseAnimator.cancel();
        }
        carrierDetails.setVisibility(View.VISIBLE);
        // Runs from 0 up to the height measured in the pre-draw pass; for example, a panel that
        // measured 240 pixels animates from 0 to 240.
        expandAnimator.start();
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.fragment_carrier;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle)
    {
        View view = inflater.inflate(getLayoutResId(), container, false);
        AppCompatSpinner carrierSpinner = view.findViewById(R.id.spinner_carrier);
        // Closed spinner rows use carrier_spinner_row, while the open drop-down uses the
        // platform's simple dropdown item.
        ArrayAdapter<CharSequence> carrierAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.carrier_names, R.layout.carrier_spinner_row);
        carrierAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        carrierSpinner.setAdapter(carrierAdapter);
        carrierDetails = view.findViewById(R.id.carrier_details);
        carrierSpinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id)
            {
                // Position 0 counts as no carrier, so only positions 1 and up expand the panel.
                if(position == 0)
                {
                    hideDetails();
                    return;
                } else
                {
                    showDetails();
                    return;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
                hideDetails();
            }
        });
        // Measure the collapsed details once before the first draw to get the expanded height
        carrierDetails.getViewTreeObserver().addOnPreDrawListener(new android.view.ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw()
            {
                // The listener is removed first so the measuring runs once; returning true lets
                // the current draw go ahead.
                carrierDetails.getViewTreeObserver().removeOnPreDrawListener(this);
                carrierDetails.setVisibility(View.GONE);
                // Unspecified specs let the panel report its natural height, free of any limit
                // from its parent.
                int widthSpec = android.view.View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int heightSpec = android.view.View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                carrierDetails.measure(widthSpec, heightSpec);
                expandAnimator = createHeightAnimator(0, carrierDetails.getMeasuredHeight());
                return true;
            }
        });
        return view;
    }

    private void hideDetails()
    {
        Animator.AnimatorListener hideListener = new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator animator)
            {
            }

            @Override
            public void onAnimationEnd(Animator animator)
            {
                // Sets the panel to GONE once the collapse ends, including when a cancel ends it
                // early, so the collapsed panel takes no space.
                carrierDetails.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animator)
            {
            }

            @Override
            public void onAnimationStart(Animator animator)
            {
            }


        };
        // Starts from the current on-screen height, so a partly expanded panel collapses from
        // where it is rather than jumping.
        ValueAnimator animator = createHeightAnimator(carrierDetails.getHeight(), 0);
        collapseAnimator = animator;
        animator.addListener(hideListener);
        animator.start();
    }

}
