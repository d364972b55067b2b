/*
 * Creates a linked pair of pseudo-terminals with a socat process and opens the far end through
 * jSerialComm, so a test can give the near path to the plug-in and play the widget itself. A frame
 * is 0x7E, a label byte, a two-byte little-endian data length, the data, then 0xE7. frame builds
 * frames, readFrame parses them and getData strips the wrapping. The pair must exist before the
 * plug-in connects to the near path.
 */
package RalvaVex;

import com.fazecast.jSerialComm.SerialPort;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

//Test helper: a socat pseudo-terminal pair; the test plays the widget on the far end
public class PseudoWidget implements AutoCloseable {

    private final Process m_Socat;
    private final SerialPort m_Far;
    private final String m_Near;

    //p_NearLink null: both links in a new temp folder
    public PseudoWidget(String p_NearLink) throws Exception {

        File o_Dir = Files.createTempDirectory("enttec-test").toFile();
        File o_Far = new File(o_Dir, "far");
        m_Near = p_NearLink != null ? p_NearLink : new File(o_Dir, "near").getPath();

        // raw and echo=0 keep the terminals from altering or echoing the bytes.
        m_Socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + m_Near, "pty,raw,echo=0,link=" + o_Far).start();

        // Waits up to 50 × 100 ms for socat to create both links, and carries on even if they
        // never appear.
        for(int intTry = 0; intTry < 50 && (new File(m_Near).exists() == false || o_Far.exists() == false); intTry++) {
            Thread.sleep(100);
        }

        m_Far = SerialPort.getCommPort(o_Far.getPath());
        m_Far.openPort();
    }

    public String getNear() {
        return(m_Near);
    }

    //The next whole frame (0x7E ... 0xE7), or null when none comes within p_Millis
    public byte[] readFrame(int p_Millis) {

        // The timeout applies to each readBytes call and not to the whole frame, so reading one
        // frame can take several times p_Millis.
        m_Far.setComPortTimeouts(SerialPort.TIMEOUT_READ_BLOCKING, p_Millis, 0);

        byte[] o_Header = new byte[4];
        // Discards bytes until a start byte, so a frame caught partway through is skipped.
        do {
            if(m_Far.readBytes(o_Header, 1) != 1) {
                return(null);
            }
        } while(o_Header[0] != 0x7E);

        // The label and both length bytes, stored after the start byte.
        if(m_Far.readBytes(o_Header, 3, 1) != 3) {
            return(null);
        }

        // Little-endian: length bytes 0x02, 0x02 give 2 + 512 = 514.
        int intLength = Byte.toUnsignedInt(o_Header[2]) + 256 * Byte.toUnsignedInt(o_Header[3]);
        // Grows the buffer to the header, the data and the end byte, keeping the four header
        // bytes.
        byte[] o_Frame = Arrays.copyOf(o_Header, 5 + intLength);

        // Reads the data plus the end byte from index 4; the end byte's value is not checked.
        if(m_Far.readBytes(o_Frame, intLength + 1, 4) != intLength + 1) {
            return(null);
        }

        return(o_Frame);
    }

    //The next frame with that label, skipping others
    public byte[] readFrame(int p_Label, int p_Millis) {
        byte[] o_Frame;
        do {
            o_Frame = readFrame(p_Millis);
        } while(o_Frame != null && Byte.toUnsignedInt(o_Frame[1]) != p_Label);
        return(o_Frame);
    }

    public static byte[] getData(byte[] p_Frame) {
        // Drops the four header bytes and the end byte.
        return(Arrays.copyOfRange(p_Frame, 4, p_Frame.length - 1));
    }

    public static byte[] frame(int p_Label, byte... p_Data) {
        byte[] o_Frame = new byte[5 + p_Data.length];
        o_Frame[0] = 0x7E;
        o_Frame[1] = (byte)p_Label;
        o_Frame[2] = (byte)(p_Data.length & 0xFF);
        // Worked: a length of 514 splits into 0x02 low and 0x02 high.
        o_Frame[3] = (byte)(p_Data.length >> 8);
        System.arraycopy(p_Data, 0, o_Frame, 4, p_Data.length);
        o_Frame[o_Frame.length - 1] = (byte)0xE7;
        return(o_Frame);
    }

    public void write(byte... p_Bytes) {
        m_Far.writeBytes(p_Bytes, p_Bytes.length);
    }

    //Answers the next widget-parameters request (label 3) with p_Data, in the background
    public Thread answerCheck(final byte... p_Data) {
        Thread o_Thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Other frames read while waiting up to five seconds are discarded; if no request
                // comes, nothing is sent.
                if(readFrame(3, 5000) != null) {
                    write(frame(3, p_Data));
                }
            }
        });
        o_Thread.start();
        return(o_Thread);
    }

    @Override
    public void close() throws Exception {
        // Closes the port, then stops socat; waitFor blocks until the process has ended.
        m_Far.closePort();
        m_Socat.destroy();
        m_Socat.waitFor();
    }
}
