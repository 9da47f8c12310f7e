/*
 * Keeps a map from image URL to OpenGL texture name. Bitmaps load off the GL thread through
 * ImageRessourceProvider and are uploaded on the GL thread via queueEvent. loadTexture returns a
 * ready name or -1, and -1 tells the caller to ask again on a later frame. No new loader task
 * starts while mRunning is set, and a URL maps to -1 while its load is in flight. reset deletes
 * the uploaded textures on the GL thread and starts over with empty maps.
 */
package com.alsadex.modules.map.gl.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES10;
import android.opengl.GLES11;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.support.v4.util.LruCache;

import com.alsadex.Application;
import com.alsadex.libs.goomeo.tasks.GoomeoAsyncTask;
import com.alsadex.libs.goomeo.widgets.lazylist.FileCache;
import com.alsadex.providers.ImageRessourceProvider;
import com.alsadex.utils.MathUtils;

import java.util.concurrent.ConcurrentHashMap;

public class TextureManager {	
	private static int sAtlasId = 0;
	private FileCache fileCache;
	private LruCache memoryCache;
	
	private GLSurfaceView mSurfaceView;
    /**
     * A value of -1 marks a load in flight; no entry means the URL was never requested, failed or
     * was deleted.
     */
    private ConcurrentHashMap<String, Integer> mIdToTextureName;
    private ConcurrentHashMap<String, Boolean> mIdToMipMap;
    private ImageRessourceProvider mProvider;
    /**
     * Set when a task starts and cleared at the end of doInBackground. While it is set,
     * loadTexture starts nothing, so requests arriving then must be repeated.
     */
    private boolean mRunning;
    private boolean mSerial;
	
	public TextureManager(Context context, GLSurfaceView glSurfaceView, boolean serial) {
		mSurfaceView = glSurfaceView;
		mProvider = new ImageRessourceProvider(context, ImageRessourceProvider.ResType.Map, Application.isStandalone(), Application.getEventId());
        mRunning = false;
        mSerial = serial;
        mIdToMipMap = new ConcurrentHashMap<String, Boolean>();
        mIdToTextureName = new ConcurrentHashMap<String, Integer>();
	}
	
