/*
 * Loads remote images into ImageViews or into the compound drawables of TextViews. Decoded bitmaps
 * are kept in a byte-sized in-memory LRU cache, with a file cache and then an image resource
 * provider as fallbacks. displayImage records the latest URL for each view in a weak map and shows
 * a cached bitmap at once; otherwise it shows a stub and starts a LoadBitmapTask. The task loads
 * in the background, stores the result in the memory cache and builds a cross-fade from the stub
 * to the bitmap. Before loading and again before applying, it checks that the view still maps to
 * its URL, so a view rebound to another URL keeps its newer image.
 */
package com.alsadex.libs.goomeo.widgets.lazylist;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.libs.goomeo.tasks.GoomeoAsyncTask;
import com.nineoldandroids.view.ViewHelper;
import com.alsadex.providers.ImageRessourceProvider;
import com.alsadex.utils.DrawableUtils;
import com.alsadex.utils.MeasuresUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class ImageLoader {
    
    /**
     * Keyed by URL with Bitmap values; both its capacity and sizeOf count bytes.
     */
    private LruCache memoryCache;
    
    private FileCache fileCache;
    
    /**
     * Latest URL requested for each target view. Weak keys let views be collected without explicit
     * removal, and the synchronized wrapper covers access from background tasks and the main
     * thread.
     */
    private Map<View, String> views=Collections.synchronizedMap(new WeakHashMap<View, String>());
    
    private int stub_id=R.drawable.img_empty;
    
    private TypeBg mBgType;
    
    private Context mContext;
    
    private Handler mHandler;
    
    private boolean preApi14;
    
    private Drawable mStubDrawable;
    
    /**
     * Static, so every ImageLoader shares one count of loaded bitmaps; each init resets it to
     * zero.
     */
    private static int sCount;
    
    public ImageLoader(Context context){
        fileCache=new FileCache(context);
        init(context);
    }
    
    public ImageLoader(Context context,long eventId){
        fileCache=new FileCache(context,0L);
        init(context);
    }

    /**
     * Called by both constructors. If a NullPointerException is thrown inside the try block, the
     * fields assigned after the failing statement stay unset.
     */
    private void init(Context context) {
        mContext = context;
        preApi14 = Build.VERSION.SDK_INT < 11;

        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int memClass = activityManager.getMemoryClass();
            // Uses one eighth of the app's memory class in bytes: a memory class of 64 MB gives
            // 1024*1024*64/8 = 8,388,608 bytes.
            final int cacheSize = 1024 * 1024 * memClass / 8;
            memoryCache = new LruCache(cacheSize) {
                @Override
                protected int sizeOf(Object key, Object value) {
                    Bitmap b = (Bitmap) value;
                    // Byte count of the pixel data, matching the byte-based capacity; a 100x100
                    // ARGB_8888 bitmap has 400 row bytes and counts as 40,000.
                    return b.getRowBytes() * b.getHeight();
                }
            };
            mStubDrawable = context.getResources().getDrawable(stub_id);
            mHandler = new Handler(Looper.getMainLooper());
            sCount = 0;
            mBgType = TypeBg.TYPE_RES;
        } catch (NullPointerException e) {
        }
    }
    
    /**
     * Replaces the stub for later calls; the new stub also becomes the first layer of every
     * cross-fade built after this.
     */
    public void setStuId(int id){
        stub_id=id;
        mBgType = TypeBg.TYPE_RES;
        mStubDrawable = Application.getGoomeoApplicationContext().getResources().getDrawable(stub_id);
    }
    
    public void setStuColor(int color) {
        
    }
      
    public void displayImage(String url, ImageView imageView) {
        // The URL is recorded first so that a task still running for this view's previous URL
        // finds a mismatch and drops its result.
        views.put(imageView, url);
        if (!TextUtils.isEmpty(url)) {
            Bitmap bitmap = (Bitmap) memoryCache.get(url);
            if(bitmap!=null) {
                imageView.setImageBitmap(bitmap);
                imageView.setVisibility(View.VISIBLE);
                ViewHelper.setAlpha(imageView, 1);
            } else {
                if (mStubDrawable != null) {
                    imageView.setImageDrawable(mStubDrawable);
                } else {
                    // Without a stub the view is made fully transparent until the load ends; the
                    // cached-bitmap branch resets alpha to 1.
                    ViewHelper.setAlpha(imageView, 0);
                }
                queuePhoto(url, imageView);
            }
        } else {
            // An empty or null URL hides the view; the map entry, now empty or null, makes any
            // pending task for this view discard its result.
            if (preApi14) {
                imageView.setImageDrawable(mStubDrawable);
            }
            imageView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Same flow for a TextView's compound drawable, placed at drawablePosition and sized width by
     * height through DrawableUtils.
     */
    public void displayImage(String url, TextView textView, DrawableUtils.DrawablePosition drawablePosition,  int width, int height){
        views.put(textView, url);
        Bitmap bitmap = null;
        if(url!=null && url.length()>0) {
            bitmap = (Bitmap) memoryCache.get(url);
        }
        if(bitmap!=null) {
            Drawable d = new BitmapDrawable(mContext.getResources(), bitmap);
            DrawableUtils.setDrawable(d, textView, drawablePosition, width , height);
        } else {
            if (mStubDrawable != null) {
                DrawableUtils.setDrawable(mStubDrawable, textView, drawablePosition, width , height);
            }
            if(url!=null && url.length()>0) {
                // The tag carries position and size to the background task, which reads them back
                // to scale the bitmap and place the drawable. No task is queued for a null or
                // empty URL, so the view keeps the stub.
                textView.setTag(new TextViewDrawable(drawablePosition, width, height));
                queuePhoto(url, textView);
            }
        }
    }
    
    public void DisplayImage(int ressource,ImageView imageView){
        imageView.setImageResource(ressource);
    }
        
    /**
     * Exceptions while starting the task are swallowed, leaving the view on the stub or
     * transparent.
     */
    private void queuePhoto(String url, ImageView imageView) {
        try {
            new LoadBitmapTask().goomeoSerialExecute(url, imageView);
        } catch (Exception e) {
        }
    }
    
    private void queuePhoto(String url, TextView textView) {
        try {
            new LoadBitmapTask().goomeoSerialExecute(url, textView);
        } catch (Exception e) {
        }
    }
    
    //load image from the file cache, else through the resource provider
    private Bitmap getBitmap(String url){
        // Falls back to the provider also when the cached file exists but decodes to null; any
        // exception from the provider yields null.
        Bitmap bitmap;
        File f=fileCache.getFile(url);
        //from file cache
        if (f.exists()) {
            bitmap = decodeFile(f);
            if (bitmap != null) {
                return bitmap;
            }
        }
        
        //from resource provider
        try {
            // A new provider is built on every call, using the application context, the standalone
            // flag and the event id from Application.
            ImageRessourceProvider imageLoader = new ImageRessourceProvider(Application.getGoomeoApplicationContext(), Application.isStandalone(), Application.getEventId());
            bitmap = imageLoader.getRessource(url);
            
        } catch(Exception ex){
            ex.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    //decodes image and scales it to reduce memory consumption
    private Bitmap decodeFile(File f){
        // Two passes: the first, with inJustDecodeBounds, only fills outWidth and outHeight
        // without allocating pixels; the second decodes the pixels with the sample size chosen
        // from those bounds.
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(f.getAbsolutePath(), o);
            FileInputStream inputStream = new FileInputStream(f);
            
            //Find the correct scale value. It should be the power of 2.
            int REQUIRED_SIZE = MeasuresUtils.DpToPx(40);
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            // Halves both sides while each half would still be at least REQUIRED_SIZE. If
            // REQUIRED_SIZE is 80 px, a 1000x600 image goes to 500x300 (scale 2), then 250x150
            // (scale 4), then stops because 75 < 80, so it is decoded at about 250x150.
            while (true) {
                if (width_tmp / 2 < REQUIRED_SIZE
                        || height_tmp / 2 < REQUIRED_SIZE) {
                    break;
                }
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            // decode with inSampleSize
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            options.inSampleSize = scale;
            options.inPurgeable = true;
            options.inDither = false;
            options.inInputShareable = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            // The stream is closed even when decoding throws; any failure is printed and the
            // method returns null.
            try {
                return BitmapFactory.decodeStream(inputStream, null, options);
            } finally {
                inputStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Returns true when the target view now maps to a different URL or to none, meaning the result
     * must be dropped; a PhotoToLoad holds only one of its two views.
     */
    boolean imageViewReused(PhotoToLoad photoToLoad){
        String tag = null;
        if (photoToLoad.textView != null) {
            tag = views.get((View)photoToLoad.textView);
        } else if (photoToLoad.imageView != null) {
            tag = views.get((View)photoToLoad.imageView);
        }
        if(tag == null || !tag.equals(photoToLoad.url)) {
            return true;
        }
        return false;
    }
    
    /**
     * clearCache drops only decoded bitmaps, while destroyCache also empties the file cache.
     */
    public void clearCache() {
        memoryCache.evictAll();
    }
    
    public void destroyCache() {
        memoryCache.evictAll();
        fileCache.clear();
    }
    
    enum TypeBg {TYPE_COLOR, TYPE_RES};
    
    /**
     * Takes (url, view) as parameters. mPhoto is set in doInBackground and read again in
     * onPostExecute, so each instance serves a single load.
     */
    class LoadBitmapTask extends GoomeoAsyncTask<Object, Void, TransitionDrawable>{
        private PhotoToLoad mPhoto;
        
        @Override
        protected TransitionDrawable doInBackground(Object... params) {
            TransitionDrawable td = null;
            // A TextView target picks the TextView constructor; any other view is cast to
            // ImageView.
            if (params[1] instanceof TextView) {
                mPhoto = new PhotoToLoad((String)params[0], (TextView)params[1]);
            } else {
                mPhoto = new PhotoToLoad((String)params[0], (ImageView)params[1]);
            } 
            
            // Skips loading when the view was rebound before the task ran; onPostExecute repeats
            // the check, so the null result is not applied.
            if(imageViewReused(mPhoto)) {
                return td;
            }
            
            // Load image
            Bitmap bmp = getBitmap(mPhoto.url);
            if (bmp != null) {
                memoryCache.put(mPhoto.url, bmp);
                // Counts successful loads: the counter reaches 21 on every 21st load, which
                // triggers System.gc() and resets it to 0.
                if (++sCount > 20) {
                    System.gc();
                    sCount=0;
                }
            }
            
            if(bmp != null) {
                // The first layer is the stub and the second the loaded bitmap, so the cross-fade
                // goes from placeholder to image.
                Drawable[] drawables = new Drawable[]{
                        mStubDrawable,new BitmapDrawable(Application.getRessources(), bmp)
                };
                if (mPhoto.textView != null) {
                    TextViewDrawable textViewDrawable = (TextViewDrawable)mPhoto.textView.getTag();
                    if (textViewDrawable != null) {
                        // Only the bitmap layer is scaled, to the size stored in the TextView's
                        // tag.
                        DrawableUtils.scaleDrawable(drawables[1], textViewDrawable.width, textViewDrawable.height);
                    }
                }
                td = new TransitionDrawable(drawables);
                td.setCrossFadeEnabled(true);
            }
            
            return td;
        }
        
        
        /**
         * The reused check is repeated because the view may have been rebound during the load. A
         * non-null result is applied and cross-faded over 200 ms; a null result restores the stub,
         * or hides the image when there is no stub.
         */
        @Override
        protected void onPostExecute(TransitionDrawable td) {
            if (!imageViewReused(mPhoto)) {
                if (td != null) {
                    if (mPhoto.imageView != null) {
                        mPhoto.imageView.setImageDrawable(td);
                        mPhoto.imageView.setVisibility(View.VISIBLE);
                    } else if (mPhoto.textView != null) {
                        // A TextView without a stored TextViewDrawable tag is left unchanged.
                        TextViewDrawable textViewDrawable = (TextViewDrawable)mPhoto.textView.getTag();
                        if (textViewDrawable != null) {
                            DrawableUtils.setDrawable(td, mPhoto.textView, textViewDrawable.position, textViewDrawable.width, textViewDrawable.height);
                        }
                    }
                    td.startTransition(200);
                } else {
                    if (mStubDrawable != null) {
                        if (mPhoto.imageView != null) {
                            mPhoto.imageView.setImageDrawable(mStubDrawable);
                        } else if (mPhoto.textView != null) {
                            TextViewDrawable textViewDrawable = (TextViewDrawable)mPhoto.textView.getTag();
                            if (textViewDrawable != null) {
                                DrawableUtils.setDrawable(mStubDrawable, mPhoto.textView, textViewDrawable.position, textViewDrawable.width, textViewDrawable.height);
                            }
                        }
                    } else {
                        if (mPhoto.imageView != null) {
                            ViewHelper.setAlpha(mPhoto.imageView, 0);
                        } else if (mPhoto.textView != null) {
                            TextViewDrawable textViewDrawable = (TextViewDrawable)mPhoto.textView.getTag();
                            if (textViewDrawable != null) {
                                DrawableUtils.setDrawable(null, mPhoto.textView, textViewDrawable.position, textViewDrawable.width, textViewDrawable.height);
                            }
                        }
                    }
                }
            }
        }
    }
    
    //Task for the queue
    private class PhotoToLoad{
        public String url;
        public ImageView imageView;
        public TextView textView;
        
        public PhotoToLoad(String u, ImageView i){
            url=u; 
            imageView=i;
        }
        
        public PhotoToLoad(String u, TextView t){
            url=u; 
            textView=t;
        }
    }

    class BitmapDisplayer implements Runnable{
        Drawable bitmap;
        PhotoToLoad photoToLoad;
        public BitmapDisplayer(Drawable b, PhotoToLoad p){bitmap=b;photoToLoad=p;}
        public void run(){
            photoToLoad.imageView.setImageDrawable(bitmap);
        }
    }
    
    /**
     * Position and size of a TextView's compound drawable, kept in the view's tag between
     * displayImage and the task.
     */
    private static class TextViewDrawable {
        private TextViewDrawable(DrawableUtils.DrawablePosition drawableLocation, int width, int height) {
            this.width = width;
            this.height = height;
            this.position = drawableLocation;
        }
        private int width;
        private int height;
        private DrawableUtils.DrawablePosition position;
    }
}
