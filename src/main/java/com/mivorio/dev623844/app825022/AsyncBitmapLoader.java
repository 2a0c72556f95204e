package com.mivorio.dev623844.app825022;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AsyncBitmapLoader {
    /**
     * Lookup by asset path; contains may be true while get returns null once a soft entry is
     * cleared.
     */
    protected interface BitmapCache {
        Bitmap get(String id);
        void put(String id, Bitmap bitmap);
        boolean contains(String id);
    }
    
    public interface LoadCallback {
    	void onBitmapLoaded(BitmapDrawable drawable);
    }

    final class LoadRequest {
        final String path;
        final LoadCallback callback;

        public LoadRequest (String path, LoadCallback callback) {
            this.path = path;
            this.callback = callback;
        }
    }

    /**
     * Entries are soft references, so the VM may drop bitmaps under memory pressure; keys stay in
     * the map after that. The map is synchronized, as the loader thread writes it while the main
     * thread reads it.
     */
    protected static final class SoftBitmapCache implements BitmapCache {
        private final Map<String, SoftReference<Bitmap>> bitmaps = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

        public SoftBitmapCache() {
        }

        @Override
        public final Bitmap get(String id) {
            SoftReference<Bitmap> bm = bitmaps.get(id);
            return bm.get();
        }

        @Override
        public final void put(String id, Bitmap bitmap) {
            bitmaps.put(id, new SoftReference<Bitmap>(bitmap));
        }

        @Override
        public final boolean contains(String id) {
            return bitmaps.containsKey(id); 
        }
    }

    private static final String TAG = "com.mivorio.dev623844.app825022.y";

    public static AsyncBitmapLoader create (Context context) {
        return new AsyncBitmapLoader(new SoftBitmapCache(), context);
    }

    /**
     * Created on the thread that builds the loader, so every callback runs on that thread's
     * looper.
     */
    private final Handler mainHandler = new Handler();
    private final LoaderTask loader = new LoaderTask();
    private WeakReference<Context> contextRef = null;
    private Thread loaderThread = new Thread(loader);
	final BitmapCache cache;
    private final ArrayList<LoadRequest> pending;
    /** Whether a loader thread has been started and has not yet found the queue empty; guarded by pending. */
    private boolean loaderRunning = false;

    private AsyncBitmapLoader (BitmapCache cache, Context context) {
        this.cache = cache;
        this.pending = new ArrayList<LoadRequest>();
        this.contextRef = new WeakReference<Context>(context);
    }

    /**
     * Loads the bitmap associated with the specified asset path. This method looks
     * into the cache first. If the bitmap is not cached, it is loaded in
     * a background thread. The bitmap will be returned to the specified 
     * <code>callback</code>.
     * 
     * @param path The path of the asset to load
     * @param callback Handler that will receive the bitmap
     * 
     * @return The drawable for the specified path if it is in the cache
     * or null if the bitmap needs to be loaded
     */
    public final BitmapDrawable load (String path, LoadCallback callback) {
        // A cleared soft entry falls through and the asset is loaded again.
        if (cache.contains(path)) {
        	Bitmap bmp = cache.get(path);
    		if (bmp != null) {
    			return new BitmapDrawable(bmp); 
    		}
        }

        final LoadRequest r = new LoadRequest(path, callback);
        synchronized (pending) {
            pending.add(r);
            // The loader thread decides to stop only under this lock, once it finds the queue
            // empty; until then it will take the request.
            if (loaderRunning) {
                return null;
            }
            // A Thread can be started only once, so a finished or stopping loader thread is
            // replaced before starting again.
            if (loaderThread.getState() != Thread.State.NEW) {
                loaderThread = new Thread(loader);
            }
            loaderRunning = true;
            loaderThread.start();
        }

        return null;
    }
    
    final class LoaderTask implements Runnable {

        private LoaderTask() {
        }

		@Override
		public final void run() {
            // Drains the queue oldest first until it is empty, then the thread ends. A replacement
            // thread waits here until the stopping one has left.
            synchronized (this) {
                while (true) {
                    final LoadRequest request;
                    synchronized (pending) {
                        if (pending.isEmpty()) {
                            loaderRunning = false;
                            break;
                        }
                        request = pending.remove(0);
                    }
                	if (cache.contains(request.path)) {
                		Bitmap bmp = cache.get(request.path);
                		if (bmp != null) {
                			mainHandler.post(new Runnable() {
                				@Override
                				public final void run() {
                					if (request.callback != null) {
                						// Reads the cache again on the main thread; if the bitmap
                						// was cleared meanwhile, no callback is made.
                						Bitmap bmp = cache.get(request.path);
                						if (bmp != null) {
                    						request.callback.onBitmapLoaded(new BitmapDrawable(bmp));
                						}
                					}
                				}
                			});
                			continue;
                		}
                	}
                	
                	// The context is weakly held; once it is collected, remaining requests are
                	// dropped without a callback.
                	Context currentContext = null;
                	if (contextRef != null)  {
                		currentContext = contextRef.get();
                	}
                	
                	if (currentContext != null) {
	        			try
	        			{
	        				InputStream stream = currentContext.getResources().getAssets().open(request.path);
	    					try {
		    					// Size limits are taken from AppUtils only once, and only when it
		    					// gives a positive value.
		    					if (!BitmapSampler.hasLimits()) {
		    						int max = AppUtils.getMaxImageSize();
		    			    		if (max > 0) {
		    	    					BitmapSampler.maxHeight = max;
		    	    					BitmapSampler.maxWidth = max;
		    			    		}
		    					}
		                		
		                		Bitmap b = BitmapSampler.decodeSampledBitmap(stream, BitmapSampler.getMaxWidth(), BitmapSampler.getMaxHeight());
	    						// A failed decode caches nothing and makes no callback.
	    						if (b != null) {
	    							cache.put(request.path, b);
		
	    							final BitmapDrawable drawable = new BitmapDrawable(currentContext.getResources(), b);
	    							mainHandler.post(new Runnable() {
	    								@Override
	    								public final void run() {
	    									if (request.callback != null) {
	    										request.callback.onBitmapLoaded(drawable);
	    									}
	    								}
	    							});
	    						}
	    					}
	    					finally {
		        				stream.close();
	    					}
	        			}
	        			catch (IOException e) {
							// nop
						}
                	}
                }
            }
		}

    }
}
