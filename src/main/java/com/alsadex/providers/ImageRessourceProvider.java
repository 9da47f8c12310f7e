/*
 * Loads images for the app from three places: drawables packaged with the app (in standalone
 * mode), a file cache scoped to an event id, and the network through ImageRequester, whose
 * downloads are written into that cache before decoding. Splash and background images exist in
 * variants suffixed _060, _066, _075, _133 or _160, picked by snapping the screen width/height
 * ratio to the nearest of those values with nearestRatio. Callers queue links with addRessource
 * and addDelRessource, then getRequiredRessources downloads them and deleteRessources removes the
 * matching cached files, both reporting progress to a StepByStepListener. One
 * BitmapFactory.Options object, the latest requester and a cancel flag are shared across these
 * calls.
 */
package com.alsadex.providers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.libs.goomeo.tasks.OnCancelDownloadClickListener;
import com.alsadex.libs.goomeo.tasks.StepByStepListener;
import com.alsadex.libs.goomeo.widgets.lazylist.FileCache;
import com.alsadex.requesters.ImageRequester;
import com.alsadex.utils.FileUtils;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.InformationsContent.Orientation;
import com.alsadex.utils.LogManager;
import com.alsadex.utils.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Fournisseur d'images
 *
 */

public class ImageRessourceProvider extends BasicProvider {

	// Paramètre de décodage des images
	private static final Bitmap.Config IN_PREFERED_CONFIG  		  = Bitmap.Config.ALPHA_8;
	private static final boolean 	   IN_PURGEABLE 		 	  = true;//Allows the pixel memory of the Bitmap to be evicted when it is no longer needed.
	private static final boolean 	   IN_INPUT_SHAREABLE 		  = true;//If set to true then bitmaps decoded by this instance are always decoded to be immutable (and therefore shareable).
	private static final boolean 	   IN_DITHER 				  = false; //If set to true then the image will be dithered with the display depth.
	private static final boolean 	   IN_SCALED 				  = true; //When this flag is set, if inDensity and inTargetDensity are not 0, the bitmap will be scaled to match inTargetDensity when loaded, rather than relying on the graphics system scaling it each time it is drawn to a Canvas.
		
	/**
	 * Links queued by addRessource and consumed by getRequiredRessources; created or emptied by
	 * initLoadRessources, so it is non-null after construction.
	 */
	private ArrayList<String>  		 	 		mRessourceLoad;
	/**
	 * Links queued by addDelRessource and consumed by deleteRessources, managed the same way as
	 * mRessourceLoad.
	 */
	private ArrayList<String>  		 	 		mRessourceDelete;
	/**
	 * A single options object reused by every decode on this instance, so values written by one
	 * decode stay in place for the next; inSampleSize is set to 2 in low-memory cases and never
	 * set back.
	 */
	private BitmapFactory.Options 			    bitmapOptions = new BitmapFactory.Options();
	private Context 	   			 			mContext;

    /**
     * Event id passed both to FileCache, to pick the cache location, and to ImageRequester.request
     * for every download.
     */
    private long mEvtId;
	private FileCache fileCache;
	/**
	 * When true, links are first resolved to drawables packaged in the app, and a match skips the
	 * cache and the network.
	 */
	private boolean mStandalone;
	/**
	 * Holds the requester of the most recent download started by getBitmap or saveWebImage;
	 * abortCurentRequest acts only on this one.
	 */
	private ImageRequester mRequester;
	/**
	 * Reset at the start of getRequiredRessources and set by the cancel listener handed to the
	 * task; the loop reads it before each link.
	 */
	private boolean mIsListCanceled;
	/**
	 * May be null when the type-less constructor is used; getRessource then takes the plain,
	 * non-ratio download path.
	 */
	private ResType mResType;

	/**
	 * Type de ressource
	 *
	 */
	public enum ResType {
		Splash,
		Background,
		Icon,
		Map,
		Img,
        Adv
	}
	
