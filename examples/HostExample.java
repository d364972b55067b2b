//Example of the lighting program's part, which is not part of this project: it loads the plug-in as the
//lighting program does and makes one call per typed line. Not part of the jar.
//Run: java -cp target/enttec-dmx-usb-pro-mk2.jar examples/HostExample.java ttyDMX0

import LiveCommSerial.CommSerialPortConnection;

import MidiHardwarePackage.MidiCommDeviceInterface;
import MidiHardwarePackage.MidiCommDeviceListener;

import RalvaVex.DMXHardwareFeedbackInterface;
import RalvaVex.DMXHardwareInterface;
import RalvaVex.DMXHardwarePluginFeedbackInterface;
import RalvaVex.DMXHardwarePluginInterface;
import RalvaVex.Enttec_DMX_USB_Pro_MK2;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Registers itself for the plug-in's hardware and MIDI events and prints each one; events for a
 * single universe go to the Universe objects that the plug command creates, so the host side is
 * two kinds of listener.
 */
public class HostExample implements DMXHardwareFeedbackInterface, MidiCommDeviceListener {

    /**
     * Printed at start and again after any line that fails; PORT and CH are typed 1-based and
     * turned into 0-based indexes further down.
     */
    private static final String USAGE = "usage: type PORT output|input|midi | plug PORT NAME | write PORT CH=VAL ... | read PORT | midi HEX ... | save FILE | load FILE | quit";

    public static void main(String[] p_Args) throws Exception {

        // Sets jSerialComm's app id and loads its native part before the plug-in exists, so the
        // plug-in's own port calls find the library ready.
        CommSerialPortConnection.loadLibrary("Enttec_DMX_USB_Pro_MK2");

        Enttec_DMX_USB_Pro_MK2 o_Enttec = new Enttec_DMX_USB_Pro_MK2();
        HostExample o_Host = new HostExample();
        // Both listeners are added before connect, so the connection events that connect itself
        // causes are printed too.
        o_Enttec.addDMXHardwareFeedbackInterface(o_Host);
        o_Enttec.addMidiCommDeviceListener(o_Host);

        //PORT;BAUD, the form of getConnectionParameters()
        if(o_Enttec.connect(p_Args[0] + ";230400")) {
            // Sent only after connect returned true; with a failed connect the loop below still
            // runs, and each command goes to an unconnected plug-in.
            o_Enttec.requestCheckHardware();
            o_Enttec.requestHardwareInfo();
        }

        System.out.println(USAGE);

        BufferedReader o_Input = new BufferedReader(new InputStreamReader(System.in));
        String stringLine;

        // Ends at end of input or on a line that is "quit" apart from surrounding spaces.
        while((stringLine = o_Input.readLine()) != null && stringLine.trim().equals("quit") == false) {
            try {
                // Trimming first keeps word 0 the command; an empty line gives the single word "",
                // which reaches the default case and throws.
                o_Host.parseLine(o_Enttec, stringLine.trim().split("\\s+"));
            } catch(Exception e) {
                // Any exception, including a parse error or a missing word
                // (ArrayIndexOutOfBoundsException), is printed with the usage and the loop goes on
                // with the next line.
                System.out.println(e + "\n" + USAGE);
            }
        }

        // The port is closed before the plug-in is closed, and the library is released only after
        // both.
        o_Enttec.disconnect();
        o_Enttec.close();
        CommSerialPortConnection.unloadLibrary();
    }

