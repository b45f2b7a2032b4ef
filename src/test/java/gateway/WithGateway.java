/*
 * Gives each test its own StubGateway, which repoints evvinia.gateway at itself, and stops it
 * afterwards. await polls up to 500 times at 10 ms, about five seconds, idling the main looper on
 * each pass so posted callbacks run, then asserts the condition.
 */
package gateway;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;

import java.io.IOException;
import java.util.function.BooleanSupplier;

public abstract class WithGateway {
    protected StubGateway gateway;

    @Before
    public void startGateway() throws IOException {
        gateway = new StubGateway();
    }

    @After
    public void stopGateway() {
        gateway.stop();
    }

    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
