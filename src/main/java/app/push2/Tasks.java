package app.push2;

import androidx.annotation.AnyThread;

import java.util.concurrent.Future;

public abstract class Tasks {

	/**
	 * Returns a Future that is immediately resolved to the provided result.
	 */
	@AnyThread
	public static <TResult> Future<TResult> immediate(final TResult result) {
		// No executor is involved; the value is wrapped on the calling thread.
		return new ImmediateFuture<>(result);
	}

}
