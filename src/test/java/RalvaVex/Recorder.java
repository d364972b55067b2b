/*
 * Plays the lighting program by implementing the DMX hardware, universe and MIDI listener
 * interfaces, turning the events that tests check into short text lines on a thread-safe queue.
 * Callbacks can come from the plug-in's threads while a test thread calls await, which takes lines
 * off the queue in arrival order. Callbacks with empty bodies are not recorded, and some events
 * keep only their type number.
 */
package RalvaVex;

import MidiHardwarePackage.MidiCommDeviceInterface;
import MidiHardwarePackage.MidiCommDeviceListener;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

//Test helper: the lighting program's side; records each event as a line of text
public class Recorder implements DMXHardwareFeedbackInterface, DMXHardwarePluginFeedbackInterface, MidiCommDeviceListener {

    /**
     * Unbounded, so callbacks never block; each line is consumed by at most one await.
     */
    private final LinkedBlockingQueue<String> m_Events = new LinkedBlockingQueue<String>();

    //The next event that starts with p_Prefix, or null after p_Millis
    public String await(String p_Prefix, long p_Millis) throws InterruptedException {
        // Polls with the time left until a fixed deadline, so the whole call waits about p_Millis
        // at most. Non-matching lines taken off the queue are lost, so a later await cannot see
        // events that came before an earlier match.
        long longEnd = System.currentTimeMillis() + p_Millis;
        String stringEvent;
        while((stringEvent = m_Events.poll(longEnd - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
            if(stringEvent.startsWith(p_Prefix)) {
                return(stringEvent);
            }
        }
        return(null);
    }

    /**
     * Lists each non-zero value as " index=value", e.g. 255 at 0 and 7 at 511 give " 0=255 511=7";
     * an all-zero array gives an empty string.
     */
    private static String nonZero(int[] p_Values) {
        StringBuilder o_Text = new StringBuilder();
        for(int intAddress = 0; intAddress < p_Values.length; intAddress++) {
            if(p_Values[intAddress] != 0) {
                o_Text.append(" ").append(intAddress).append("=").append(p_Values[intAddress]);
            }
        }
        return(o_Text.toString());
    }

    /**
     * Formats each byte as two upper-case hex digits; Formatter treats a negative Byte as
     * unsigned, so (byte)0x90 gives " 90".
     */
    private static String hex(byte[] p_Bytes) {
        StringBuilder o_Text = new StringBuilder();
        for(byte byteValue : p_Bytes) {
            o_Text.append(String.format(" %02X", byteValue));
        }
        return(o_Text.toString());
    }

    public void eventHardwareConnectionStatus(DMXHardwareInterface p_Interface, DMXHardwarePluginInterface p_Plugin, int p_ConnectionStatus, String p_Remark) {
        m_Events.add("status " + p_ConnectionStatus);
    }

    public void eventHardwareCheck(DMXHardwareInterface p_Interface, boolean p_Valid, String p_Remark) {
        // The remark is kept, so tests can match text such as "Wrong Hardware Answer".
        m_Events.add("check " + p_Valid + " " + p_Remark);
    }

    public void eventHardwareInfo(DMXHardwareInterface p_Interface, String p_Info) {
        m_Events.add("info " + p_Info);
    }

    public void eventHardwareException(DMXHardwareInterface p_Interface, int p_ExceptionType, String p_ExceptionString) {
        // Only the type number is recorded; the exception text is dropped.
        m_Events.add("exception " + p_ExceptionType);
    }

    public void eventHardwarePlugin(DMXHardwareInterface p_Interface, DMXHardwarePluginInterface p_Plugin, DMXHardwarePluginFeedbackInterface p_Old, DMXHardwarePluginFeedbackInterface p_New) {
    }

    public void eventHardwarePluginChanged(DMXHardwareInterface p_Interface, DMXHardwarePluginInterface p_Plugin) {
    }

    public String getName() {
        return("Universe");
    }

    public void eventPlugin(DMXHardwareInterface p_Interface, DMXHardwarePluginInterface p_Plugin, DMXHardwarePluginFeedbackInterface p_Universe) {
    }

    public void eventPluginConnectionStatus(DMXHardwareInterface p_Interface, DMXHardwarePluginInterface p_Plugin, int p_ConnectionStatus, String p_Remark) {
    }

    public void eventPluginException(DMXHardwareInterface p_Interface, DMXHardwarePluginInterface p_Plugin, int p_ExceptionType, String p_Remark) {
        m_Events.add("universe exception " + p_ExceptionType);
    }

    public void eventPluginChanged(DMXHardwareInterface p_Interface, DMXHardwarePluginInterface p_Plugin) {
    }

    public void eventPluginWriteValues(DMXHardwareInterface p_Interface, DMXHardwarePluginInterface p_Plugin, int[] p_AllValues) {
        // Only non-zero addresses appear, so "written 0=255 511=7" matches a frame whose other 510
        // values are zero.
        m_Events.add("written" + nonZero(p_AllValues));
    }

    public void eventPluginReadValues(DMXHardwareInterface p_Interface, DMXHardwarePluginInterface p_Plugin, int[] p_AllValues) {
        // Same form as written values, so "read 0=10 299=77" names two set channels and nothing
        // else.
        m_Events.add("read" + nonZero(p_AllValues));
    }

    public void eventPluginWriteMIDIMessage(DMXHardwareInterface p_Interface, DMXHardwarePluginInterface p_Plugin, byte[] p_MidiMessageBytes) {
    }

    public void eventPluginReadMIDIMessage(DMXHardwareInterface p_Interface, DMXHardwarePluginInterface p_Plugin, byte[] p_MidiMessageBytes) {
    }

    public void eventMidiMessageReceived(MidiCommDeviceInterface p_Device, byte[] p_MidiMessageBytes) {
        // One line per received message, so two messages in one frame give two lines.
        m_Events.add("midi" + hex(p_MidiMessageBytes));
    }

    public void eventMidiConnectionStatus(MidiCommDeviceInterface p_Device, boolean p_IsConnected) {
    }

    public void eventMidiCommDeviceInterfaceClosed(MidiCommDeviceInterface p_Device) {
    }
}
