/*
 * Builds the rows of a detail card: each row shows an icon, a line of text and a separator, filled
 * from a list of Information objects. Each Information holds an optional drawable, an optional
 * icon URL and an optional Action. getView inflates a row or reuses a recycled one, fills it from
 * the Information at that position, and hides the separator on the last row. When an icon URL is
 * set, ImageLoader loads it over the drawable. The nested subclasses each fix an icon and, when
 * clickable, an Action that mostly starts an Activity or an external intent; the adapter never
 * calls performAction itself, so a click runs only when a caller invokes it.
 */
package com.alsadex.libs.goomeo.widgets.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.CategoryExhib;
import com.alsadex.greendaodatabase.CategoryProduct;
import com.alsadex.greendaodatabase.CategoryScheduler;
import com.alsadex.greendaodatabase.Exhibitor;
import com.alsadex.greendaodatabase.Plan;
import com.alsadex.greendaodatabase.Product;
import com.alsadex.greendaodatabase.ScheduleItem;
import com.alsadex.greendaodatabase.Speaker;
import com.alsadex.libs.goomeo.actions.Action;
import com.alsadex.libs.goomeo.widgets.lazylist.ImageLoader;
import com.alsadex.modules.basic.details.AddCalendarAction;
import com.alsadex.modules.basic.details.AddContactAction;
import com.alsadex.modules.basic.details.DdeDocAction;
import com.alsadex.modules.exhibitor.ExhibitorsModuleActivity;
import com.alsadex.modules.exhibitor.exhibitors.ExhibitorDetailsActivity;
import com.alsadex.modules.map.viewer.MapViewerActivity;
import com.alsadex.modules.product.ProductsModuleActivity;
import com.alsadex.modules.product.products.ProductDetailsActivity;
import com.alsadex.modules.scheduler.SchedulerModuleActivity;
import com.alsadex.modules.scheduler.schedulers.ScheduleDetailsActivity;
import com.alsadex.modules.speaker.speakers.SpeakerDetailsActivity;
import com.alsadex.providers.designproviders.moduledesignproviders.ExhibitorModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ProductModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.SchedulerModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.SpeakerModuleDesignProvider;
import com.alsadex.providers.moduleproviders.StatsModuleProvider;

import java.util.Date;
import java.util.List;

public class CardInfosAdapter extends BaseAdapter {

    /**
     * May be null: getCount then reports 0, but getItem and getView index it without a check, so
     * they rely on being called only for positions below getCount.
     */
    private List<Information> mData;
    private LayoutInflater mInflater;
    /**
     * Applied to every row's text view in getView; false unless the four-argument constructor asks
     * otherwise.
     */
    private boolean mSingleLine;
    private Context mContext;
    private ModuleDesignProvider mDesign;

    /**
     * One loader per adapter, bound to the construction context; used only for rows whose
     * Information carries a non-empty icon URL.
     */
    private ImageLoader mImageLoader;

    /**
     * Delegates with simpleLine false, so row text may wrap onto several lines.
     */
    public CardInfosAdapter(Context c, List<Information> data, ModuleDesignProvider dp) {
        this(c, data, dp, false);
    }

