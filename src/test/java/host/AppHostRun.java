package host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs the host of README's start command under Robolectric (not a test: surefire's patterns skip it). */
@RunWith(RobolectricTestRunner.class)
public class AppHostRun {
    @Test
    public void run() throws Exception {
        AppHost.run(RuntimeEnvironment.getApplication(), System.in, System.out);
    }
}
