/*
 * Wraps a fixed-size executor whose size is set once in the constructor; tasks go in through
 * execute, and destroy stops the pool.
 */
package com.galbevel.sdk.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class GThreadPool
{

	int								threadCount;
	ExecutorService		fixedThreadPool;

	public GThreadPool(int threadnum)
	{
		threadCount = threadnum;
		// A threadnum of zero or less makes this throw IllegalArgumentException.
		fixedThreadPool = Executors.newFixedThreadPool(threadnum);
	}

	/**
	 * 关闭线程池并最多等待2000毫秒
	 */
	public void destroy()
	{
		try
		{
			// shutdown rejects new tasks but does not interrupt running ones, so work still
			// running after the 2000 ms wait keeps going.
			fixedThreadPool.shutdown();
			fixedThreadPool.awaitTermination(2000, TimeUnit.MILLISECONDS);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			fixedThreadPool.shutdown();
		}
	}

	public void execute(Runnable runnable)
	{
		fixedThreadPool.execute(runnable);
	}

	public int getThreadCount()
	{
		return threadCount;
	}

}