	/**
	 * Constructeur du provider de resource
     * @param type Le type de ressource à récupérer
     * @param evtId L'identifiant de l'évènement contenant la ressource
	 */
	public ImageRessourceProvider(Context ctx, ResType type, boolean sa, long evtId) {
		mContext  = ctx;
		mResType = type;
        mStandalone = sa;
        mEvtId = evtId;
		// Creates or clears both link lists so the add and count methods never see null.
		initLoadRessources();
		fileCache = new FileCache(mContext, mEvtId);
	}

    /**
     * Uses event id 0 for the cache and requests.
     */
    public ImageRessourceProvider(Context ctx, ResType type, boolean sa) {
        this(ctx, type, sa, 0);
    }

    /**
     * Leaves the resource type null.
     */
    public ImageRessourceProvider(Context ctx, boolean sa, long evtId) {
        this(ctx, null, sa, evtId);
    }
		
	/**
	 * Récupère la ressource pointée par le lien
	 * @param param Le lien de l'image à récupérer
	 * @return 	L'image
	 */
	public Bitmap getRessource(String param){
		
			//Find ressource in Internal Ressources
            if(mStandalone) {
                // getIdentifier yields 0 for an unknown name and getInnerRessource yields -1 on
                // failure, so only a positive id means a packaged drawable exists.
                int resId = getInnerRessource(param, mResType);
                if (resId > 0)
                    return decodeRessource(resId, mResType);
            }
		
		Bitmap bmp = null;
		// A null type also takes this branch, because null differs from both Splash and
		// Background.
		if (mResType != ResType.Splash && mResType != ResType.Background)
        {
			bmp =getBitmap(param,mResType);
		}
		else
		{
			// Si c'est une image de type splash ou background
            // ================================================
            DisplayMetrics metrics = InformationsContent.getMetrics();
            // nearestRatio returns one of the five array literals, so the exact float comparisons
            // below always match one branch. Example: 1080x1920 gives 0.5625, nearest 0.60
            // (distance 0.0375 against 0.0975 for 0.66), so "_060" is inserted between name and
            // extension.
            float ratio = nearestRatio((float)metrics.widthPixels/metrics.heightPixels);

            String fileLnk = FileUtils.getFileName(param);
            String ext =FileUtils.getFileExt(param);

            if (ratio == 0.60f)
                bmp = getBitmap(fileLnk+"_060"+ext,mResType);
            else if (ratio == 0.66f)
                bmp = getBitmap(fileLnk+"_066"+ext,mResType);
            else if (ratio == 0.75f)
                bmp = getBitmap(fileLnk+"_075"+ext,mResType);
            else if (ratio == 1.33f)
                bmp = getBitmap(fileLnk+"_133"+ext,mResType);
            else if (ratio == 1.60f)
                bmp = getBitmap(fileLnk+"_160"+ext,mResType);
        }
		
		return bmp;
	}
	
	/**
	 * Retourne la ressource embarquée dans l'application matérialisée par un lien http ou local
	 * @param lnk	Lien de la ressource
	 * @return	l'id de la ressource
	 */
	public int getInnerRessource(String lnk, ResType type)
	{
		// Local file links map straight to the ratio splash drawable or the app icon; other types
		// fall through to the name-based lookup.
		if (lnk.startsWith("file://")){
			if (type == ImageRessourceProvider.ResType.Splash)
				return getRatioInnerRessource("splash");
			else if (type == ImageRessourceProvider.ResType.Icon)
				return R.drawable.icon;
		}

		int id = -1;
		Uri url;
		
		try {

			url = Uri.parse(lnk);
			// Keeps only the file name of the parsed link, without extension, in lower case, to
			// match drawable naming.
			String imgName = FileUtils.getFileName(new File(""+url).getName()).toLowerCase();
			
			
			// matches() tests the whole string, so names made only of digits (or empty) are never
			// looked up and the method returns -1.
			if (!imgName.matches("^[0-9]*")){
				if (type != ImageRessourceProvider.ResType.Splash && type != ImageRessourceProvider.ResType.Background)
					id = mContext.getResources().getIdentifier(imgName, "drawable", Application.getApplicationPackageName());
				else {
					// Strips any ratio suffix, e.g. "splash_075" becomes "splash", so
					// getRatioInnerRessource can append the suffix that fits this screen.
					imgName = imgName.split("_")[0];
					id = getRatioInnerRessource(imgName);
				}
			}
			
		}
		catch (Exception e)
		{
			// Any parse or lookup error is logged and reported as -1, so callers fall back to the
			// cache or network.
			LogManager.logError("Erreur check file", e);
		}
		
		return id;
	}
	
