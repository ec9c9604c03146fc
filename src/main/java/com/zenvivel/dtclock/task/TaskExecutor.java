/*
 * Hands tasks to one shared background thread, so they run in the order given and never at the
 * same time.
 */
package com.zenvivel.dtclock.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs background work, one task after another. */
public final class TaskExecutor {
	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

	public static void execute(Runnable task) {
		EXECUTOR.execute(task);
	}
}
