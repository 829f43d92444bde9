package start.FoodTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stubserver.StubServer;

/**
 * The start command (README, "Start the program"): starts the stand-in servers with the data folder
 * (stubserver.data), installs the package with the signing certificate app-signing.pem of that folder,
 * starts the launcher activity and prints each screen. Optional system properties: steps (user actions
 * separated by ";", see AppRunner.step; taken in the first run) and runs (how many times to start the app, default 1).
 * Not named *Test, so ordinary test runs leave it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        try {
            AppRunner runner = new AppRunner(server, System.out);
            runner.installSigningCertificate(new File(System.getProperty("stubserver.data", "stubs/data"), "app-signing.pem"));
            int runs = Integer.getInteger("runs", 1);
            try {
                for (int run = 1; run <= runs; run++) {
                    System.out.println("#### run " + run);
                    runner.finishAll();
                    runner.launch();
                    runner.step("token");
                    System.out.print(runner.screen());
                    for (String step : System.getProperty("steps", "").split(";")) {
                        if (run == 1 && !step.isBlank() && runner.current() != null) {
                            runner.step(step);
                            System.out.print(runner.screen());
                        }
                    }
                }
            } catch (RuntimeException | Error e) {
                System.out.println("#### the app stopped: " + e);
                throw e;
            } finally {
                System.out.println("#### server calls: " + server.calls());
            }
        } finally {
            server.stop();
        }
    }
}