	private int getRatioInnerRessource(String lnk) 
	{
		int id = -1;
		DisplayMetrics metrics = InformationsContent.getMetrics();
        // Same ratio snapping as in getRessource; a 1280x800 screen gives 1.6 and looks up the
        // "_160" drawable.
        float ratio = nearestRatio((float)metrics.widthPixels/metrics.heightPixels);
        
        if (ratio == 0.60f)
        	id = mContext.getResources().getIdentifier(lnk+"_060", "drawable", Application.getApplicationPackageName());
        else if (ratio == 0.66f)
            id = mContext.getResources().getIdentifier(lnk+"_066", "drawable", Application.getApplicationPackageName());
        else if (ratio == 0.75f)
            id = mContext.getResources().getIdentifier(lnk+"_075", "drawable", Application.getApplicationPackageName());
        else if (ratio == 1.33f)
            id = mContext.getResources().getIdentifier(lnk+"_133", "drawable", Application.getApplicationPackageName());
        else if (ratio == 1.60f)
            id = mContext.getResources().getIdentifier(lnk+"_160", "drawable", Application.getApplicationPackageName());
        else
            id = mContext.getResources().getIdentifier(lnk, "drawable", Application.getApplicationPackageName());
		
		return id;
	}
	
	/**
	 * Récupère l'image du lien spécifié	
	 * @param	url Lien de l'image à récupérer
	 * @return L'image demandée
	 */
    private Bitmap getBitmap(String url, ImageRessourceProvider.ResType resType)
    {
        LogManager.log(0, getClass().getName(), "Récupération de l'image : "+url);
        // The cache file is created for the requested link whether or not it exists yet; a
        // download is written into it.
        File f 		= fileCache.getFile(url);
        Bitmap b 	= null;
       	if (f.exists()) 
        {
       		b = decodeFile(f, resType);
       		// A cached file that fails to decode is not returned; the code falls through and
       		// downloads it again over the same file.
       		if (b != null)
       		    return b;
        }

        //from web
        try 
        {
            LogManager.log(0, getClass().getName(), "Image récupérée depuis le web ("+url+")");
            InputStream is = null;
            mRequester = new ImageRequester();
            is = mRequester.request(mEvtId, url);
            
            // The stream returned by the requester is copied in full into the cache file, then the
            // bitmap is decoded from disk, not from the network stream.
            OutputStream os = new FileOutputStream(f);
            
            StreamUtils.CopyStream(is, os);
            os.close();
            b = decodeFile(f, resType);
            
        } 
        catch (Exception ex)
        {
           // Any failure in requesting, copying or decoding gives a null bitmap rather than an
           // exception.
           ex.printStackTrace();
           b = null;
        }
        
        return b;
    }
	
    /**
     * Décode le fichier passé en paramètre en bitmap
     * @param f le fichier à décoder 
     * @return le bitmap correspondant au fichier
     */
    private Bitmap decodeFile(File f, ResType resType) {
         Bitmap b = null;
         try {
             FileInputStream fis = new FileInputStream(f);
             bitmapOptions.inPurgeable 			= IN_PURGEABLE;
             bitmapOptions.inDither       		= IN_DITHER;                     
             bitmapOptions.inInputShareable 	= IN_INPUT_SHAREABLE;
             bitmapOptions.inScaled 			= IN_SCALED;
             bitmapOptions.inPreferredConfig 	= IN_PREFERED_CONFIG;
             
             // On heaps under 25,000,000 bytes, non-map images are decoded at half width and half
             // height, a quarter of the pixels; map images keep full size here but inherit any 2
             // left by an earlier decode.
             if (resType != ResType.Map && Runtime.getRuntime().maxMemory() < 25 * 1000 * 1000){
            	 bitmapOptions.inSampleSize = 2;
             }
             bitmapOptions.inJustDecodeBounds  	= false;
             
             // Returns null if the stream cannot be decoded; IO errors are printed and also give
             // null.
             b = BitmapFactory.decodeStream(fis,null,bitmapOptions);  
             fis.close();
         } 
         catch (FileNotFoundException e) 
         {
        	 e.printStackTrace();
         }
         catch (IOException e) 
         {
        	 e.printStackTrace();
         }
         
         return b;
    }