    private void parseLine(Enttec_DMX_USB_Pro_MK2 p_Enttec, String[] p_Words) throws Exception {

        switch(p_Words[0]) {
            case "type": {
                // Example: "type 2 midi" gives DMXPLUGINTYPE_MIDI, "type 1 output" gives 0, and an
                // unknown word gives -1, which the next check rejects.
                int intType = p_Words[2].equals("output") ? 0 : p_Words[2].equals("input") ? 1 : p_Words[2].equals("midi") ? Enttec_DMX_USB_Pro_MK2.DMXPLUGINTYPE_MIDI : -1;
                // MIDI is allowed only when the port word is exactly "2", so "02 midi" is rejected
                // although it names the same port.
                if(intType < 0 || (intType == Enttec_DMX_USB_Pro_MK2.DMXPLUGINTYPE_MIDI && p_Words[1].equals("2") == false)) {
                    throw new IllegalArgumentException("output or input; midi on port 2 only");
                }
                p_Enttec.changeDMXPluginType(getPlugin(p_Enttec, p_Words[1]), intType);
                break;
            }
            case "plug":
                // Each plug creates a new Universe with all values zero, named by the third word;
                // values written to an earlier universe are not carried over.
                p_Enttec.requestDMXPlugConnection(getPlugin(p_Enttec, p_Words[1]), new Universe(p_Words[2]));
                break;
            case "write": {
                DMXHardwarePluginInterface o_Plugin = getPlugin(p_Enttec, p_Words[1]);
                // If the port has no universe plugged in and this returns null, the first CH=VAL
                // pair throws a NullPointerException, which the main loop prints.
                Universe o_Universe = (Universe)o_Plugin.getDMXPluggedInUniverse();
                ArrayList<Integer> o_ChangedAddresses = new ArrayList<Integer>();
                for(int intWord = 2; intWord < p_Words.length; intWord++) {
                    String[] arrayPair = p_Words[intWord].split("=");
                    // CH is 1-based: "write 1 1=255 10=128" sets indexes 0 and 9; CH 0 gives index
                    // -1 and throws.
                    int intAddress = Integer.parseInt(arrayPair[0]) - 1;
                    // Values go into the universe's own array, so channels set by earlier writes
                    // keep their values in the full array passed below; VAL is not range-checked
                    // here.
                    o_Universe.m_Values[intAddress] = Integer.parseInt(arrayPair[1]);
                    o_ChangedAddresses.add(intAddress);
                }
                // Only the addresses named on this line are listed as changed, but the whole array
                // is passed; the returned boolean is printed as it is.
                System.out.println("requestWriteValues: " + p_Enttec.requestWriteValues(o_Plugin, o_ChangedAddresses, o_Universe.m_Values));
                break;
            }
            case "read":
                // Read is requested with an empty address list, and only the returned boolean is
                // printed here.
                System.out.println("requestReadValues: " + p_Enttec.requestReadValues(getPlugin(p_Enttec, p_Words[1]), new ArrayList<Integer>()));
                break;
            case "midi": {
                // Each word after "midi" is one hex byte: "midi 90 3C 7F" sends 0x90, 0x3C, 0x7F;
                // the cast keeps the low 8 bits, so "1FF" sends 0xFF, and "midi" alone sends an
                // empty array.
                byte[] o_Bytes = new byte[p_Words.length - 1];
                for(int intByte = 0; intByte < o_Bytes.length; intByte++) {
                    o_Bytes[intByte] = (byte)Integer.parseInt(p_Words[intByte + 1], 16);
                }
                p_Enttec.send(o_Bytes);
                break;
            }
            case "save":
                // The plug-in writes its own state through Externalizable; try-with-resources
                // closes the file before the port info is printed.
                try(ObjectOutputStream o_Out = new ObjectOutputStream(new FileOutputStream(p_Words[1]))) {
                    p_Enttec.writeExternal(o_Out);
                }
                printPluginInfo(p_Enttec);
                break;
            case "load":
                // readExternal restores the saved state into this same plug-in instance, and the
                // port list printed next shows what was restored.
                try(ObjectInputStream o_In = new ObjectInputStream(new FileInputStream(p_Words[1]))) {
                    p_Enttec.readExternal(o_In);
                }
                printPluginInfo(p_Enttec);
                break;
            default:
                throw new IllegalArgumentException(p_Words[0]);
        }
    }

    private static DMXHardwarePluginInterface getPlugin(Enttec_DMX_USB_Pro_MK2 p_Enttec, String p_Port) {
        // Ports are typed 1-based and the plug-in indexes from 0: "2" gives index 1.
        return(p_Enttec.getDMXHardwarePlugin(Integer.parseInt(p_Port) - 1));
    }

    private static void printPluginInfo(Enttec_DMX_USB_Pro_MK2 p_Enttec) {
        for(int intPlugin = 0; intPlugin < p_Enttec.getDMXPluginCount(); intPlugin++) {
            System.out.println("port " + p_Enttec.getDMXPluginInfo(p_Enttec.getDMXHardwarePlugin(intPlugin)));
        }
    }

    //Channel=value of the non-zero channels
    private static String nonZero(int[] p_Values) {
        // Gives 1-based channel=value pairs, each with a leading space: {0, 255, 0, 7} gives "
        // 2=255 4=7", and all zeros give "".
        StringBuilder o_Text = new StringBuilder();
        for(int intAddress = 0; intAddress < p_Values.length; intAddress++) {
            if(p_Values[intAddress] != 0) {
                o_Text.append(" ").append(intAddress + 1).append("=").append(p_Values[intAddress]);
            }
        }
        return(o_Text.toString());
    }

    private static String hex(byte[] p_Bytes) {
        StringBuilder o_Text = new StringBuilder();
        for(byte byteValue : p_Bytes) {
            // %02X on a Byte prints its unsigned value, so (byte)0x90 shows as "90"; {0x90, 0x3C}
            // gives " 90 3C".
            o_Text.append(String.format(" %02X", byteValue));
        }
        return(o_Text.toString());
    }

