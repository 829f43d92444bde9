package app.push2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A single-thread executor whose thread carries the given name.
 */
public class NamedExecutor {
    private final String name;

    public NamedExecutor(String name) {
        this.name = name;
    }

    public ExecutorService getExecutor() {
        return Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, name));
    }
}