    /**
     * Decode les images en mode ressource
     */
    private Bitmap decodeRessource(int id, ResType resType) {
        Bitmap b = null;
    	try {
            // Reads the packaged drawable through the application context rather than mContext.
            InputStream is = Application.getGoomeoApplicationContext().getResources().openRawResource(id);

            bitmapOptions.inPurgeable 			= IN_PURGEABLE;
            bitmapOptions.inDither       		= IN_DITHER;
            bitmapOptions.inInputShareable 	= IN_INPUT_SHAREABLE;
            bitmapOptions.inScaled 			= IN_SCALED;
            bitmapOptions.inPreferredConfig 	= IN_PREFERED_CONFIG;
            // Same memory rule as decodeFile: only non-map resources are downsampled when the heap
            // limit is under 25,000,000 bytes.
            if (resType != ResType.Map){
                System.out.println("image différent d'icon");
                if (Runtime.getRuntime().maxMemory() < 25 * 1000 * 1000) {
                    System.out.println("pas assez mémoire: 25Mo");
                    bitmapOptions.inSampleSize = 2;
                }
            }
            bitmapOptions.inJustDecodeBounds  	= false;

            b = BitmapFactory.decodeStream(is,null,bitmapOptions);
            is.close();
        }
        catch (FileNotFoundException fn){

        }
         catch (IOException e)
         {
            e.printStackTrace();
         }

        return b;
    }

	/**
	 * Initialise la liste des ressources.
	 */
	public void initLoadRessources()
	{
		// Reuses existing lists so references held elsewhere stay valid while the queued links are
		// dropped.
		if (mRessourceLoad != null) 
			mRessourceLoad.clear();
		else
			mRessourceLoad = new ArrayList<String>();

		if (mRessourceDelete != null) 
			mRessourceDelete.clear();
		else
			mRessourceDelete = new ArrayList<String>();
	}
	
	
	/**
	 * Ajoute une ressource a la liste des ressources à charger.
	 * @param link	Lien de la ressource à ajouter
	 */
	public void addRessource(String link)
	{
		int lnkStart = link.indexOf('?');
        if (lnkStart > 0)
        {
        	String fileLnk 	= link.substring(0,link.indexOf('?'));
            String paramLnk = link.substring(lnkStart);
        }
        // The full link, query string included, is queued; getRequiredRessources reads the
        // "ratio=" parameter from it.
        mRessourceLoad.add(link);
	}

