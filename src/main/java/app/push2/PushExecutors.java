/*
 * Holds one shared executor for push work, created once when the class loads.
 */
package app.push2;

import java.util.concurrent.ExecutorService;

public abstract class PushExecutors {

	private static final ExecutorService executor = new NamedExecutor("push-default").getExecutor();

	public static ExecutorService getExecutor() {
		return executor;
	}

}
