/*
 * A process-wide singleton wraps a fixed pool of five threads; addTask queues each runnable until
 * a pool thread is free.
 */
package com.telvebex.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {

	private static final ThreadPool manager = new ThreadPool();

	private ExecutorService service;

	private ThreadPool() {

		service = Executors.newFixedThreadPool(5);
	}

	public static ThreadPool getInstance() {
		return manager;
	}

	public void addTask(Runnable runnable) {
		service.execute(runnable);
	}

}
