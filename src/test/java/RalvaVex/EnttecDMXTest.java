/*
 * Checks DMX traffic through the plug-in: an output frame for each of the two ports, a write
 * refused without a connection, input frames reaching the universe of an input port, and change
 * frames dropped on an output port. The recorder acts as each port's universe; its written and
 * read events list only non-zero addresses.
 */
package RalvaVex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class EnttecDMXTest extends ConnectedPlugin {

    @Test
    public void writeValuesSendsWholeFramePerPort() throws Exception {
        connectAndCheck();
        //The current values, sent at the check
        assertNotNull(m_Widget.readFrame(0x06, 2000));
        assertNotNull(m_Widget.readFrame(0xA1, 2000));

        // Output frame labels for port 0 and port 1.
        int[] arrayLabels = {0x06, 0xA1};

        for(int intPort = 0; intPort < 2; intPort++) {
            DMXHardwarePluginInterface o_Plugin = m_Enttec.getDMXHardwarePlugin(intPort);
            m_Enttec.requestDMXPlugConnection(o_Plugin, m_Recorder);

            int[] arrayValues = new int[512];
            arrayValues[0] = 255;
            arrayValues[511] = 7;
            assertTrue(m_Enttec.requestWriteValues(o_Plugin, new ArrayList<Integer>(Arrays.asList(0, 511)), arrayValues));

            // Expected frame: 0x7E, the label, length 513 as 0x01 0x02 (1 + 2 * 256), a zero byte
            // at index 4 before the values, value 0 at index 5, value 511 at index 516, then 0xE7;
            // 5 + 513 = 518 bytes.
            byte[] o_Expected = new byte[518];
            o_Expected[0] = 0x7E;
            o_Expected[1] = (byte)arrayLabels[intPort];
            o_Expected[2] = 0x01;
            o_Expected[3] = 0x02;
            o_Expected[5] = (byte)255;
            o_Expected[516] = 7;
            o_Expected[517] = (byte)0xE7;
            assertArrayEquals(o_Expected, m_Widget.readFrame(2000));
            assertNotNull(m_Recorder.await("written 0=255 511=7", 1000));
        }
    }

    @Test
    public void writeWithoutConnectionIsException952() throws Exception {
        // There is no connect call, so the write fails and the universe gets exception 952.
        DMXHardwarePluginInterface o_Plugin = m_Enttec.getDMXHardwarePlugin(0);
        m_Enttec.requestDMXPlugConnection(o_Plugin, m_Recorder);

        assertFalse(m_Enttec.requestWriteValues(o_Plugin, new ArrayList<Integer>(Arrays.asList(0)), new int[512]));
        assertNotNull(m_Recorder.await("universe exception 952", 1000));
    }

    @Test
    public void inputFramesReachInputUniverse() throws Exception {
        DMXHardwarePluginInterface o_Plugin = m_Enttec.getDMXHardwarePlugin(0);
        // Type 1 is set on port 0 before connecting; after the check the widget is expected to
        // receive a 0x08 frame, which is drained before input frames are sent.
        m_Enttec.changeDMXPluginType(o_Plugin, 1);
        m_Enttec.requestDMXPlugConnection(o_Plugin, m_Recorder);
        connectAndCheck();
        assertNotNull(m_Widget.readFrame(0x08, 2000));

        //Channel 1: block 0, bit 1; channel 300: block 37, bit 4
        m_Widget.write(PseudoWidget.frame(0x09, (byte)0, (byte)0x02, (byte)0, (byte)0, (byte)0, (byte)0, (byte)10));
        // Worked: 37 * 8 + 4 = 300, reported at zero-based index 299; block 0, bit 1 gives channel
        // 1 at index 0.
        m_Widget.write(PseudoWidget.frame(0x09, (byte)37, (byte)0x10, (byte)0, (byte)0, (byte)0, (byte)0, (byte)77));

        assertNotNull(m_Recorder.await("read 0=10 299=77", 2000));

        //Full frame: receive status, start code, 512 values
        byte[] o_Data = new byte[514];
        o_Data[1] = (byte)0xCC;
        o_Data[2] = 11;
        o_Data[513] = 88;
        // o_Data[2] is the first value, reported at index 0, and o_Data[513] the last, at index
        // 511; the 0xCC byte is not among the reported values.
        m_Widget.write(PseudoWidget.frame(0x05, o_Data));

        assertNotNull(m_Recorder.await("read 0=11 511=88", 2000));
    }

    @Test
    public void changeFramesIgnoredOnOutputPort() throws Exception {
        m_Enttec.requestDMXPlugConnection(m_Enttec.getDMXHardwarePlugin(0), m_Recorder);
        connectAndCheck();

        // The same change frame as in the input test, but port 0 keeps its default type, so no
        // read event may arrive within 500 ms.
        m_Widget.write(PseudoWidget.frame(0x09, (byte)0, (byte)0x02, (byte)0, (byte)0, (byte)0, (byte)0, (byte)10));

        assertNull(m_Recorder.await("read", 500));
    }
}
