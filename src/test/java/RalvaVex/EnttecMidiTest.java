/*
 * Covers MIDI over the widget's second port: outgoing messages framed under label 0xC8, no output
 * when MIDI capability is not set, and incoming 0x8A frames delivered to the MIDI listener one
 * message at a time, even when a frame arrives in pieces.
 */
package RalvaVex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class EnttecMidiTest extends ConnectedPlugin {

    @Test
    public void midiOutShortMessageAndSysExInBlocks() throws Exception {
        m_Enttec.setMidiCapability();
        connectAndCheck();

        m_Enttec.send(new byte[] {(byte)0x90, 0x3C, 0x7F});
        // A three-byte message goes out as one frame carrying exactly those bytes.
        assertArrayEquals(PseudoWidget.frame(0xC8, (byte)0x90, (byte)0x3C, (byte)0x7F), m_Widget.readFrame(0xC8, 2000));

        byte[] o_SysEx = new byte[100];
        for(int intByte = 1; intByte < 99; intByte++) {
            o_SysEx[intByte] = (byte)intByte;
        }
        o_SysEx[0] = (byte)0xF0;
        o_SysEx[99] = (byte)0xF7;
        // A 100-byte SysEx is expected as two frames: bytes 0 to 63, then the remaining 36.
        m_Enttec.send(o_SysEx);

        assertArrayEquals(PseudoWidget.frame(0xC8, Arrays.copyOfRange(o_SysEx, 0, 64)), m_Widget.readFrame(0xC8, 2000));
        assertArrayEquals(PseudoWidget.frame(0xC8, Arrays.copyOfRange(o_SysEx, 64, 100)), m_Widget.readFrame(0xC8, 2000));
    }

    @Test
    public void midiOutRefusedWhenPort2IsNotMidi() throws Exception {
        connectAndCheck();

        // Without setMidiCapability, the message must not produce any 0xC8 frame within 500 ms.
        m_Enttec.send(new byte[] {(byte)0x90, 0x3C, 0x7F});

        assertNull(m_Widget.readFrame(0xC8, 500));
    }

    @Test
    public void midiInFrameOfTwoMessages() throws Exception {
        m_Enttec.setMidiCapability();
        connectAndCheck();

        // One frame holding two three-byte messages must give two separate listener events, in
        // order.
        m_Widget.write(PseudoWidget.frame(0x8A, (byte)0x90, (byte)0x3C, (byte)0x7F, (byte)0x80, (byte)0x3C, (byte)0x00));

        assertNotNull(m_Recorder.await("midi 90 3C 7F", 2000));
        assertNotNull(m_Recorder.await("midi 80 3C 00", 1000));
    }

    @Test
    public void midiInFrameSplitAcrossReads() throws Exception {
        m_Enttec.setMidiCapability();
        connectAndCheck();

        byte[] o_Frame = PseudoWidget.frame(0x8A, (byte)0xB0, (byte)0x07, (byte)0x64);
        // Only the start, label and low length byte go first; the pause lets them arrive as a
        // separate read, and the test expects the message once the rest comes.
        m_Widget.write(Arrays.copyOfRange(o_Frame, 0, 3));
        Thread.sleep(300);
        m_Widget.write(Arrays.copyOfRange(o_Frame, 3, o_Frame.length));

        assertNotNull(m_Recorder.await("midi B0 07 64", 2000));
    }
}