	/**
	 * Ajoute une clef de ressource à supprimer
	 */
	public void addDelRessource(String link)
	{
		mRessourceDelete.add(link);
	}
	
	
	/**
	 * Télécharge la liste des ressources référencée.
	 * @param task	Tache notifiée des avancés
	 */
	public void getRequiredRessources(final StepByStepListener task){

		mIsListCanceled = false;

		// The task is used here without a null test, so it must not be null even though the loop
		// checks it later.
		task.notifyDownloads(true, new OnCancelDownloadClickListener() {
			@Override
			public void onCancelDownloadsClick() {
				mIsListCanceled = true;
			}
		});
		int cpt = 0;

		DisplayMetrics metrics 	= InformationsContent.getMetrics();
		// Both orientations of the screen ratio are computed once; each splash link uses whichever
		// matches its orientation relative to the current screen.
		float ratioCalc	= (float)metrics.widthPixels/metrics.heightPixels;
		float invertRatioCalc	= (float)metrics.heightPixels/metrics.widthPixels;
		Iterator<String> itRes 	= mRessourceLoad.iterator();
		ResType			 resType;
		Orientation 	 orientation;
		
		while (itRes.hasNext()) {
			// Cancellation is only seen between links; a download in progress runs to completion.
			if (mIsListCanceled)
				break;

			String lnkImg			= (String)itRes.next();
			boolean toProcess 		= true;
			
			// A new cache is built for each link using the current mEvtId.
			fileCache = new FileCache(mContext, mEvtId);

			// The "ratio=p" test runs first, so a link containing both markers is treated as
			// portrait.
			if (lnkImg.contains("ratio=p")){
				resType		= ResType.Splash;
				orientation = InformationsContent.Orientation.Portrait;
			}
			else if (lnkImg.contains("ratio=l")){
				resType 	= ResType.Splash;
				orientation = InformationsContent.Orientation.Landscape;
			}
			else {
				resType = null;
				orientation = null;
			}
			
			if (mStandalone){
				int idRes = getInnerRessource(lnkImg, resType);
				// A packaged drawable exists, so nothing is downloaded, but the link still counts
				// toward progress.
				if (idRes > 0)
					toProcess = false;
			}
			
			if (toProcess) {
				String fileLnk 	= FileUtils.getFileName(lnkImg);
				String ext		= FileUtils.getFileExt(lnkImg);
				float imgRatio	= 0;
				// Portrait splash: only the three portrait ratios produce a download; if snapping
				// gives 1.33 or 1.60, nothing is fetched for this link.
				if (resType == ResType.Splash && orientation == Orientation.Portrait){
					if (InformationsContent.getScreenOrientation() == InformationsContent.Orientation.Portrait){ //Portrait screen
						imgRatio = nearestRatio(ratioCalc);
					}
					else {//Landscape screen
						imgRatio = nearestRatio(invertRatioCalc);
					}
					
					if (imgRatio == 0.60f)
						saveWebImage(fileLnk+"_060"+ext);
					else if (imgRatio == 0.66f)
						saveWebImage(fileLnk+"_066"+ext);
					else if (imgRatio == 0.75f)
						saveWebImage(fileLnk+"_075"+ext);
					
				}
				else if (resType == ResType.Splash && orientation == Orientation.Landscape){
					// Landscape splash: a 1280x720 landscape screen gives 1.78, nearest 1.60 (0.18
					// against 0.45 for 1.33), so the "_160" file is fetched.
					if (InformationsContent.getScreenOrientation() == InformationsContent.Orientation.Landscape){ //Landscape screen
						imgRatio = nearestRatio(ratioCalc);
					}
					else { //Portrait screen
						imgRatio = nearestRatio(invertRatioCalc);
					}
					
					if (imgRatio == 1.33f)
						saveWebImage(fileLnk+"_133"+ext);
					else if (imgRatio == 1.60f)
						saveWebImage(fileLnk+"_160"+ext);
					
				}
				else
					saveWebImage(lnkImg);
			}
			
			// Counts every processed link, skipped or not, so progress reaches the list size
			// unless cancelled.
			cpt++;
			
				if (task != null)
					task.doProgress((long) cpt);
		}
		
		// Closes the download notification even after cancellation.
		task.notifyDownloads(false, null);
	}
	
	/**
	 * Nombre de téléchargements à effectuer.
	 * @return Le nombre de téléchargement
	 */
	public int countRequiredRessources()
	{
		// -1 signals a null list, kept apart from an empty list, which gives 0.
		int cpt = -1;
		
		if (mRessourceLoad != null)
			cpt = mRessourceLoad.size();
		
		return cpt;
	}
	
	/**
	 * Nombre de ressources à supprimer.
	 * @return Le nombre de ressources à supprimer
	 */
	public int countDeletedRessources()
	{
		int cpt = -1;
		
		if (mRessourceDelete != null)
			cpt = mRessourceDelete.size();
		
		return cpt;
	}
	
	/**
	 * Downloads into the cache without decoding; errors are printed and the link is skipped, so a
	 * partly written file may remain.
	 */
	private void saveWebImage(String lnk) 
	{
		File f 		= fileCache.getFile(lnk);
        
        //from web
        try 
        {
            InputStream is = null;
            mRequester = new ImageRequester();
            is = mRequester.request(mEvtId, lnk);
            
            OutputStream os = new FileOutputStream(f);
            
            StreamUtils.CopyStream(is, os);
            os.close();
        } 
        catch (Exception ex)
        {
           ex.printStackTrace();
        }
	}
	
