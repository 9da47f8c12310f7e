/*
 * Lists sign-in choices (three social networks, a guest entry and a business-card entry) in a list
 * with sticky headers. getView turns each enum value into a 48 dp text row with a localized label
 * and a 35 dp icon on its left. getHeaderId splits the rows into two groups, and getHeaderView
 * labels them "connect with" and "or". Both views reuse recycled rows through tag-held holders.
 */
package com.alsadex.libs.goomeo.widgets.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsadex.ecommercema.R;
import com.alsadex.libs.stickylistheaders.StickyListHeadersAdapter;
import com.alsadex.utils.MeasuresUtils;

public class SocialNetworksAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private TypeSocialNetwork[] mData;
    private Context mContext;
    
    private LayoutInflater mInflater;
    
    public static enum TypeSocialNetwork{
        LINKEDIN,
        FACEBOOK,
        TWITTER,
        GUEST,
        CARD
    }
    
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        HeaderViewHolder holder;
        if(vi==null){
            vi = mInflater.inflate(R.layout.list_header_simple, null);
            
            holder=new HeaderViewHolder();
            holder.text = (TextView)vi.findViewById(R.id.textview_header);
            vi.setTag(holder);
        }else{
            holder=(HeaderViewHolder)vi.getTag();
        }
        
        // Group 0 gets the "connect with" text and group 1 gets "or".
        if(getHeaderId(position) == 0l) holder.text.setText(R.string.net_connect_with);
        else holder.text.setText(R.string.global_or);
        
        return vi;
    }

    @Override
    public long getHeaderId(int position) {

        // A list that starts with GUEST or CARD forms a single group. Otherwise GUEST and CARD
        // rows move to group 1, e.g. [FACEBOOK, TWITTER, GUEST] gives 0, 0, 1, while [GUEST,
        // LINKEDIN] gives 0, 0.
        if(getItem(0) == TypeSocialNetwork.GUEST || getItem(0) == TypeSocialNetwork.CARD) return 0l;
        
        if(getItem(position) == TypeSocialNetwork.GUEST || getItem(position) == TypeSocialNetwork.CARD) return 1l;
        else return 0l;
    }
    
    static class HeaderViewHolder{
        TextView text;
    }    

    
    public SocialNetworksAdapter(Context context, TypeSocialNetwork[] data){
        mData = data;
        mContext = context;
        // If LayoutInflater.from throws, the exception is discarded and mInflater stays null.
        try{
            mInflater = LayoutInflater.from(mContext);
        } catch (Exception e){
        }
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.length;
    }

    @Override
    public TypeSocialNetwork getItem(int position) {
        return mData[position];
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        ViewHolder holder;
        if(vi==null){
            vi = mInflater.inflate(R.layout.list_item_textview_big, null);
            
            holder=new ViewHolder();
            // The layout's root is itself the TextView, so the holder keeps the root; its 48 dp
            // height is set once, when the row is inflated.
            holder.text = (TextView)vi;
            
            ((TextView)vi).setHeight(MeasuresUtils.DpToPx(48));
            
            vi.setTag(holder);
        }else{
            holder=(ViewHolder)vi.getTag();
        }

        
        TypeSocialNetwork item = getItem(position);
        String str = null;
        int drawable = 0;
        // All five constants have a case, so for a non-null item both the label and the drawable
        // are always set.
        switch(item){
        case LINKEDIN:
            str = mContext.getString(R.string.social_linkedin_name);
            drawable = R.drawable.ic_action_linkedin;
            break;
        case TWITTER:
            str = mContext.getString(R.string.social_twitter_name);
            drawable = R.drawable.ic_action_twitter;
            break;
        case FACEBOOK:
            str = mContext.getString(R.string.social_facebook_name);
            drawable = R.drawable.ic_action_facebook;
            break;
        case GUEST:
            str = mContext.getString(R.string.net_guest);
            drawable = R.drawable.ic_guest;
            break;
        case CARD:
            str = mContext.getString(R.string.net_business_card);
            drawable = R.drawable.ic_bcard;
            break;
        }
        holder.text.setText(str);
        Drawable d = mContext.getResources().getDrawable(drawable);
        // setCompoundDrawables draws the drawable within its bounds, so the bounds are fixed to a
        // 35 dp square before it is attached.
        d.setBounds(0, 0, MeasuresUtils.DpToPx(35), MeasuresUtils.DpToPx(35));
        holder.text.setCompoundDrawables(d, null, null, null);
        
        return vi;
    }

    static class ViewHolder{
        TextView text;
    }
    
}