    @Override
    public void eventHardwareConnectionStatus(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int p_ConnectionStatus, String p_Remark) {
        // The remark argument is not printed, only the status number and the port's info.
        System.out.println("hardware connection status " + p_ConnectionStatus + " (" + p_DMXHardwarePluginInterface.getDMXPluginInfo() + ")");
    }

    @Override
    public void eventHardwareCheck(DMXHardwareInterface p_DMXHardwareInterface, boolean p_Valid, String p_Remark) {
        System.out.println("hardware check " + p_Valid + " " + p_Remark);
    }

    @Override
    public void eventHardwareInfo(DMXHardwareInterface p_DMXHardwareInterface, String p_Info) {
        System.out.println("hardware info " + p_Info);
    }

    @Override
    public void eventHardwareException(DMXHardwareInterface p_DMXHardwareInterface, int p_ExceptionType, String p_ExceptionString) {
        System.out.println("hardware exception " + p_ExceptionType + " " + p_ExceptionString);
    }

    @Override
    public void eventHardwarePlugin(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface, DMXHardwarePluginFeedbackInterface p_OldDMXUniverseFeedbackInterface, DMXHardwarePluginFeedbackInterface p_NewDMXUniverseFeedbackInterface) {
        // A null new universe is printed as "-".
        System.out.println("hardware plugin " + p_DMXHardwarePluginInterface.getDMXPluginInfo() + ": " + (p_NewDMXUniverseFeedbackInterface == null ? "-" : p_NewDMXUniverseFeedbackInterface.getName()));
    }

    @Override
    public void eventHardwarePluginChanged(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface) {
        System.out.println("hardware plugin changed " + p_DMXHardwarePluginInterface.getDMXPluginInfo());
    }

    @Override
    public void eventMidiMessageReceived(MidiCommDeviceInterface p_MidiCommDeviceInterface, byte[] p_MidiMessageBytes) {
        System.out.println("MIDI received" + hex(p_MidiMessageBytes));
    }

    @Override
    public void eventMidiConnectionStatus(MidiCommDeviceInterface p_MidiCommDeviceInterface, boolean p_IsConnected) {
        System.out.println("MIDI connected " + p_IsConnected);
    }

    @Override
    public void eventMidiCommDeviceInterfaceClosed(MidiCommDeviceInterface p_MidiCommDeviceInterface) {
        System.out.println("MIDI device closed");
    }

    //A universe of the lighting program
    private static class Universe implements DMXHardwarePluginFeedbackInterface {

        private final String m_Name;
        /**
         * Indexed by 0-based address; write fills it and passes it whole to the plug-in, which
         * keeps the values of earlier writes.
         */
        private final int[] m_Values = new int[Enttec_DMX_USB_Pro_MK2.ADDRESS_LAST + 1];

        Universe(String p_Name) {
            m_Name = p_Name;
        }

        @Override
        public String getName() {
            return(m_Name);
        }

        @Override
        public void eventPlugin(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface, DMXHardwarePluginFeedbackInterface p_DMXUniverseFeedbackInterface) {
            // When the universe passed is this one it was plugged in; any other value, including
            // null, means this universe left the port.
            System.out.println(m_Name + ": plugged " + (p_DMXUniverseFeedbackInterface == this ? "in " : "out of ") + p_DMXHardwarePluginInterface.getDMXPluginInfo());
        }

        @Override
        public void eventPluginConnectionStatus(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int p_ConnectionStatus, String p_Remark) {
            System.out.println(m_Name + ": connection status " + p_ConnectionStatus);
        }

        @Override
        public void eventPluginException(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int p_ExceptionType, String p_Remark) {
            System.out.println(m_Name + ": exception " + p_ExceptionType + " " + p_Remark);
        }

        @Override
        public void eventPluginChanged(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface) {
            System.out.println(m_Name + ": plugin changed " + p_DMXHardwarePluginInterface.getDMXPluginInfo());
        }

        @Override
        public void eventPluginWriteValues(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int[] p_AllValues) {
            System.out.println(m_Name + ": written" + nonZero(p_AllValues));
        }

        @Override
        public void eventPluginReadValues(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int[] p_AllValues) {
            System.out.println(m_Name + ": read" + nonZero(p_AllValues));
        }

        @Override
        public void eventPluginWriteMIDIMessage(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface, byte[] p_MidiMessageBytes) {
            System.out.println(m_Name + ": MIDI written" + hex(p_MidiMessageBytes));
        }

        @Override
        public void eventPluginReadMIDIMessage(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface, byte[] p_MidiMessageBytes) {
            System.out.println(m_Name + ": MIDI read" + hex(p_MidiMessageBytes));
        }
    }
}
