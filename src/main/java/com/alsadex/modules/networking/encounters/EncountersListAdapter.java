/*
 * Binds a list of Encounter records to list rows, each showing a single-line name, a stack of
 * non-empty description lines and a delete icon. getView reuses rows through a ViewHolder kept in
 * the view tag, clears and rebuilds the description lines on each bind, and alternates row
 * backgrounds by position. Tapping delete slides the row off to the right, then drops the
 * encounter from the shown list and asks MyVisitModuleProvider to remove it. setNewList swaps in a
 * new list on the main thread, so a worker thread can call it.
 */
package com.alsadex.modules.networking.encounters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.Encounter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;

import java.util.List;

public class EncountersListAdapter extends BaseAdapter {
    /**
     * Backing list for the rows; it may be null, in which case getCount reports 0. setNewList
     * replaces it and the delete animation removes items from it.
     */
    private List<Encounter> mData;
    private LayoutInflater mInflater;
    private NetworkingEncountersFragment mFragment;
    private ModuleDesignProvider mDesign;

    public EncountersListAdapter(NetworkingEncountersFragment fragment, List<Encounter> data, ModuleDesignProvider designProvider) {
        mData = data;
        // The fragment must already be attached to its activity when the adapter is built, because
        // the inflater comes from getActivity().
        mInflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFragment = fragment;
        mDesign = designProvider;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView never asks getItem or getView, neither of
        // which checks for null.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Encounter getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when a row above is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;

        // A row is inflated only when there is no recycled one; a recycled row brings its holder
        // in the tag, so the three findViewById lookups are skipped.
        if (vi == null) {
            holder = new ViewHolder();
            vi = mInflater.inflate(R.layout.encounterslist_items, null);
            holder.name = (TextView) vi.findViewById(R.id.textView_encounterslist_item_name);
            holder.descs = (LinearLayout) vi.findViewById(R.id.linearLayout_encounterslist_item_descs);
            holder.delete = (ImageView) vi.findViewById(R.id.imageView_encounterslist_item_delete);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        final Encounter item = mData.get(position);
        holder.name.setText(item.getName());
        holder.name.setTextColor(mDesign.getTextColor());
        holder.name.setSingleLine();
        // A recycled row still holds the previous encounter's description views. Without this
        // clear, a row that showed three lines and is rebound to an encounter with one would show
        // four.
        holder.descs.removeAllViews();
        String[] descs = item.getDescriptions();
        // A null or zero-length array hides the container. An array holding only empty strings
        // leaves it visible but with no children.
        if (descs != null && descs.length > 0) {
            holder.descs.setVisibility(View.VISIBLE);
            for (String desc : descs) {
                if (desc != null && desc.length() > 0) {
                    TextView tv = (TextView) mInflater.inflate(R.layout.textview_template, null);
                    tv.setText(desc);
                    tv.setTextColor(mDesign.getTextColor());
                    tv.setSingleLine();
                    holder.descs.addView(tv);
                }
            }
        } else
            holder.descs.setVisibility(View.GONE);

        // Final copy so the anonymous click and animation listeners can capture the row.
        final View finalVi = vi;
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the whole row right by its measured width over 500 ms; the anticipate
                // interpolator pulls it slightly left before it slides out.
                ObjectAnimator object = ObjectAnimator.ofFloat(finalVi, "translationX", 0, finalVi.getMeasuredWidth()).setDuration(500);
                object.setInterpolator(new AnticipateInterpolator());
                object.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Resets the offset because this view is reused for another item after
                        // notifyDataSetChanged; otherwise the recycled row would stay pushed
                        // off-screen.
                        ViewHelper.setTranslationX(finalVi, 0);
                        // Removes by object rather than by the captured position, which can be
                        // stale once earlier rows have been deleted.
                        mData.remove(item);
                        notifyDataSetChanged();
                        MyVisitModuleProvider.getInstance().removeEncounter(item);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                object.start();
            }
        });

        // Odd positions (1, 3, …) get the pair drawable and even positions (0, 2, …) get the
        // impair drawable, so deleting a row flips the shading of every row below it.
        if (position % 2 == 1) {
            vi.setBackgroundDrawable(mDesign.getPairListDrawable());
        } else {
            vi.setBackgroundDrawable(mDesign.getImpairListDrawable());
        }

        return vi;
    }

    /**
     * Caches a row's three child views; it is stored as the row view's tag.
     */
    static class ViewHolder {
        public TextView name;
        public LinearLayout descs;
        public ImageView delete;
    }

    /**
     * Posts to the main looper so the list swap and notifyDataSetChanged run on the UI thread even
     * when the fragment's refresh thread calls this. The given list is used as is, and later
     * deletions remove items from it.
     */
    public void setNewList(final List<Encounter> list) {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                mData = list;
                notifyDataSetChanged();
            }
        });
    }
}
