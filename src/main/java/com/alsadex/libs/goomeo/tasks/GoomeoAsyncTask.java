/*
 * Async task base with three launch modes: the platform's parallel pool, a private pool of
 * maximum-priority threads, or the platform's serial executor. Each mode falls back to plain
 * execute below Honeycomb, where executeOnExecutor does not exist. doProgress with strings is an
 * empty hook that subclasses may override.
 */
package com.alsadex.libs.goomeo.tasks;

import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class GoomeoAsyncTask<Params,Progress,Result> extends AsyncTask<Params,Progress,Result> {

	private static final int CORE_POOL_SIZE = 5;
    private static final int MAXIMUM_POOL_SIZE = 128;
    private static final int KEEP_ALIVE = 1;
    
	public void goomeoExecute(Params...params) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		}else{
			execute(params);
		}
	}
	
    /**
     * Names threads "AsyncTask #1", "#2" and so on from one shared counter, and gives each one
     * maximum priority.
     */
    private static final ThreadFactory sFastThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            Thread newThread = new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
            newThread.setPriority(Thread.MAX_PRIORITY);
            return newThread;
        }
    };
    
    /**
     * Holds at most 10 waiting tasks. The executor runs 5 core threads and adds threads up to 128
     * only once this queue is full. With the default policy, any task beyond that is rejected.
     * Extra threads end after 1 idle second.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue =
            new LinkedBlockingQueue<Runnable>(10);

    /**
     * An {@link Executor} that can be used to execute tasks in parallel.
     */
    public static final Executor FAST_THREAD_POOL_EXECUTOR
            = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
                    TimeUnit.SECONDS, sPoolWorkQueue, sFastThreadFactory);
    
	@SuppressWarnings("unchecked")
	public void goomeoFastExecute(Params...params) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			executeOnExecutor(FAST_THREAD_POOL_EXECUTOR, params);
		}else{
			execute(params);
		}
	}
	
	@SuppressWarnings("unchecked")
	public void goomeoSerialExecute(Params...params) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params);
		}else{
			execute(params);
		}
	}
	
	public void doProgress(String...progress) {
		
	}

}
