/*
 * Builds a dialog holding a rating bar, optionally pre-set to a whole-number rating passed at
 * creation. The rating is stored in the fragment arguments and applied when getContentView
 * inflates the layout.
 */
package com.alsadex.libs.goomeo.widgets.customdialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import com.alsadex.ecommercema.R;

public class RateDialog extends CustomDialog {
    
    private static final String KEY_RATE  = "key_rate";
    
    public static RateDialog newInstance(String title, int rate) {
        RateDialog dialog = new RateDialog();
        Bundle args = initArguments(2, title, -1, -1, null, true);
        args.putInt(RateDialog.KEY_RATE, rate);
        dialog.setArguments(args);
        return dialog;
    }
    
    @Override
    protected View getContentView() {
        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layoutRating = li.inflate(R.layout.dialog_rating, null);
        // The default of -1 marks a missing value, and any negative rate leaves the bar at its
        // layout default; for example rate 3 becomes setRating(3.0f).
        int rate = getArguments().getInt(KEY_RATE, -1);
        
        if(rate >= 0) {
            RatingBar rb = (RatingBar) layoutRating.findViewById(R.id.visit_rating);
            rb.setRating(rate);
        }
        return layoutRating;
    }

}