    /**
     * The inflater comes from the context's system service, and the image loader is created here
     * once rather than per row.
     */
    public CardInfosAdapter(Context c, List<Information> data, ModuleDesignProvider dp, boolean simpleLine) {
        mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mData = data;

        mSingleLine = simpleLine;

        mContext = c;
        mDesign = dp;
        mImageLoader = new ImageLoader(c);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Information getItem(int position) {
        // Unlike getCount there is no null guard: a null list or an out-of-range position throws.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change meaning whenever the list is reordered or
        // items are inserted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        ViewHolder holder;
        // No recycled row: inflate a fresh one and cache its child views in a ViewHolder stored as
        // the tag, so later reuse skips findViewById.
        if(convertView==null){
            vi = mInflater.inflate(R.layout.card_info_item, null);
            
            holder=new ViewHolder();
            holder.icon = (ImageView)vi.findViewById(R.id.imageView_card_info_item);
            holder.content=(TextView)vi.findViewById(R.id.textView_card_info_item);
            holder.separator=vi.findViewById(R.id.view_card_info_item_separator);
            vi.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }


        Information item = mData.get(position);
        // The drawable is set first; a non-empty icon URL further down replaces it through the
        // image loader.
        holder.icon.setImageDrawable(item.getIcon());
        holder.content.setText(item.getContent());
        holder.content.setSingleLine(mSingleLine);

        // Looked up on every call rather than cached in the holder; non-clickable items lose the
        // row background, so they show no press feedback.
        View v = vi.findViewById(R.id.linearLayout_card_info_item);
        if(!item.isClickable()) v.setBackgroundDrawable(null);

        // The separator shows on all rows but the last: with 3 items, positions 0 and 1 pass (1 <
        // 3, 2 < 3) and position 2 fails (3 < 3), so it is GONE.
        if(position + 1 < mData.size()){
            holder.separator.setVisibility(View.VISIBLE);
        }else{
            holder.separator.setVisibility(View.GONE);
        }

        // If there is an icon URL, display it
        if (item.getStringIcon() != null && item.getStringIcon().length() > 0) {
            // Forced visible because a recycled row may have had its icon set to GONE by an
            // earlier item without any icon.
            holder.icon.setVisibility(View.VISIBLE);
            mImageLoader.displayImage(item.getStringIcon(), holder.icon);
        } else {
            // Neither a URL nor a drawable: the icon is removed from the layout so the text takes
            // its space.
            if (item.getIcon() == null) {
                holder.icon.setVisibility(View.GONE);
            }
        }

        return vi;
    }

    /**
     * Caches the three child views of a row so getView can refill a recycled row without looking
     * them up again.
     */
    public static class ViewHolder{
        public ImageView icon;
        public TextView content;
        public View separator;
    }

    /**
     * One row's data: text, an optional drawable and an optional icon URL, plus an Action that the
     * row's owner runs through performAction. Which constructor is used decides clickability.
     */
    public static  class Information{
        private Drawable mIcon;
        private String mContent;
        private boolean mIsClickable;
        
        /**
         * Null unless setStringIcon is called; when non-empty it wins over mIcon in getView.
         */
        private String mStringIcon;

        public boolean isClickable() {
            return mIsClickable;
        }


        private Action mAction;

        public Drawable getIcon() {
            return mIcon;
        }

        public void setIcon(Drawable icon) {
            mIcon = icon;
        }

        public String getContent() {
            return mContent;
        }

        public void setContent(String content) {
            mContent = content;
        }
        
        /**
         * Non-clickable row: no action, and getView strips the row background.
         */
        public Information(Drawable icon, String content){
            mIcon = icon;
            mContent = content;
            mIsClickable = false;
        }
        
        /**
         * Marks the row clickable even if action is null; performAction tolerates a null action.
         */
        public Information(Drawable icon, String content, Action action){
            mIcon = icon;
            mContent = content;
            mAction = action;
            mIsClickable = true;
        }
        
        /**
         * Does nothing for rows built without an action.
         */
        public void performAction(){
            if(mAction != null)
                mAction.onClick();
        }
        
        /**
         * @return the stringIcon
         */
        public String getStringIcon() {
            return mStringIcon;
        }

        
        /**
         * @param mStringIcon the stringIcon to set
         */
        public void setStringIcon(String mStringIcon) {
            this.mStringIcon = mStringIcon;
        }
        
        
    }

    

    /********************************************
     * Class used to display text information
     *******************************************/
    public static class TextInformation extends Information{
        /**
         * Plain text row: no drawable and no action, so getView hides the icon (unless a URL is
         * set later) and strips the background.
         */
        public TextInformation(Context c, String content){
            super(null, content);
        }    
    }
    
    /********************************************
     * Class used to display a name
     *******************************************/
    public static class NameInformation extends Information{
        /**
         * Clickable with an empty action, so the row keeps its pressed background but a click has
         * no effect.
         */
        public NameInformation(Context c, String content){
            super(c.getResources().getDrawable(R.drawable.ic_person), content, new Action(){
                @Override
                public void onClick() {
                }});
            
        }    
    }
    
    /********************************************
     * Class used to display mail link
     *******************************************/
    public static class MailInformation extends Information{
        public MailInformation(final Context c, final String content){
            super(c.getResources().getDrawable(R.drawable.ic_mail), content, new Action(){
                @Override
                public void onClick() {
                    Intent intent = new Intent(
                            Intent.ACTION_SENDTO,
                            Uri.parse("mailto:" + content));
                    try{
                        c.startActivity(intent);
                    } catch (ActivityNotFoundException e){
                    }
                }});
        };
    }
    
    /********************************************
     * Class used to display  web link
     *******************************************/
    public static class WebInformation extends Information{
        public WebInformation(final Context c, final String url){
            super(c.getResources().getDrawable(R.drawable.ic_browser), url, new Action(){
                @Override
                public void onClick() {
                    try{
                        Intent intent = new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(url.startsWith("http") ? url : "http://" + url ));
                        c.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }       

                }});
        }
    }
    
