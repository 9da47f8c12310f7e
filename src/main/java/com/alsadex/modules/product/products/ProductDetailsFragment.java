/*
 * Detail fragment for one product, built on FavoriteDetailsFragment's blocks for title,
 * description, contact, documents, pictures, links and categories. onAttach reads the product id
 * from the host activity's intent and fetches the entity. The load step then fills each block from
 * that product, or closes the activity when no product was found. The other overrides send click
 * and page events labelled with the product name for contact, link, document and bookmark actions,
 * and record a stats entry carrying the product id.
 */
package com.alsadex.modules.product.products;

import android.app.Activity;
import android.util.Log;

import com.at.ATParams;
import com.alsadex.ecommercema.R;
import com.alsadex.entities.IVisitePojo;
import com.alsadex.greendaodatabase.Product;
import com.alsadex.modules.basic.details.FavoriteDetailsFragment;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.moduleproviders.ProductModuleProvider;
import com.alsadex.providers.moduleproviders.StatsModuleProvider;
import com.alsadex.utils.LogManager;

public class ProductDetailsFragment extends FavoriteDetailsFragment {

    /**
     * Id from the host intent, -1 when missing; kept for the stats entry and the warning log.
     */
    private long mProductId;
    private Product mProduct;
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mProductId = activity.getIntent().getLongExtra(ProductDetailsActivity.KEY_PRODUCT_ID, -1);
        // Fetched at attach time so the entity is ready before the load step and before getEntity
        // is called; it is null when no product has this id.
        mProduct = ProductModuleProvider.getInstance().getEntity(mProductId);
    }
    
    @Override
    protected Object doInBackgroundLoadData() {
        super.doInBackgroundLoadData();

        // A null product, for example from the -1 default id, logs a warning and finishes the host
        // activity instead of showing an empty screen.
        if(mProduct != null){
            XitiManager.getInstance(getActivity()).sendPage("12", "Zoom_Products", mProduct.getName());
            initTitleBlock( mProduct.getIcon(),mProduct.getName(), mProduct.getPrice(), null);
            initDescriptionAdapter( mProduct.getDesc());
            initInfosAdapter( null, null, null,null, mProduct.getWebsite(), null);
            initContactAdapter( mProduct.getCname(), mProduct.getCfunction(),  mProduct.getCphone(),  mProduct.getCemail());
            initDocumentsAdapter( mProduct.getDocs());
            initPicturesAdapter(getString(R.string.prodd_pics), mProduct.getPics());
            // The exhibitors and categories blocks take the whole product, while the speakers and
            // schedule blocks get only its link fields.
            initExhibitorsAdapter(mProduct);
            initSpeakersAdapter( mProduct.getLink_speaker());
            initScheduleAdapter( mProduct.getLink_schedule());
            initCategoriesAdapter(mProduct);
        }else{
            LogManager.log(Log.WARN, this.getClass().getName(), "Affichage d'un product innexistant. ID = " + mProductId);
            getActivity().finish();
        }
        
        return null;
    }

    @Override
    public ProductDetailsModel initModel() {
        return new ProductDetailsModel();
    }
    /* (non-Javadoc)
     * @see com.alsadex.modules.basic.details.FavoriteDetailsFragment#getEntity()
     */
    @Override
    protected IVisitePojo getEntity() {
        // Gives the favorite base class the entity it saves, unsaves and annotates; null when no
        // product was found.
        return mProduct;
    }
    

    @Override
    protected void statsAction() {
        super.statsAction();
        StatsModuleProvider stats = StatsModuleProvider.getInstance();
        // The stats entry carries the product id as text, so each viewed product is recorded
        // separately.
        stats.save("FPDT", String.valueOf(mProductId));
    }

    @Override
    protected void performXitiLocationAction() {
    }

    @Override
    protected void performXitiContactMailAction() {
        // Like the other click events here, this reads mProduct's name and so expects a product
        // that was found.
        XitiManager.getInstance(getActivity()).sendClick("12", "Lead", "Contact", "Mail", mProduct.getName(), ATParams.clicType.exitPage);
    }

    @Override
    protected void performXitiContactPhoneAction() {
        XitiManager.getInstance(getActivity()).sendClick("12", "Lead", "Contact", "Phone",  mProduct.getName(), ATParams.clicType.exitPage);
    }

    @Override
    protected void performXitiMailAction() {
    }

    @Override
    protected void performXitiPhoneAction() {
    }

    @Override
    protected void performXitiFaxAction() {
    }

    @Override
    protected void performXitiUrlAction() {
        XitiManager.getInstance(getActivity()).sendClick("12", "Lead", "Url", mProduct.getName(), ATParams.clicType.exitPage);
    }

    @Override
    protected void performXitiDocumentAction() {
        XitiManager.getInstance(getActivity()).sendClick("12", "Lead", "Document", mProduct.getName(), ATParams.clicType.exitPage);
    }

    /* (non-Javadoc)
     * @see com.alsadex.modules.basic.details.FavoriteDetailsFragment#performXitiFavoriteSaveAction()
     */
    @Override
    protected void performXitiFavoriteSaveAction() {
        // Bookmark events use the action click type, while the contact, link and document events
        // use exitPage.
        XitiManager.getInstance(getActivity()).sendClick("12", "Bookmark", "Save", mProduct.getName(), ATParams.clicType.action);
    }

    /* (non-Javadoc)
     * @see com.alsadex.modules.basic.details.FavoriteDetailsFragment#performXitiFavoriteUnSaveAction()
     */
    @Override
    protected void performXitiFavoriteUnSaveAction() {
        XitiManager.getInstance(getActivity()).sendClick("12", "Bookmark", "Unsave", mProduct.getName(), ATParams.clicType.action);
    }

    /* (non-Javadoc)
     * @see com.alsadex.modules.basic.details.FavoriteDetailsFragment#performXitiFavoriteNoteMAction()
     */
    @Override
    protected void performXitiFavoriteNoteMAction() {
        XitiManager.getInstance(getActivity()).sendClick("12", "Bookmark", "Note_ecrite", mProduct.getName(), ATParams.clicType.action);
    }

    /* (non-Javadoc)
     * @see com.alsadex.modules.basic.details.FavoriteDetailsFragment#performXitiFavoriteNoteAAction()
     */
    @Override
    protected void performXitiFavoriteNoteAAction() {
        XitiManager.getInstance(getActivity()).sendClick("12", "Bookmark", "Note_audio", mProduct.getName(), ATParams.clicType.action);
    }

    /* (non-Javadoc)
     * @see com.alsadex.modules.basic.details.FavoriteDetailsFragment#performXitiFavoriteNote5Action()
     */
    @Override
    protected void performXitiFavoriteNote5Action() {
        XitiManager.getInstance(getActivity()).sendClick("12", "Bookmark", "Note_5", mProduct.getName(), ATParams.clicType.action);
    }

}
