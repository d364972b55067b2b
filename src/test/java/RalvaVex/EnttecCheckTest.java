/*
 * Exercises the hardware check handshake between the plug-in and a pseudo widget: a full answer,
 * no answer, a short answer, and port failures. Each test reads results from the recorder queue by
 * event prefix and from the frames the widget receives.
 */
package RalvaVex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EnttecCheckTest extends ConnectedPlugin {

    @Test
    public void checkGivesInfoAndSendsKeyAndPortAssignment() throws Exception {
        // Set before the check; the test then expects a 0x0D frame with four data bytes and a 0x8C
        // frame with data 1, 2.
        m_Enttec.setMidiCapability();
        connectAndCheck();

        assertNotNull(m_Recorder.await("check true", 1000));
        assertEquals(5, m_Enttec.getConnectionStatus());

        assertTrue(m_Enttec.requestHardwareInfo());
        String stringInfo = m_Recorder.await("info", 1000);
        // Firmware "2 - 4" and rate 40 come from WIDGET_PARAMETERS {4, 2, 9, 1, 40}.
        assertTrue(stringInfo, stringInfo.contains("OutputRate: 40/s") && stringInfo.contains("Firmware: 2 - 4"));

        assertArrayEquals(new byte[] {(byte)0xCF, (byte)0xAA, 0x09, 0x05}, PseudoWidget.getData(m_Widget.readFrame(0x0D, 2000)));
        assertArrayEquals(new byte[] {1, 2}, PseudoWidget.getData(m_Widget.readFrame(0x8C, 2000)));
    }

    @Test
    public void noAnswerIsException910AfterTimeOut() throws Exception {
        // No answerCheck here, so the check request goes unanswered.
        assertTrue(m_Enttec.connect(m_Widget.getNear() + ";230400"));

        long longStart = System.currentTimeMillis();
        assertFalse(m_Enttec.requestCheckHardware());

        // The refusal must come only after the full request timeout has passed, followed by
        // exception 910 and status 2.
        assertTrue(System.currentTimeMillis() - longStart >= Enttec_DMX_USB_Pro_MK2.REQUESTTIMEOUT);
        assertNotNull(m_Recorder.await("exception 910", 1000));
        assertEquals(2, m_Enttec.getConnectionStatus());
    }

    @Test
    public void shortAnswerFailsCheck() throws Exception {
        // Three bytes instead of the five parameters, so the answer is reported as wrong hardware.
        m_Widget.answerCheck((byte)4, (byte)2, (byte)9);
        assertTrue(m_Enttec.connect(m_Widget.getNear() + ";230400"));

        assertFalse(m_Enttec.requestCheckHardware());

        String stringCheck = m_Recorder.await("check", 1000);
        assertTrue(stringCheck, stringCheck.startsWith("check false") && stringCheck.contains("Wrong Hardware Answer"));
        // A failed check also makes the info request fail.
        assertFalse(m_Enttec.requestHardwareInfo());
    }

    @Test
    public void portErrorsAreException900() throws Exception {
        // A path with no device: connect fails and exception 900 is reported.
        assertFalse(m_Enttec.connect(m_Widget.getNear() + "-missing;230400"));
        assertNotNull(m_Recorder.await("exception 900", 1000));

        //A port that goes away
        connectAndCheck();
        // Closing the far end under a live connection must raise exception 900 within three
        // seconds and then status 2. Order matters, because await drops every event that comes
        // before its match.
        m_Widget.close();
        assertNotNull(m_Recorder.await("exception 900", 3000));
        assertNotNull(m_Recorder.await("status 2", 1000));
    }
}