	public void reset() {
		// Queued because glDeleteTextures needs the GL context; -1 placeholders are skipped. An
		// upload already queued still lands in the new map, because addTextureId reads the field
		// when it runs.
		mSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run() {
				if (mIdToTextureName != null) {
					for (int id : mIdToTextureName.values()) {
						if (id >= 0) {
							GLES10.glDeleteTextures(1, new int[] { id }, 0);
						}
					}
				}
				
				mIdToMipMap = new ConcurrentHashMap<String, Boolean>();
				mIdToTextureName = new ConcurrentHashMap<String, Integer>();
			}
		});
	}
	
    /**
     * Runs on the GL thread and replaces the -1 placeholder with the real texture name.
     */
    private String addTextureId(Bitmap texture, String url) {
        final int glId = uploadTextureAndReturnId(texture);
        
        mIdToTextureName.put(url, glId);
        
        return url;
    }
    
    /**
     * Calls GL directly, so it must run on the GL thread. Removing the entry lets a later
     * loadTexture fetch the image again.
     */
    public void deleteTexture(String url) {
    	if (mIdToTextureName.containsKey(url)) {
    		int id = mIdToTextureName.get(url);
    		int[] ids = new int[] { id };
			GLES10.glDeleteTextures(1, ids, 0);
    		mIdToTextureName.remove(url);
    	}
    }
    
    public int uploadTextureAndReturnId(Bitmap texture) {
        int[] textureIndex = new int[1];
        GLES10.glGenTextures(1, textureIndex, 0);
        final int textureId = textureIndex[0];
        GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, textureId);
        
		// Mipmap generation is switched on before the upload because GL builds the levels when
		// level 0 is specified. Clamping keeps sampling from wrapping to the opposite edge.
		GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES11.GL_GENERATE_MIPMAP, GLES10.GL_TRUE);
        GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR_MIPMAP_LINEAR);
        GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR_MIPMAP_LINEAR);
        
        GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_CLAMP_TO_EDGE);
        GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_CLAMP_TO_EDGE);
        
        GLUtils.texImage2D(GLES10.GL_TEXTURE_2D, 0, texture, 0);
        
        return textureId;
    }
    
    public int getGlTextureId(String url) {
        if (mIdToTextureName.containsKey(url)) {
        	return mIdToTextureName.get(url);
        }
        
        return -1;
    }
    
    public int loadTexture(int size, String url, boolean scale) {
    	return loadTexture(size, size, url, scale);
    }
    
    public int loadTexture(int sizeX, int sizeY, String url, boolean scale) {
    	if (mIdToTextureName == null) {
            mIdToMipMap = new ConcurrentHashMap<String, Boolean>();
    		mIdToTextureName = new ConcurrentHashMap<String, Integer>();
    	}
    	
        // A hit returns the stored value, which is -1 while the load runs.
        if (mIdToTextureName.containsKey(url)) {
        	return mIdToTextureName.get(url);
        }
        else {
        	try {
        		if (!mRunning) {
        			mRunning = true;
            		if (mSerial) {
            			new TextureLoaderTask(sizeX,sizeY, scale).goomeoSerialExecute(url);
            		}
            		else {
            			new TextureLoaderTask(sizeX,sizeY, scale).goomeoExecute(url);
            		}
        		}
        	}
        	catch (Exception exception) {
        		// If starting the task throws, the entry is dropped so a later call can retry.
        		mIdToTextureName.remove(url);
        	}
        }
        
        return -1;
    }
	
	class setTextureAndRecycleRunnable implements Runnable {
		private Bitmap mBitmap;
		private String mUrl;

		public setTextureAndRecycleRunnable(Bitmap b, String url) {
			mBitmap = b;
			mUrl = url;
		}

		@Override
		public void run() {
    		// The bitmap can be recycled right after upload because texImage2D copies the pixels
    		// into GL.
    		addTextureId(mBitmap, mUrl);
            mBitmap.recycle();
            mBitmap = null;
		}
	}

	class TextureLoaderTask extends GoomeoAsyncTask<String, Void, Void> {
		private int mSizeX;
		private int mSizeY;
		private boolean mScale;
		
		public TextureLoaderTask(int sizeX, int sizeY, boolean scale) {
			mSizeX = MathUtils.nearestPowerOf2(sizeX);
			mSizeY = MathUtils.nearestPowerOf2(sizeY);
			mScale = scale;
		}
		
		@Override
		protected Void doInBackground(String ... aParams) {
			String url = aParams[0];
	        
	        // Another task may have claimed this URL since loadTexture checked it.
	        if (mIdToTextureName.containsKey(url)) {
	        	mRunning = false;
	        	return null;
	        }

	        // -1 marks the texture as loading
	        mIdToTextureName.put(url, -1);
	        
	        Bitmap b = mProvider.getRessource(url);

	        if (b == null) {
	        	// No image came back, so the placeholder is removed and the next request tries
	        	// again.
	        	mIdToTextureName.remove(url);
	        }
	        else {
	        	Bitmap scaled = null;
		        
		        // Scale mode stretches the whole bitmap onto power-of-two sides; ARGB_4444 uses
		        // two bytes per pixel.
		        if (mScale) {
			        int originalWidth = b.getWidth();
			        int originalHeight = b.getHeight();
			        int newWidth = MathUtils.nearestPowerOf2(originalWidth);
			        int newHeight = MathUtils.nearestPowerOf2(originalHeight);
			        
			        scaled = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_4444);
			    	Canvas c = new Canvas(scaled);
			    	c.drawBitmap(b, new Rect(0, 0, originalWidth, originalHeight), new Rect(0, 0, newWidth, newHeight), new Paint());
			        b.recycle();
		        }
		        else if (b.getHeight() < mSizeY || b.getWidth() < mSizeX) {
		        	scaled = Bitmap.createBitmap(mSizeX, mSizeY, Bitmap.Config.ARGB_4444);
			    	Canvas c = new Canvas(scaled);
			    	c.drawBitmap(b, 0, 0, new Paint());
			        b.recycle();
		        }
		        else {
		        	scaled = b;
		        }
		        
		        if (scaled != null) {
			        // The entry stays -1 until the GL thread runs the upload.
			        mSurfaceView.queueEvent(new setTextureAndRecycleRunnable(scaled, url));
			        
					Thread w = Thread.currentThread(); 
					
					try {
						// Pauses this worker for 100 ms with mRunning still set, so no new load
						// can start during that time.
						w.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
		        }
		        else {
		        	mIdToTextureName.remove(url);
		        }
	        }
	        
	        // Lets the next loadTexture call start another task.
	        mRunning = false;
	        return null;
		}
	}
}