	/**
	 * Linear search for the closest entry; the strict less-than keeps the first entry on ties, and
	 * a NaN or infinite input never beats Float.MAX_VALUE, giving 0.60.
	 */
	private float nearestRatio(float value){
		float ratios[] = {0.60f, 0.66f, 0.75f, 1.33f, 1.60f};
		
		int index = 0;
		float dist = Float.MAX_VALUE;
		
		for (int i=0; i<ratios.length; i++){
			float curDist = Math.abs(value-ratios[i]);
			if (curDist < dist){
				dist  = curDist;
				index = i;
			}
		}
		
		return ratios[index];
	}

	/**
	 * Mirrors getRequiredRessources to find the same cache file name for each link, but has no
	 * cancel check and accepts a null task.
	 */
	public void deleteRessources(StepByStepListener task) {
		int cpt = 0;
		DisplayMetrics metrics 	= InformationsContent.getMetrics();
		float ratioCalc	= (float)metrics.widthPixels/metrics.heightPixels;
		float invertRatioCalc	= (float)metrics.heightPixels/metrics.widthPixels;
		ResType			 resType;
		Orientation 	 orientation;
		Iterator<String> itImg = mRessourceDelete.iterator();
		fileCache = new FileCache(mContext, mEvtId);

		while (itImg.hasNext()) {
			String imgLnk = itImg.next();

			if (imgLnk.contains("ratio=p")){
				resType		= ResType.Splash;
				orientation = InformationsContent.Orientation.Portrait;
			}
			else if (imgLnk.contains("ratio=l")){
				resType 	= ResType.Splash;
				orientation = InformationsContent.Orientation.Landscape;
			}
			else {
				resType = null;
				orientation = null;
			}

			boolean toProcess = true;
			
			if (mStandalone){
				// Packaged drawables are never deleted; such links are only counted.
				int idRes = getInnerRessource(imgLnk, resType);
				if (idRes > 0)
					toProcess = false;
			}

			if (toProcess) {
				String fileLnk 	= FileUtils.getFileName(imgLnk);
				String ext		= FileUtils.getFileExt(imgLnk);
				float imgRatio	= 0;

				if (resType == ResType.Splash && orientation == Orientation.Portrait){
					if (InformationsContent.getScreenOrientation() == InformationsContent.Orientation.Portrait){ //Portrait screen
						imgRatio = nearestRatio(ratioCalc);
					}
					else {//Landscape screen
						imgRatio = nearestRatio(invertRatioCalc);
					}

					// The suffix is worked out from the current screen, so only the variant this
					// device would have downloaded is removed.
					if (imgRatio == 0.60f)
						removeRessource(fileLnk+"_060"+ext);
					else if (imgRatio == 0.66f)
						removeRessource(fileLnk+"_066"+ext);
					else if (imgRatio == 0.75f)
						removeRessource(fileLnk+"_075"+ext);

				}
				else if (resType == ResType.Splash && orientation == Orientation.Landscape){
					if (InformationsContent.getScreenOrientation() == InformationsContent.Orientation.Landscape){ //Landscape screen
						imgRatio = nearestRatio(ratioCalc);
					}
					else { //Portrait screen
						imgRatio = nearestRatio(invertRatioCalc);
					}

					if (imgRatio == 1.33f)
						removeRessource(fileLnk+"_133"+ext);
					else if (imgRatio == 1.60f)
						removeRessource(fileLnk+"_160"+ext);

				}
				else
					removeRessource(imgLnk);
			}
			
			cpt++;
				if (task != null)
					task.doProgress((long) cpt);
		}
	}
	
	private void removeRessource(String ressName)
	{		
		// FileCache derives the path from the link the same way as on download, which lets the
		// delete find the file.
		File f 		= fileCache.getFile(ressName);
		LogManager.logInformation(getClass().getName(), "Suppression image : "+ressName);
		
		try {
			// Missing files are skipped; the result of delete() is not checked.
			if (f.exists())
				f.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void abortCurentRequest() {
		// Has no effect before the first download, and afterwards targets only the most recent
		// request.
		if (mRequester != null)
			mRequester.abort();
	}
}