    /********************************************
     * Class used to display document link
     *******************************************/
    public static class DocInformation extends Information{
        /**
         * Shows the URL itself as the row text and opens it with ACTION_VIEW; a missing handler is
         * ignored.
         */
        public DocInformation(final Context c, final String url){
            super(c.getResources().getDrawable(R.drawable.ic_file), url, new Action(){
                @Override
                public void onClick() {
                    try{
                        Intent intent = new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(url));
                        c.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                }});
        };
        /**
         * Same as the two-argument form, but shows a title and opens the separate URL.
         */
        public DocInformation(final Context c, final String title, final String url){
            super(c.getResources().getDrawable(R.drawable.ic_file), title, new Action(){
                @Override
                public void onClick() {
                    try{
                        Intent intent = new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(url));
                        c.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                }});
        };
    }
    
    /********************************************
     * Class used to display phone link
     *******************************************/
    public static class PhoneInformation extends Information{
        /**
         * Builds a tel: URI from the number and opens it with ACTION_VIEW; a missing handler is
         * ignored.
         */
        public PhoneInformation(final Context c, final String num){
            super(c.getResources().getDrawable(R.drawable.ic_phone), num, new Action(){
                @Override
                public void onClick() {
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("tel:" + num));
                    try{
                        c.startActivity(intent);
                    } catch (ActivityNotFoundException e){
                    }
                }});
        };
    }
    
    /********************************************
     * Class used to display fax number
     *******************************************/    
    public static class FaxInformation extends Information{
        /**
         * Shows the fax number with an empty action, so the row looks clickable but does nothing.
         */
        public FaxInformation(final Context c, final String num){
            super(c.getResources().getDrawable(R.drawable.ic_fax), num, new Action(){
                @Override
                public void onClick() {
                }});
        };
    }
    
    /********************************************
     * Class used to display address link
     *******************************************/
    public static class AddressInformation extends Information{
        /**
         * Appends the address text directly to the maps query URL and opens it with ACTION_VIEW; a
         * missing handler is ignored.
         */
        public AddressInformation(final Context c, final String addr){
            super(c.getResources().getDrawable(R.drawable.ic_address), addr, new Action(){
                @Override
                public void onClick() {
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?q=" + addr));
                    try{
                        c.startActivity(intent);
                    } catch (ActivityNotFoundException e){
                    }
                }});
        };
    }
  
    /********************************************
     * Class used to display function link
     *******************************************/
    public static class FunctionInformation extends Information{
        /**
         * Business-card icon with an empty action: the row looks clickable but does nothing.
         */
        public FunctionInformation(final Context c, final String function){
            super(c.getResources().getDrawable(R.drawable.ic_bcard), function, new Action(){
                @Override
                public void onClick() {    
                }});
        };
    }
    
    /********************************************
     * Class used to display exhibitor link
     *******************************************/
    public static class ExhibitorInformation extends Information{
        /**
         * Opens ExhibitorDetailsActivity with the exhibitor id under key_exhibitor_id. The icon
         * URL comes from the exhibitor's own icon, otherwise from the exhibitor module's button
         * icon, otherwise none, so the generic drawable stays.
         */
        public ExhibitorInformation(final Context c, final Exhibitor exh){
            super(c.getResources().getDrawable(R.drawable.icon), exh.getName(), new Action(){
                @Override
                public void onClick() {    
                    Intent intent = new Intent(c, ExhibitorDetailsActivity.class); 
                    intent.putExtra("key_exhibitor_id", exh.getId()); 
                    c.startActivity(intent);
                }});
            
            String url = exh.getIcon();
            if(url != null && url.length() > 0) this.setStringIcon(url);
            else{ 
                //show the exhibitors icon on the module
                url = ExhibitorModuleDesignProvider.getInstance().getButtonIcon(); 
                if(url != null && url.length() > 0) this.setStringIcon(url);
            }
        };
    }
    
    
    /********************************************
     * Class used to display product link
     *******************************************/
    public static class ProductInformation extends Information{
        /**
         * Opens ProductDetailsActivity with the product id under key_product_id; the icon URL
         * falls back from the product's icon to the product module's button icon, as for
         * exhibitors.
         */
        public ProductInformation(final Context c, final Product p){
            super(c.getResources().getDrawable(R.drawable.icon), p.getName(), new Action(){
                @Override
                public void onClick() {    
                    Intent intent = new Intent(c, ProductDetailsActivity.class); 
                    intent.putExtra("key_product_id", p.getId()); 
                    c.startActivity(intent);
                }});
            
            String url = p.getIcon();
            if(url != null && url.length() > 0) this.setStringIcon(url);
            else{ 
                //show icons in details
                url = ProductModuleDesignProvider.getInstance().getButtonIcon(); 
                if(url != null && url.length() > 0) this.setStringIcon(url);
            }
        };
    }

    
    /********************************************
     * Class used to display company name 
     *******************************************/
    public static class CompanyInformation extends Information{
        /**
         * Company icon with an empty action; the row stays clickable-looking but does nothing.
         */
        public CompanyInformation(final Context c, final String company){
            super(c.getResources().getDrawable(R.drawable.ic_company), company, new Action(){
                @Override
                public void onClick() {    
                }});
        };
    }
    
    
    /********************************************
     * Class used to display category information about product module 
     *******************************************/
    public static class CategoryProductInformation extends Information{
        /**
         * Opens the product list with the category id under key_category.
         */
        public CategoryProductInformation(final Context c, final CategoryProduct cat){
            super(c.getResources().getDrawable(R.drawable.ic_category), cat.getName(), new Action(){
                @Override
                public void onClick() {
                    Intent intent = new Intent(c, ProductsModuleActivity.class); 
                    intent.putExtra("key_category", cat.getId());
                    c.startActivity(intent);
                }});
        };
    }
    
    /********************************************
     * Class used to display category information about schedule item module 
     *******************************************/
    public static class CategoryScheduleItemInformation extends Information{
        /**
         * Opens the scheduler with both the category id and the day; the Date travels as a
         * Serializable extra under key_day.
         */
        public CategoryScheduleItemInformation(final Context c, final CategoryScheduler cat, final Date date){
            super(c.getResources().getDrawable(R.drawable.ic_category), cat.getName(), new Action(){
                @Override
                public void onClick() {
                	Intent intent = new Intent(c, SchedulerModuleActivity.class); 
                    intent.putExtra("key_category_id", cat.getId());
                    intent.putExtra("key_day", date);
                    c.startActivity(intent);
                }});
        };
    }
    
    /********************************************
     * Class used to display category information module 
     *******************************************/
    public static class CategoryExhibitorInformation extends Information{
        /**
         * Opens the exhibitor list with the category id under key_category.
         */
        public CategoryExhibitorInformation(final Context c, final CategoryExhib cat){
            super(c.getResources().getDrawable(R.drawable.ic_category), cat.getName(), new Action(){
                @Override
                public void onClick() {
                    Intent intent = new Intent(c, ExhibitorsModuleActivity.class); 
                    intent.putExtra("key_category", cat.getId());
                    c.startActivity(intent);
                }});
        };
    }
    
    
    /********************************************
     * Class used to display ScheduleItem
     *******************************************/
    public static class ScheduleItemInformation extends Information{
        /**
         * Opens ScheduleDetailsActivity with the item id under key_schedule_id; the icon URL comes
         * only from the scheduler module's button icon, never from the item.
         */
        public ScheduleItemInformation(final Context c, final ScheduleItem item){
            super(c.getResources().getDrawable(R.drawable.icon), item.getName(), new Action(){
                @Override
                public void onClick() {    
                	Intent intent = new Intent(c, ScheduleDetailsActivity.class); 
                    intent.putExtra("key_schedule_id", item.getId()); 
                    c.startActivity(intent);
                }});
            
            String url = SchedulerModuleDesignProvider.getInstance().getButtonIcon(); 
            if(url != null && url.length() > 0) this.setStringIcon(url);
        };
    }
   
    
    /********************************************
     * Class used to display Speaker link
     *******************************************/
    public static class SpeakerItemInformation extends Information{
        /**
         * Opens SpeakerDetailsActivity with the speaker id under key_speaker_id; the icon URL
         * falls back from the speaker's icon to the speaker module's button icon.
         */
        public SpeakerItemInformation(final Context c, final Speaker item){
            super(c.getResources().getDrawable(R.drawable.icon), item.getName(), new Action(){
                @Override
                public void onClick() {    
                    Intent intent = new Intent(c, SpeakerDetailsActivity.class); 
                    intent.putExtra("key_speaker_id", item.getId()); 
                    c.startActivity(intent);
                }});
            
            String url = item.getIcon();
            if(url != null && url.length() > 0) this.setStringIcon(url);
            else{ 
                //show icons in details
                url = SpeakerModuleDesignProvider.getInstance().getButtonIcon(); 
                if(url != null && url.length() > 0) this.setStringIcon(url);
            }
        };
    }
    
     /********************************************
     * Class used to locate Exhibitor on a map
     *******************************************/
    public static class LocateExhibitorMapInformation extends Information{
            /**
             * The click first records a LEXHIB stat with the exhibitor id, then opens the map
             * viewer on this plan, passing the exhibitor as a one-element id array under
             * mv_exh_ids.
             */
            public LocateExhibitorMapInformation(final Context c, final Plan map, final long exhId){
                super(c.getResources().getDrawable(R.drawable.ic_location), map.getTitle(), new Action(){
                    @Override
                    public void onClick() {
                            StatsModuleProvider provider = StatsModuleProvider.getInstance();
                            provider.save("LEXHIB", String.valueOf(exhId));

                        Intent intent = new Intent(c, MapViewerActivity.class); 
                        intent.putExtra("map_key", map.getId());
                        intent.putExtra("mv_exh_ids", new long[]{exhId});
                        
                        c.startActivity(intent);
                    }});
            };
        }
    
    /********************************************
     * Class used to locate Schedule on a map
     *******************************************/
    public static class LocateScheduleMapInformation extends Information{
        /**
         * Same flow as the exhibitor version, but it records LSCHE and passes the schedule id
         * under mv_sch_ids.
         */
        public LocateScheduleMapInformation(final Context c, final Plan map, final long schId){
            super(c.getResources().getDrawable(R.drawable.ic_location), map.getTitle(), new Action(){
                @Override
                public void onClick() {
                        StatsModuleProvider provider = StatsModuleProvider.getInstance();
                        provider.save("LSCHE", String.valueOf(schId));

                    Intent intent = new Intent(c, MapViewerActivity.class); 
                    intent.putExtra("map_key", map.getId());
                    intent.putExtra("mv_sch_ids", new long[]{schId});

                    c.startActivity(intent);
                }});
        };
    }
    
    /********************************************
     * Class used to display written note link
     *******************************************/
    public static class WrittenNoteInformation extends Information{
        /**
         * Fixed icon and label from resources; the click behaviour is whatever action the caller
         * supplies.
         */
        public WrittenNoteInformation(final Context c, Action action){
            super(c.getResources().getDrawable(R.drawable.ic_menu_edit_dark), c.getString(R.string.visit_notem), action);
         };
    }
    
    /********************************************
     * Class used to display share link
     *******************************************/
    public static class ShareInformation extends Information{
        /**
         * Fixed share icon and label; the caller supplies the action.
         */
        public ShareInformation(final Context c, Action action){
            super(c.getResources().getDrawable(R.drawable.ic_menu_share_dark), c.getString(R.string.global_share), action);
         };
    }
    
    /********************************************
     * Class used to display "Add to contacts" link 
     *******************************************/
    public static class AddToContactsInformation extends Information{
        /**
         * Fixed label; every contact field is passed on to AddContactAction, which runs on click.
         */
        public AddToContactsInformation(final Context c, String name, String company, String email, String phone, String address, String position, String website ){
            super(c.getResources().getDrawable(R.drawable.ic_action_contact_holo_light), c.getString(R.string.menu_action_contacts), new AddContactAction(c,name, company,email,phone,address,position,website));
         };
    }
    
    /********************************************
     * Class used to display "Add to calendar" link
     *******************************************/
    public static class AddToCalendarInformation extends Information{
        /**
         * Fixed icon and label; the event fields are passed on to AddCalendarAction, which runs on
         * click.
         */
        public AddToCalendarInformation(final Context c, String title, String description, String eventLocation, Date start, Date end){
            super(c.getResources().getDrawable(R.drawable.ic_action_contact_holo_light), c.getString(R.string.menu_action_calendar), new AddCalendarAction(c,title, description,eventLocation,start, end));
         };
    }
    
    /********************************************
     * Class used to display a dde doc
     *******************************************/
    public static class DdeDocInformation extends Information{
        /**
         * Shows the document title; the module name, id, title, type and FragmentManager all go to
         * DdeDocAction, which runs on click.
         */
        public DdeDocInformation(final Context c, String moduleName, long id, String docTitle,DdeDocAction.DdeDocActionType mean, FragmentManager fm){
            super(c.getResources().getDrawable(R.drawable.ic_action_book_holo_light), docTitle, new DdeDocAction(c,moduleName, id, docTitle, mean,fm));
            
         };
    }               
}
