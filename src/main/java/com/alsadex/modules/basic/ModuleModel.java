/*
 * Abstract model for module screens; subclasses supply its provider and design provider, and it
 * drives the advert refresh. Unless AdvertProvider reports that adverts were already asked for,
 * updateAdverts() starts a background task that updates the shared advert provider. If the module
 * provider then has adverts, the task calls showAdverts() on every observer.
 */
package com.alsadex.modules.basic;

import com.alsadex.libs.goomeo.mvc.GoomeoObserver;
import com.alsadex.libs.goomeo.tasks.GoomeoAsyncTask;
import com.alsadex.providers.AdvertProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ModuleProvider;

public abstract class ModuleModel extends AbstractActionBarModel {

    public abstract ModuleProvider initProvider();

    public abstract ModuleDesignProvider initDesignProvider();

    public abstract ModuleProvider getProvider();

    public abstract ModuleDesignProvider getDesignProvider();

    /***********************************************************************/
    /********************** OBSERVER METHODS *******************************/
    /***********************************************************************/

    private void showAdverts() {
        // Each observer is cast to ModuleFragment, so only such fragments may observe this model.
        for (GoomeoObserver obs : getObservers()) {
            ((ModuleFragment) obs).showAdverts();
        }
    }

    /***********************************************************************/
    /********************** OBSERVABLE METHODS *****************************/
    /***********************************************************************/

    /**
     * MVC PATTERN ADVERTS FLOW
     **/

    //2) Called from the content fragment's class to notify the model to update the provider
    public void updateAdverts() {
        if (!AdvertProvider.getInstance().getAskedAdverts()) {
            UpdateAdvertsTask task = new UpdateAdvertsTask();
            task.goomeoExecute();
        }
    }

    //3) Update providers and notify observers when the adverts can be displayed
    class UpdateAdvertsTask extends GoomeoAsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // A failed download is ignored, and the adverts check below still runs.
                AdvertProvider.getInstance().updateAdverts();
            } catch (Exception e) {
                //pas de pubs downloadées
            }

            Boolean hasAdverts = false;
            // Any exception here, such as when no provider is instantiated yet, is treated as
            // having no adverts.
            try {
                hasAdverts = getProvider().hasAdverts();
            } catch (Exception e) {
                //provider pas instancié, donc pas de pubs
            }

            return hasAdverts;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // A null or false result notifies no observer.
            if (result != null && result) {
                showAdverts();
            }
        }
    }
}
