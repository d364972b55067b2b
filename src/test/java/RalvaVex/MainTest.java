/*
 * Starts MainClose in a separate JVM with the same java binary and class path, so its System.exit
 * cannot end the test runner.
 */
package RalvaVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class MainTest {

    //Start opens the "Enttec" dialog; closing it ends the program with exit code 0
    @Test
    public void startOpensDialogAndCloseExitsZero() throws Exception {
        Process o_Process = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
            "-cp", System.getProperty("java.class.path"), MainClose.class.getName()).redirectErrorStream(true).start();

        // Sixty seconds at most, with stderr merged into the output read below. MainClose exits
        // with 3 if its dialog never ends the program, so exit code 0 means closing the dialog did
        // end it.
        assertTrue(o_Process.waitFor(60, TimeUnit.SECONDS));
        String stringOutput = new String(o_Process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(stringOutput, stringOutput.contains("shown: Enttec"));
        assertEquals(stringOutput, 0, o_Process.exitValue());
    }
}
