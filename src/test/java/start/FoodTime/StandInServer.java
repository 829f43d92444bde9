package start.FoodTime;

import org.junit.rules.ExternalResource;

import java.io.IOException;

import stubserver.StubServer;

/** A JUnit rule: the stand-in server with stubs/data runs for the test. */
public class StandInServer extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() throws IOException {
        server = StubServer.start();
    }

    @Override
    protected void after() {
        server.stop();
    }
}
