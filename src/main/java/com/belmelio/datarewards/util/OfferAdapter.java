/*
 * getItemViewType maps each entry's provider text to one of four row types. onCreateViewHolder
 * inflates a separate layout only for the "more" type. onBindViewHolder fills the row and routes a
 * tap to one method of the OfferActionListener. The list is kept by reference, so it is read again
 * on every count and bind.
 */
package com.belmelio.datarewards.util;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmelio.datalayer.model.offers.Offer;
import com.belmelio.datarewards.R;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Offer wall rows, one per entry of the list it is given; the entry's provider picks the row:
 * "survey" (Pollfish), "video" (rewarded video), "more" (next page), anything else a server offer
 * with its thumbnail.
 */
public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.OfferHolder> {

    /**
     * Only TYPE_MORE gets its own layout; the other three share row_offer.
     */
    private static final int TYPE_OFFER = 0;
    private static final int TYPE_SURVEY = 1;
    private static final int TYPE_VIDEO = 2;
    private static final int TYPE_MORE = 3;

    private final FragmentActivity mActivity;
    private final List<Offer> mOffers;
    private final OfferActionListener mListener;

    public OfferAdapter(FragmentActivity activity, List<Offer> offers, OfferActionListener listener) {
        mActivity = activity;
        mOffers = offers;
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Comparing the constant with equals lets a null provider fall through to TYPE_OFFER
        // instead of throwing.
        String provider = mOffers.get(position).getProvider();
        if ("survey".equals(provider)) return TYPE_SURVEY;
        if ("video".equals(provider)) return TYPE_VIDEO;
        if ("more".equals(provider)) return TYPE_MORE;
        return TYPE_OFFER;
    }

    @Override
    public OfferHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_MORE ? R.layout.row_offer_more : R.layout.row_offer;
        return new OfferHolder(LayoutInflater.from(mActivity).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(OfferHolder holder, int position) {
        final Offer offer = mOffers.get(position);
        // The type is recomputed from the provider. It agrees with the holder's type because both
        // come from getItemViewType.
        switch (getItemViewType(position)) {
            case TYPE_MORE:
                // The more row gets no text; a tap only asks the listener for the next page.
                holder.itemView.setOnClickListener(v -> mListener.loadMoreOffer());
                return;
            case TYPE_SURVEY:
                holder.bind(R.drawable.offer_survey_icon, mActivity.getString(R.string.offer_survey_title),
                        mActivity.getString(R.string.offer_survey_description), payout(offer));
                holder.itemView.setOnClickListener(v -> mListener.showSurvey());
                return;
            case TYPE_VIDEO:
                // Empty payout text clears any payout left over from a recycled holder.
                holder.bind(R.drawable.offer_video_icon, mActivity.getString(R.string.offer_video_title),
                        mActivity.getString(R.string.offer_video_description), "");
                holder.itemView.setOnClickListener(v -> mListener.showVideo());
                return;
            default:
                // Binding the placeholder first replaces the image a recycled holder may still
                // show while Picasso loads.
                holder.bind(R.drawable.offer_thumbnail_placeholder, offer.getTitle(), offer.getDescription(), payout(offer));
                // Uses the hires thumbnail url. A missing thumbnail or an empty url becomes null,
                // which Picasso treats as no image, so the placeholder stays.
                String thumbnail = offer.getThumbnail() == null ? null : offer.getThumbnail().getHires();
                Picasso.with(mActivity)
                        .load(TextUtils.isEmpty(thumbnail) ? null : thumbnail)
                        .placeholder(R.drawable.offer_thumbnail_placeholder)
                        .into(holder.thumbnail);
                // The lambda captures the entry bound now, so a tap reports that row's offer.
                holder.itemView.setOnClickListener(v -> mListener.showOffer(offer));
        }
    }

    private String payout(Offer offer) {
        // "#.##" keeps at most two decimals and drops trailing zeros. For example, 12.5 gives
        // "12.5", 3.0 gives "3", and 1.236 rounds to "1.24".
        return mActivity.getString(R.string.offer_payout, new DecimalFormat("#.##").format(offer.getPayout()));
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list as it is now; the RecyclerView only sees changes after a notify
        // call.
        return mOffers.size();
    }

    /**
     * Finds the four views once per holder, so binding does no lookups.
     */
    static class OfferHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView title;
        final TextView description;
        final TextView payout;

        OfferHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.offer_thumbnail);
            title = itemView.findViewById(R.id.offer_title);
            description = itemView.findViewById(R.id.offer_description);
            payout = itemView.findViewById(R.id.offer_payout);
        }

        /**
         * Sets all four views on every call, so nothing from the holder's previous row stays on
         * screen.
         */
        void bind(int image, String titleText, String descriptionText, String payoutText) {
            thumbnail.setImageResource(image);
            title.setText(titleText);
            description.setText(descriptionText);
            payout.setText(payoutText);
        }
    }

    /**
     * What a tap on each kind of row asks the offer wall to do.
     */
    public interface OfferActionListener {

        void showOffer(Offer offer);

        void showSurvey();

        void showVideo();

        /**
         * Called from the more row; the adapter does not add the next page itself.
         */
        void loadMoreOffer();
    }
}
