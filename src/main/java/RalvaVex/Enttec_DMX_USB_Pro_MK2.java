/*
 * Drives a two-port DMX/MIDI USB device over a serial connection and presents it both as a DMX
 * hardware interface with exactly two plugins and as a MIDI comm device whose MIDI runs on port 2.
 * Outgoing requests are frames of start byte, label, 16-bit little-endian payload length, payload
 * and end byte, sent through writeBytes. Incoming bytes arrive through
 * eventCommSerialPortDataReceived, are reassembled by EnttecMessage, and are routed by label in
 * parseEnttecMessage either to the hardware check or to the plugin for port 1 or port 2. The
 * connection status is 2 after disconnect, 4 once the serial port reports open, and 5 only after
 * requestCheckHardware gets a valid answer; the plugin answer parsers ignore data unless the
 * status is 5. m_SyncRequest is shared by the outer class and the plugins to serialize frame
 * writes and to hand the check answer from the reader thread to the waiting caller, while listener
 * lists are copied under their own locks and notified outside them.
 */
package RalvaVex;

import GUIDPackage.HardwareGUID;

import LiveCommSerial.CommSerialPortConnection;
import LiveCommSerial.CommSerialPortEvent;
import LiveCommSerial.CommSerialPortEventListener;
import LiveCommSerial.CommSerialPortException;

import MidiHardwarePackage.MidiCommDeviceInterface;
import MidiHardwarePackage.MidiCommDeviceListener;

import java.awt.Frame;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.nio.charset.Charset;
import java.util.ArrayList;

import javax.swing.ImageIcon;

public class Enttec_DMX_USB_Pro_MK2 implements DMXHardwareInterface, MidiCommDeviceInterface, CommSerialPortEventListener {

    /**
     * Version written first by writeExternal; readExternal treats any stored value below 2 as the
     * older layout that carried a single plugin type instead of a plugin count.
     */
    public final static int SOFTWAREVERSION=2;
    /**
     * Static OS code filled by checkOS; initMembers calls checkOS while this is still 0 or below,
     * so detection repeats on each construction if it gave 0 or -1.
     */
    public static int s_OSFlag = -1;
    public static int s_OSARchitectureFlag = -1;
    /**
     * Debug flags are static, so setDebugOn on any instance affects every instance; initMembers
     * resets s_DebugFailureOn to false on each construction.
     */
    public static boolean s_DebugOn=false;
    public static boolean s_DebugFailureOn=false;
    /**
     * Separates port name and baud rate in the connection parameter string, e.g. "COM3;230400",
     * built by getConnectionParameters and split by connect.
     */
    private static final String PARAM_DIVIDER=";";

    /**
     * Returned unchanged by getConnectionType.
     */
    public final static int    CONNECTION_TYPE = 1;

    /**
     * Plugin type for MIDI; the code uses the literal 0 for DMX output and 1 for DMX input, and
     * only port 2 gets a MIDI code in getByteCode_PortAssignment.
     */
    public final static int DMXPLUGINTYPE_MIDI = 2; //MIDI I/O

    /**
     * LABELSEND values go into byte 1 of outgoing frames; LABELRECEIVE values are matched against
     * byte 1 of incoming frames in parseEnttecMessage. Labels above 127 need the byte cast and
     * compare as negative bytes.
     */
    public final static byte LABELSEND_ENABLEAPI2 = 13; //0x0D
    public final static byte LABELSEND_PORTASSIGNMENT = (byte)140; //0x8C
    
    /**
     * Used both as the label of the check-hardware request and as the label the answer carries,
     * which is how parseEnttecMessage recognises that answer.
     */
    public final static byte LABELSEND_PORT1_WIDGETPARAMETERS = 3;
    public final static byte LABELSEND_PORT2_WIDGETPARAMETERS = (byte)224; //0xE0
    
    /**
     * Chosen by getByteCode_WriteValuesMultiple from the plugin index: index 0 uses the port 1
     * label, any other index the port 2 label.
     */
    public final static byte LABELSEND_PORT1_OUTPUT_DMXVALUES = 6;
    public final static byte LABELSEND_PORT2_OUTPUT_DMXVALUES = (byte)161; //0xA1
    
    /**
     * Request labels for reading DMX input; getByteCode_ReadValuesOnlyChanged picks one by plugin
     * index.
     */
    public final static byte LABELSEND_PORT1_RECEIVEDMXVALUES = 8;
    public final static byte LABELSEND_PORT2_RECEIVEDMXVALUES = (byte)188; //0xBC
    /**
     * The two label pairs below select between the full-frame parser and the changed-only parser
     * for each port.
     */
    public final static byte LABELRECEIVE_PORT1_DMXVALUES_ALWAYS = 5;
    public final static byte LABELRECEIVE_PORT2_DMXVALUES_ALWAYS = (byte)130; //0x82
    public final static byte LABELRECEIVE_PORT1_DMXVALUES_ONLYCHANGED = 9;
    public final static byte LABELRECEIVE_PORT2_DMXVALUES_ONLYCHANGED = (byte)178; //0xB2
    
    /**
     * Label of every frame built by getByteCode_WriteMIDI; only port 2 can carry MIDI.
     */
    public final static byte LABELSEND_PORT2_WRITEMIDI = (byte)200; //0xC8
             
    /**
     * Incoming MIDI frames with this label are handed to the port 2 plugin's parseAnswerReadMIDI.
     */
    public final static byte LABELRECEIVE_PORT2_READMIDI = (byte)138; //0x8A
    
    private static final int ANSWER_UNREADY = 0;
    private static final int ANSWER_OK = 1;
    private static final int ANSWER_WRONG = 2;
    private static final int ANSWER_UNEXPECTED = 3;
       
    /**
     * Address range 0..511 gives 512 DMX channels per port; plugin value arrays are sized
     * ADDRESS_LAST + 1 and write frames always carry all 512.
     */
    public static final int ADDRESS_FIRST = 0;
    public static final int ADDRESS_LAST = 511;

    /**
     * Upper bound in milliseconds for the wait in writeBytes when the caller asks to wait for an
     * answer.
     */
    public final static int REQUESTTIMEOUT = 10000; //10000ms Request Timeout

    /**
     * Set by parseAnswer_CheckHardware on the reader thread and read by requestCheckHardware after
     * its wait; requestHardwareInfo refuses to report while it is false.
     */
    private boolean m_HardwareCheck_OK;
    /**
     * The five bytes below are copied from data bytes 0..4 of the check answer and are only
     * reported, as unsigned numbers, by requestHardwareInfo.
     */
    private byte m_Firmware_LSB;
    private byte m_Firmware_MSB;
    private byte m_DMXOutputBreakTime;
    private byte m_DMXOutputMark;
    private byte m_DMXOutputRate;

    /**
     * Always holds exactly two plugins: index 0 is port 1 and index 1 is port 2, and many methods
     * fetch them by these fixed indices.
     */
    private ArrayList<DMXHardwarePlugIn> m_DMXHardwarePlugIns;
    private String m_ID;

    private ImageIcon m_IconInterface;
    private ImageIcon m_IconLogo;

    /**
     * Created on the first showConfigurationDialog call and reused afterwards.
     */
    private Enttec_DMX_USB_Pro_MK2_Configuration m_Enttec_DMX_USB_Pro_Configuration;
    private CommSerialPortConnection m_CommSerialPortConnection;

    /**
     * One status shared by both plugins; both getConnectionStatus overloads return it regardless
     * of the plugin asked about.
     */
    private int m_ConnectionStatus;
    private String m_CommPortName;
    private int m_CommBaudrate;
    private Charset m_Charset;
    /**
     * Partial frame kept across data events so a frame split over several serial reads is
     * completed on the next read; disconnect drops it so a new connection starts parsing at a
     * fresh frame.
     */
    private EnttecMessage m_ActualEnttecMessage;

    /**
     * Feedback listeners, guarded by m_SyncHardwareFeedbackInterface; every fire method copies the
     * list under that lock and calls listeners outside it.
     */
    private ArrayList<DMXHardwareFeedbackInterface> m_DMXHardwareFeedbackInterfaces;
    private final Object m_SyncHardwareFeedbackInterface = new Object();
    /**
     * Measures how long writeBytes waited, so its timeout decision is based on elapsed time rather
     * than on the ready flag.
     */
    private RequestTimeOut m_RequestTimeOut;

    /**
     * Lock for building and writing frames, held by the outer class and by the plugins via
     * getSyncRequest, and the monitor on which writeBytes waits for the check answer.
     */
    private final Object m_SyncRequest = new Object();
    /**
     * Handshake flag: requestCheckHardware clears it before writing, parseAnswer_CheckHardware
     * sets it and calls notifyAll, and writeBytes loops on it.
     */
    private boolean m_RequestHardwareReady;

    /**
     * Only guards looking up each plugin's plugged universe inside fireConnectionStatus and
     * fireException.
     */
    private final Object m_SyncDMXPlugins = new Object();

    public Enttec_DMX_USB_Pro_MK2() {
        super();
        initMembers();
    }

    /**
     * Builds the fixed pair of plugins, assigns a fresh ID, sets the default baud rate, starts in
     * status 2 and loads both icons from classpath resources.
     */
    private void initMembers() {

        //Create exact 2 plugins
        m_DMXHardwarePlugIns = new ArrayList(2);
        DMXHardwarePlugIn o_DMXHardwarePlugIn = new DMXHardwarePlugIn(this, 0);
        m_DMXHardwarePlugIns.add(o_DMXHardwarePlugIn);
        o_DMXHardwarePlugIn = new DMXHardwarePlugIn(this, 1);
        m_DMXHardwarePlugIns.add(o_DMXHardwarePlugIn);

        m_HardwareCheck_OK = false;
        // Fresh ID per instance; setID replaces it, and a null passed to setID generates a new one
        // instead.
        m_ID = HardwareGUID.getUID();
        
        m_Charset = Charset.forName("ISO-8859-15");
        
        m_ActualEnttecMessage = null;

        m_RequestTimeOut = new RequestTimeOut();
        m_DMXHardwareFeedbackInterfaces = new ArrayList();

        s_DebugFailureOn = false;

        // Default baud rate; connect overwrites it from its parameter string.
        m_CommBaudrate = 230400;

        // Starting at 2 means feedback interfaces added before any connection receive status 2
        // from addDMXHardwareFeedbackInterface.
        m_ConnectionStatus = 2;
        
        // Runs detection only while no positive OS code is known, so the static flag is shared by
        // all instances after the first successful detection.
        if(s_OSFlag <= 0) {
            checkOS();
        }

        m_IconInterface = new ImageIcon(getClass().getResource("/Image/Interface.png"));
        m_IconLogo = new ImageIcon(getClass().getResource("/Image/Logo.png"));
        
        // No check answer has arrived yet; requestCheckHardware clears this again before each
        // request.
        m_RequestHardwareReady = false;
    }

    @Override
    public void close() {

        if(s_DebugOn) {
            System.out.println(getClass().getSimpleName()+" close");
        }

        disconnect();
        
        if(m_CommSerialPortConnection != null) {
            m_CommSerialPortConnection.close();
        }
        
        //Unplug all (Disconnect)
        for(int intPlugIn=0; intPlugIn < m_DMXHardwarePlugIns.size(); intPlugIn++) {
            // Plugging in null unplugs: the old universe receives eventPlugin with null and
            // feedback interfaces receive firePlugStatus.
            requestDMXPlugConnection(m_DMXHardwarePlugIns.get(intPlugIn), null);
        }

        synchronized(m_SyncHardwareFeedbackInterface) {

            // The dialog is closed and the feedback list cleared under the same lock so no fire
            // method copies the list halfway through shutdown.
            if(m_Enttec_DMX_USB_Pro_Configuration != null) {
                m_Enttec_DMX_USB_Pro_Configuration.close();
            }

            if(m_DMXHardwareFeedbackInterfaces != null) {
                m_DMXHardwareFeedbackInterfaces.clear();
            }

        }

        // MIDI listeners are told before their list is cleared; after this, close leaves no
        // listener of either kind registered.
        fireMidiCommDeviceClosed();

        synchronized(m_SyncMidiCommDeviceListeners) {
            m_MidiCommDeviceListeners.clear();
        }

        // getIconInterface and getIconLogo return null once the instance is closed.
        m_IconInterface = null;
        m_IconLogo = null;
    }

    /**
     * Exposes m_SyncRequest so each plugin locks the same monitor as the outer class when it
     * builds and writes frames or changes its plugged universe.
     */
    public Object getSyncRequest() {
        return m_SyncRequest;
    }

    public String getID() {
        return m_ID;
    }

    /**
     * A null ID never survives: it is replaced by a freshly generated one.
     */
    public void setID(String p_ID) {

        if(p_ID == null) {
            m_ID = HardwareGUID.getUID();
        } else {
            m_ID = p_ID;
        }
    }


    @Override
    public void writeExternal(ObjectOutput out) throws IOException {

        out.writeInt(SOFTWAREVERSION);

        out.writeInt(m_DMXHardwarePlugIns.size());

        for(int intPlugIn=0; intPlugIn < m_DMXHardwarePlugIns.size(); intPlugIn++) {
            DMXHardwarePlugIn o_DMXHardwarePlugIn = m_DMXHardwarePlugIns.get(intPlugIn);
            o_DMXHardwarePlugIn.writeExternal(out);
        }
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

        int intSoftwareVersion = in.readInt();
        
        // Older streams held only one plugin type, applied to port 1; port 2 keeps its current
        // type.
        if(intSoftwareVersion < 2) {
        
            int intDMXPlugInType = in.readInt();
            
            DMXHardwarePlugIn o_DMXHardwarePlugIn = m_DMXHardwarePlugIns.get(0);
            // setDMXPluginType fires a plugin-changed event and zeroes the values only when the
            // type actually differs.
            o_DMXHardwarePlugIn.setDMXPluginType(intDMXPlugInType);
            
        } else {
        
            int intDMXPlugInCount = in.readInt();

            // Reads at most as many records as there are plugins; records in the stream beyond the
            // second are left unread.
            for(int intPlugIn=0; intPlugIn < intDMXPlugInCount && intPlugIn < m_DMXHardwarePlugIns.size(); intPlugIn++) {
                DMXHardwarePlugIn o_DMXHardwarePlugIn = m_DMXHardwarePlugIns.get(intPlugIn);
                o_DMXHardwarePlugIn.readExternal(in);
            }
            
        }
    }

    @Override
    public ImageIcon getIconInterface() {
        return m_IconInterface;
    }

    @Override
    public ImageIcon getIconLogo() {
        return m_IconLogo;
    }

    @Override
    public void showConfigurationDialog(Frame p_Frame) {

        if(m_Enttec_DMX_USB_Pro_Configuration == null) {
            m_Enttec_DMX_USB_Pro_Configuration = new Enttec_DMX_USB_Pro_MK2_Configuration(p_Frame, false, this, s_DebugOn);
        }

        m_Enttec_DMX_USB_Pro_Configuration.setVisible(true);

        // The port list is refreshed every time except while the hardware is checked and live
        // (status 5).
        if(m_ConnectionStatus != 5) {
            m_Enttec_DMX_USB_Pro_Configuration.refreshCommPorts();
        }
    }

    public Enttec_DMX_USB_Pro_MK2_Configuration getConfigurationEnttec_DMX_USB_Pro_MK2() {
        return m_Enttec_DMX_USB_Pro_Configuration;
    }

    @Override
    public void closeConfigurationDialog() {
        if(m_Enttec_DMX_USB_Pro_Configuration != null) {
            m_Enttec_DMX_USB_Pro_Configuration.setVisible(false);
        }
    }

    /**
     * HTML so Swing labels render the name in bold; getInterfaceName returns the same text.
     */
    public static String staticInterfaceName() {
        return "<html><b>Enttec DMX USB Pro MK2</b></html>";
    }

    @Override
    public String getInterfaceName() {
        return Enttec_DMX_USB_Pro_MK2.staticInterfaceName();
    }

    @Override
    public String getInterfaceDescription() {
        // HTML text for Swing labels; it also states that MIDI runs on port 2, matching the port
        // assignment logic.
        return "<html>MIDI USBPlugin via virtual CommPort<br>Midi at Port 2</html>";
    }

    @Override
    public int getInterfaceVersionGroup() {
        return 1;
    }

    public static String staticManufacturerName() {
    	return "ENTTEC";
    }
    
    @Override
    public String getManufacturerName() {
        return Enttec_DMX_USB_Pro_MK2.staticManufacturerName();
    }

    @Override
    public String getManufacturerAddress() {
        return "<html><b>ENTTEC EUROPE/b><br>40 Martell Road<br>London SE21 8EN<br>United Kingdom<br></html>";
    }

    @Override
    public String getManufacturerHomepage() {
        return "<html>www.enttec.com</html>";
    }

    @Override
    public int getConnectionType() {
        return CONNECTION_TYPE;
    }

    public void setComm_Port(String p_CommPortName) {
        m_CommPortName = p_CommPortName;
    }

    public String getComm_Port() {
        return m_CommPortName;
    }

    public void setComm_BaudRate(int p_BaudRate) {
        m_CommBaudrate = p_BaudRate;
    }

    public int getComm_BaudRate() {
        return m_CommBaudrate;
    }
    
    /**
     * The serial settings passed to connect are fixed at 8 data bits, 1 stop bit and parity code
     * 0; only port and baud rate are configurable.
     */
    public int getComm_DataBits() {
        return 8;
    }

    public int getComm_StopBits() {
        return 1;
    }

    public int getComm_Parity() {
        return 0;
    }

    @Override
    public boolean connect(String p_ConnectionParam) {
    
        if(m_CommSerialPortConnection == null) {
        
            m_CommSerialPortConnection = new CommSerialPortConnection();
            m_CommSerialPortConnection.addCommSerialPortEventListener(this);
        }

        if(m_CommSerialPortConnection == null) {
            return(false);
        }

        // Example: "COM3;230400" splits into port "COM3" and baud 230400; a string without the
        // divider has one part and returns false before any field changes.
        String[] arrayParams = p_ConnectionParam.split(PARAM_DIVIDER);
        
        if(arrayParams.length < 2) {
            return(false);
        }
        
        m_CommPortName = arrayParams[0];
        // A non-numeric baud part makes Integer.valueOf throw NumberFormatException, after the
        // port name has already been stored.
        m_CommBaudrate = Integer.valueOf(arrayParams[1]);

        if(s_DebugOn) {
            System.out.println("Enttec DMX USB Pro MK2 connect() Param: Port "+m_CommPortName+"Baud "+m_CommBaudrate);
        }
        
        return(m_CommSerialPortConnection.connect(m_CommPortName, m_CommBaudrate, getComm_DataBits(), getComm_StopBits(), getComm_Parity()));
    }

    @Override
    public boolean disconnect() {
        // Taken under m_SyncRequest so it does not interleave with a plugin that is building and
        // writing a frame while holding the same lock.
        synchronized(m_SyncRequest) {
        
            if(m_CommSerialPortConnection == null) {
                return(true);
            }

            if(s_DebugOn) {
                System.out.println(getClass().getSimpleName()+" disconnect");
            }
            
            m_CommSerialPortConnection.disconnect();
            
            // Drops any half-parsed frame so bytes from a later connection are not appended to it.
            m_ActualEnttecMessage = null;
        }

        // Status 2 is fired outside the lock, which also zeroes both plugins' values through
        // setConnectionStatus.
        setConnectionStatus(2, getClass().getName()+" eventCommSerialPortConnection()");
        return(true);
    }

    @Override
    public int getConnectionStatus() {
        return(m_ConnectionStatus);
    }

    @Override
    public int getConnectionStatus(DMXHardwarePluginInterface p_DMXHardwarePluginInterface) {
        return(m_ConnectionStatus);
    }

    /**
     * Every status change zeroes both plugins' value arrays and drops their MIDI receive buffers
     * before notifying, so listeners never see values from before the change.
     */
    private void setConnectionStatus(int p_ConnectionStatus, String p_Remark) {

        m_ConnectionStatus = p_ConnectionStatus;

        //Clear all values and messages
        for(int intPlugin = 0; intPlugin < m_DMXHardwarePlugIns.size(); intPlugin++) {
            DMXHardwarePlugIn o_DMXHardwarePlugIn = m_DMXHardwarePlugIns.get(intPlugin);
            o_DMXHardwarePlugIn.clearPlugInValues();
        }

        // DMX feedback interfaces and plugged universes are told first, then MIDI listeners, which
        // only get a connected flag.
        fireConnectionStatus(p_ConnectionStatus, p_Remark);
        fireMidiConnectionStatus(p_ConnectionStatus, p_Remark);
    }

    //Return all params to reconnect an interfaceconnection
    //Format: CommPort;Baudrate
    @Override
    public String getConnectionParameters() {

        // Inverse of connect, e.g. port "COM3" at 230400 gives "COM3;230400"; before any port is
        // set the port part is the text "null".
        return(m_CommPortName + PARAM_DIVIDER + String.valueOf(m_CommBaudrate));
    }

    public boolean writeBytes(CommSerialPortConnection.ByteArray_Write p_SendBytes, boolean p_WaitForThread) {

        if(p_SendBytes == null) {
            return(false);
        }
        
        CommSerialPortConnection o_CommSerialPortConnection = m_CommSerialPortConnection;
        if(o_CommSerialPortConnection == null) {
            return(false);
        }

        try {

            m_CommSerialPortConnection.write(p_SendBytes);

            if(p_WaitForThread == false) {
                return(true);
            }

            synchronized(m_SyncRequest) {

                // The measurement starts after the write, so the time to send the frame does not
                // count toward the timeout.
                m_RequestTimeOut.start();

                long longWaitTime = REQUESTTIMEOUT;
                long longWaitStart;
                
                // wait must run inside the synchronized block, and it releases m_SyncRequest so
                // the reader thread can enter parseAnswer_CheckHardware to set the flag. The
                // remaining time is recomputed after each wake-up: a wake-up after 3000 ms with
                // the flag still false waits at most 7000 ms more, so spurious wake-ups never
                // extend the total.
                while(longWaitTime > 0 && m_RequestHardwareReady == false) {
                    longWaitStart = System.nanoTime()/1000000;
                    m_SyncRequest.wait(longWaitTime);
                    longWaitTime -= (System.nanoTime()/1000000) - longWaitStart;
                }

                m_RequestTimeOut.stop();

                // Timeout is decided from the measured elapsed time: 10000 ms or more counts as a
                // timeout even if the flag was set at the last moment.
                if(m_RequestTimeOut.isTimedOut(REQUESTTIMEOUT) == true) {

                    if(s_DebugOn || s_DebugFailureOn) {
                        System.out.println("Enttec DMX USB Pro MK2 writeBytes TimedOut");
                    }

                    return(false);
                }
            }

        } catch(Exception e) {

            if(s_DebugOn || s_DebugFailureOn) {
                System.out.println("Enttec DMX USB Pro MK2 writeBytes InterruptedException");
            }

            return(false);
        }

        return(true);
    }

    @Override
    public int getAddressCount() {
        // 511 + 1 = 512 addresses per plugin.
        return(ADDRESS_LAST + 1);
    }

    @Override
    public void addDMXHardwareFeedbackInterface(DMXHardwareFeedbackInterface p_DMXHardwareFeedbackInterface) {
        
        if(p_DMXHardwareFeedbackInterface == null) {
            return;
        }
        
        synchronized(m_SyncHardwareFeedbackInterface) {

            if (m_DMXHardwareFeedbackInterfaces == null) {
                return;
            }
            
            if(m_DMXHardwareFeedbackInterfaces.contains(p_DMXHardwareFeedbackInterface)) {
                return;
            }
            
            m_DMXHardwareFeedbackInterfaces.add(p_DMXHardwareFeedbackInterface);
        }

        //If added then send last connection status
        for (int intPlugIn = 0; intPlugIn < m_DMXHardwarePlugIns.size(); intPlugIn++) {
            p_DMXHardwareFeedbackInterface.eventHardwareConnectionStatus(this, m_DMXHardwarePlugIns.get(intPlugIn), m_ConnectionStatus, getClass().getName()+" addDMXHardwareFeedbackInterface()");
        }
    }

    @Override
    public void removeDMXHardwareFeedbackInterface(DMXHardwareFeedbackInterface p_DMXHardwareFeedbackInterface) {
        
        if(p_DMXHardwareFeedbackInterface == null) {
            return;
        }
        
        synchronized(m_SyncHardwareFeedbackInterface) {

            if (m_DMXHardwareFeedbackInterfaces == null) {
                return;
            }

            m_DMXHardwareFeedbackInterfaces.remove(p_DMXHardwareFeedbackInterface);
        }
    }

    @Override
    public int getDMXPluginCount() {
        return(m_DMXHardwarePlugIns.size());
    }

    @Override
    public String getDMXPluginInfo(DMXHardwarePluginInterface p_DMXHardwarePluginInterface) {

        if(p_DMXHardwarePluginInterface == null) {
            return("");
        }

        return(p_DMXHardwarePluginInterface.getDMXPluginInfo());
    }

    @Override
    public int getDMXPluginType(DMXHardwarePluginInterface p_DMXHardwarePluginInterface) {

        if(p_DMXHardwarePluginInterface == null) {
            return(0);
        }

        return(p_DMXHardwarePluginInterface.getDMXPluginType());
    }

    @Override
    public boolean changeDMXPluginType(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int p_DMXPlugInType) {

        if(p_DMXHardwarePluginInterface == null) {
            return(false);
        }

        if(p_DMXHardwarePluginInterface instanceof DMXHardwarePlugIn == false) {
            return(false);
        }

        DMXHardwarePlugIn o_DMXHardwarePlugIn = (DMXHardwarePlugIn)p_DMXHardwarePluginInterface;

        o_DMXHardwarePlugIn.setDMXPluginType(p_DMXPlugInType);
        
        refreshPortAssignment();

        return(true);
    }

    @Override
    public DMXHardwarePluginFeedbackInterface getDMXPluggedInUniverse(DMXHardwarePluginInterface p_DMXHardwarePluginInterface) {

        if(p_DMXHardwarePluginInterface == null) {
            return(null);
        }

        return(p_DMXHardwarePluginInterface.getDMXPluggedInUniverse());
    }

    @Override
    public boolean requestDMXPlugConnection(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, DMXHardwarePluginFeedbackInterface p_DMXUniverseFeedbackInterface) {

        if(p_DMXHardwarePluginInterface == null) {
            return(false);
        }

        return(p_DMXHardwarePluginInterface.requestDMXPlugConnection(p_DMXUniverseFeedbackInterface));
    }

    @Override
    public int[] getDMXPluginValues(DMXHardwarePluginInterface p_DMXHardwarePluginInterface) {

        if(p_DMXHardwarePluginInterface == null) {
            return(null);
        }

        return(p_DMXHardwarePluginInterface.getDMXPluginValues());
    }

    public void setDebugOn(boolean p_DebugOn) {
        s_DebugOn = p_DebugOn;
    }

    public void setDebugFailureOn(boolean p_DebugOn) {
        s_DebugFailureOn = p_DebugOn;
    }
    
    @Override
    public boolean requestCheckHardware() {

        m_HardwareCheck_OK = false;

        boolean boolError = false;

        synchronized(m_SyncRequest) {

            if(m_CommSerialPortConnection == null) {
                return(false);
            }

            if(s_DebugOn) {
                System.out.println("Enttec_DMX_USB_Pro requestCheckHardware");
            }

            CommSerialPortConnection.ByteArray_Write o_SendBytes = getByteCode_CheckHardware();

            if(o_SendBytes == null) {
                return(false);
            }

            // Must be cleared before the write, otherwise a flag left over from an earlier answer
            // would end the wait at once.
            m_RequestHardwareReady = false;

            if(writeBytes(o_SendBytes, true) == false) {
                boolError = true;
            }
            
        }
        
        if(boolError == true) {
            fireCheckConnectionFailed(910, "Request Check Connection TimeOut");
            return(false);
        }
        
        // m_HardwareCheck_OK was set by the reader thread before it notified, so it is valid once
        // the wait returned without timeout.
        if(m_HardwareCheck_OK == true) {
            
            DMXHardwarePlugIn o_DMXHardwarePlugIn = (DMXHardwarePlugIn) getDMXHardwarePlugin(0);
            o_DMXHardwarePlugIn.setDMXPluginType(o_DMXHardwarePlugIn.getDMXPluginType()); //Set Port 1
            o_DMXHardwarePlugIn = (DMXHardwarePlugIn) getDMXHardwarePlugin(1);
            o_DMXHardwarePlugIn.setDMXPluginType(o_DMXHardwarePlugIn.getDMXPluginType()); //Set Port 2
        
            // Success is fired before the port assignment, so status 5 and its zeroing of plugin
            // values happen first and output ports then send all-zero frames.
            fireCheckConnectionSuccess();
            
            refreshPortAssignment();
            
            return(true);
        }

        return(false);
    }
    
    private CommSerialPortConnection.ByteArray_Write getByteCode_CheckHardware()
    {
        CommSerialPortConnection.ByteArray_Write o_ByteArray_Write = CommSerialPortConnection.getByteArrayWrite(5);
        byte[] o_ByteCode = o_ByteArray_Write.getByteArray();
        
        try {
            o_ByteCode[0] = EnttecMessage.STARTBYTE;
            o_ByteCode[1] = LABELSEND_PORT1_WIDGETPARAMETERS;
            o_ByteCode[2] = (byte) 0;
            o_ByteCode[3] = (byte) 0;
            o_ByteCode[4] = EnttecMessage.ENDBYTE;
        }  catch (Exception e) {
            return(null);
        }
        
        return(o_ByteArray_Write);
    }
    
    
    private CommSerialPortConnection.ByteArray_Write getByteCode_EnableAPI2()
    {
        CommSerialPortConnection.ByteArray_Write o_ByteArray_Write = CommSerialPortConnection.getByteArrayWrite(9);
        byte[] o_ByteCode = o_ByteArray_Write.getByteArray();
        
        try {
            o_ByteCode[0] = EnttecMessage.STARTBYTE;
            o_ByteCode[1] = LABELSEND_ENABLEAPI2;
            o_ByteCode[2] = (byte) 0x04;
            o_ByteCode[3] = (byte) 0;
            o_ByteCode[4] = (byte) 0xCF;
            o_ByteCode[5] = (byte) 0xAA;
            o_ByteCode[6] = (byte) 0x09;
            o_ByteCode[7] = (byte) 0x05;
            o_ByteCode[8] = EnttecMessage.ENDBYTE;
        }  catch (Exception e) {
            return(null);
        }
        
        return(o_ByteArray_Write);
    }
    
    
    /**
     * Sends the port assignment, then per port one frame matching its type: output sends all
     * current values, input requests changed-only input, MIDI sends nothing extra. Writes are not
     * waited for and their results are ignored.
     */
    public void refreshPortAssignment() {
    
        CommSerialPortConnection.ByteArray_Write o_SendBytes = getByteCode_PortAssignment();
        writeBytes(o_SendBytes, false); //Do not wait for answer!

        DMXHardwarePlugIn o_DMXHardwarePlugIn = (DMXHardwarePlugIn) getDMXHardwarePlugin(0);
        if(o_DMXHardwarePlugIn != null) {

            switch (o_DMXHardwarePlugIn.getDMXPluginType()) {
                case 0: //Output
                    int[] o_DMXValues = o_DMXHardwarePlugIn.getDMXPluginValues();
                    // The frame always carries the whole array regardless of the address
                    // arguments, so this sends all 512 values of port 1.
                    o_SendBytes = o_DMXHardwarePlugIn.getByteCode_WriteValuesMultiple(0, o_DMXValues.length, o_DMXValues);
                    writeBytes(o_SendBytes, false); //Do not wait for answer!
                    break;
                case 1: //Input
                    o_SendBytes = o_DMXHardwarePlugIn.getByteCode_ReadValuesOnlyChanged();
                    writeBytes(o_SendBytes, false); //Do not wait for answer!
                    break;
            }
        }

        o_DMXHardwarePlugIn = (DMXHardwarePlugIn) getDMXHardwarePlugin(1);
        if(o_DMXHardwarePlugIn != null) {

            switch(o_DMXHardwarePlugIn.getDMXPluginType()) {
                case 0: //Output
                    int[] o_DMXValues = o_DMXHardwarePlugIn.getDMXPluginValues();
                    o_SendBytes = o_DMXHardwarePlugIn.getByteCode_WriteValuesMultiple(0, o_DMXValues.length, o_DMXValues);
                    writeBytes(o_SendBytes, false); //Do not wait for answer!
                    break;
                case 1: //Input
                    o_SendBytes = o_DMXHardwarePlugIn.getByteCode_ReadValuesOnlyChanged();
                    writeBytes(o_SendBytes, false); //Do not wait for answer!
                    break;
            }
        }
    }
    
    private CommSerialPortConnection.ByteArray_Write getByteCode_PortAssignment() {

        CommSerialPortConnection.ByteArray_Write o_ByteArray_Write = CommSerialPortConnection.getByteArrayWrite(7);
        byte[] o_ByteCode = o_ByteArray_Write.getByteArray();

        try {

            o_ByteCode[0] = EnttecMessage.STARTBYTE;
            o_ByteCode[1] = LABELSEND_PORTASSIGNMENT;
            o_ByteCode[2] = (byte) 0x02;  //Datalength LSB
            o_ByteCode[3] = (byte) 0;     //Datalength MSB
            
            byte bytePort1Assignment = 0;
            byte bytePort2Assignment = 0;

            DMXHardwarePluginInterface o_DMXHardwarePluginInterface = m_DMXHardwarePlugIns.get(0);
            // Port 1 gets code 1 for DMX output or input; any other type, including MIDI, leaves
            // it at 0.
            switch (o_DMXHardwarePluginInterface.getDMXPluginType()) {
                case 0:
                case 1:
                    bytePort1Assignment = 1;  //DMX
                    break;
            }

            o_DMXHardwarePluginInterface = m_DMXHardwarePlugIns.get(1);
            // Example: port 1 output and port 2 MIDI give payload bytes 1 and 2; both ports as
            // input give 1 and 1.
            switch (o_DMXHardwarePluginInterface.getDMXPluginType()) {
                case 0:
                case 1:
                    bytePort2Assignment = 1;  //DMX
                    break;
                case DMXPLUGINTYPE_MIDI:
                    bytePort2Assignment = 2;  //MIDI
                    break;
            }

            o_ByteCode[4] = bytePort1Assignment;
            o_ByteCode[5] = bytePort2Assignment;
            o_ByteCode[6] = EnttecMessage.ENDBYTE;
        }  catch (Exception e) {
            return(null);
        }
        return(o_ByteArray_Write);
    }

    private boolean parseAnswer_CheckHardware(EnttecMessage p_EnttecMessage) {

        boolean boolOk = true;
        
        if(p_EnttecMessage == null) {
            fireCheckConnectionFailed(951, "<html>Wrong Hardware Answer<br> (request Check Hardware) -> <br></html>");
            boolOk = false;
        }

        if(boolOk == true) {
            if(p_EnttecMessage.getMessageLabel() != LABELSEND_PORT1_WIDGETPARAMETERS) {
                fireCheckConnectionFailed(951, "<html>Wrong Hardware Answer<br> (request Check Hardware) -> <br></html>");
                boolOk = false;
            }
        }

        int intMessageDataLength = 0;
        byte[] o_DataArray = null;
        
        if(boolOk == true) {
            
            intMessageDataLength = p_EnttecMessage.getMessageDataLength();
            o_DataArray = p_EnttecMessage.getMessageDataArray();

            // The answer must hold at least five data bytes and the buffer must match the declared
            // length, since bytes 0..4 are read below.
            if(o_DataArray == null || intMessageDataLength < 5 || o_DataArray.length != intMessageDataLength) {
                fireCheckConnectionFailed(951, "<html>Wrong Hardware Answer<br> (request Check Hardware) -> <br></html>");
                boolOk = false;
            }
        }
        
        if(boolOk == true) {
        
            //Firmware
            m_Firmware_LSB = o_DataArray[0];
            m_Firmware_MSB = o_DataArray[1];

            m_DMXOutputBreakTime = o_DataArray[2];
            m_DMXOutputMark = o_DataArray[3];
            m_DMXOutputRate = o_DataArray[4];

            // Only a valid answer triggers the enable frame; it is sent without waiting because
            // the waiting caller still holds the handshake.
            CommSerialPortConnection.ByteArray_Write o_BytesEnableAPI2 = getByteCode_EnableAPI2();
            writeBytes(o_BytesEnableAPI2, false); //Do not wait for answer!
        }

        m_HardwareCheck_OK = boolOk;
        
        // The flag is set and waiters are woken whether the answer was valid or not, so
        // requestCheckHardware stops waiting early instead of running into the timeout.
        synchronized (m_SyncRequest) {
            m_RequestHardwareReady = true;
            m_SyncRequest.notifyAll();
        }
        
        return(boolOk);
    }

    private void fireCheckConnectionFailed(int p_ExceptionType, String p_Remark) {
        
        if(s_DebugOn || s_DebugFailureOn) {
            System.out.println(getClass().getSimpleName()+" fireCheckConnectionFailed -> disconnect");
        }

        // Listeners are copied under the lock and called outside it, so a callback can add or
        // remove listeners without blocking or disturbing the loop.
        ArrayList<DMXHardwareFeedbackInterface> o_DMXHardwareFeedbackInterfaces = new ArrayList();

        synchronized(m_SyncHardwareFeedbackInterface) {

            if(m_DMXHardwareFeedbackInterfaces != null) {
                o_DMXHardwareFeedbackInterfaces.addAll(m_DMXHardwareFeedbackInterfaces);
            }

        }

        for(int intInterface=0; intInterface < o_DMXHardwareFeedbackInterfaces.size(); intInterface++) {
            DMXHardwareFeedbackInterface o_DMXHardwareFeedbackInterface = o_DMXHardwareFeedbackInterfaces.get(intInterface);
            o_DMXHardwareFeedbackInterface.eventHardwareCheck(this, false, p_Remark);
            o_DMXHardwareFeedbackInterface.eventHardwareException(this, p_ExceptionType, p_Remark);
        }

        o_DMXHardwareFeedbackInterfaces.clear();
        
        disconnect();
    }

    private void fireCheckConnectionSuccess() {
    
        ArrayList<DMXHardwareFeedbackInterface> o_DMXHardwareFeedbackInterfaces = null;


        synchronized(m_SyncHardwareFeedbackInterface) {

            if(m_DMXHardwareFeedbackInterfaces != null) {

                if(m_DMXHardwareFeedbackInterfaces.size() > 0) {
                    o_DMXHardwareFeedbackInterfaces = new ArrayList(m_DMXHardwareFeedbackInterfaces.size());
                    o_DMXHardwareFeedbackInterfaces.addAll(m_DMXHardwareFeedbackInterfaces);
                }

            }

        }

        if(o_DMXHardwareFeedbackInterfaces != null) {
            for(int intInterface=0; intInterface < o_DMXHardwareFeedbackInterfaces.size(); intInterface++) {
                DMXHardwareFeedbackInterface o_DMXHardwareFeedbackInterface = o_DMXHardwareFeedbackInterfaces.get(intInterface);
                o_DMXHardwareFeedbackInterface.eventHardwareCheck(this, true, "");
            }

            o_DMXHardwareFeedbackInterfaces.clear();
        }

        if(s_DebugOn) {
            System.out.println(getClass().getSimpleName()+" fireCheckConnectionSuccess");
        }
        

        setConnectionStatus(5, getClass().getName()+" fireCheckConnectionSuccess()");
    }



    @Override
    public boolean requestHardwareInfo() {

        if(m_HardwareCheck_OK == false) {
            fireHardwareInfoFailed(900, "Hardware Not Checked");
            return(false);
        }

        StringBuffer o_StringBuffer = new StringBuffer();
        o_StringBuffer.append("<html>");
        o_StringBuffer.append("Enttec DMX USB Pro MK2");
        o_StringBuffer.append("<br>");
        o_StringBuffer.append("OutputRate: ");
        o_StringBuffer.append(Byte.toUnsignedInt(m_DMXOutputRate));
        o_StringBuffer.append("/s");
        o_StringBuffer.append("<br>");
        o_StringBuffer.append("Firmware: ");
        o_StringBuffer.append(Byte.toUnsignedInt(m_Firmware_MSB));
        o_StringBuffer.append(" - ");
        o_StringBuffer.append(Byte.toUnsignedInt(m_Firmware_LSB));
        o_StringBuffer.append("</html>");

        fireHardwareInfoSuccess(o_StringBuffer.toString());
        return(true);
    }

    private void fireHardwareInfoFailed(int p_ExceptionType, String p_Remark) {
        
        if(s_DebugOn || s_DebugFailureOn) {
            System.out.println(getClass().getSimpleName()+" fireHardwareInfoFailed -> disconnect");
        }

        ArrayList<DMXHardwareFeedbackInterface> o_DMXHardwareFeedbackInterfaces = new ArrayList();

        synchronized (m_SyncHardwareFeedbackInterface) {

            if (m_DMXHardwareFeedbackInterfaces != null) {
                o_DMXHardwareFeedbackInterfaces.addAll(m_DMXHardwareFeedbackInterfaces);
            }
        }

        for(int intInterface=0; intInterface < o_DMXHardwareFeedbackInterfaces.size(); intInterface++) {
            DMXHardwareFeedbackInterface o_DMXHardwareFeedbackInterface = o_DMXHardwareFeedbackInterfaces.get(intInterface);
            o_DMXHardwareFeedbackInterface.eventHardwareException(this, p_ExceptionType, p_Remark);
        }

        o_DMXHardwareFeedbackInterfaces.clear();
        
        disconnect();
    }

    private void fireHardwareInfoSuccess(String p_Info) {

        ArrayList<DMXHardwareFeedbackInterface> o_DMXHardwareFeedbackInterfaces;

        synchronized (m_SyncHardwareFeedbackInterface) {

            if (m_DMXHardwareFeedbackInterfaces == null) {
                return;
            }

            if (m_DMXHardwareFeedbackInterfaces.size() <= 0) {
                return;
            }

            o_DMXHardwareFeedbackInterfaces = new ArrayList(m_DMXHardwareFeedbackInterfaces.size());
            o_DMXHardwareFeedbackInterfaces.addAll(m_DMXHardwareFeedbackInterfaces);
        }

        for (int intInterface = 0; intInterface < o_DMXHardwareFeedbackInterfaces.size(); intInterface++) {
            DMXHardwareFeedbackInterface o_DMXHardwareFeedbackInterface = o_DMXHardwareFeedbackInterfaces.get(intInterface);
            o_DMXHardwareFeedbackInterface.eventHardwareInfo(this, p_Info);
        }
        
        o_DMXHardwareFeedbackInterfaces.clear();
    }

    @Override
    public DMXHardwarePluginInterface getDMXHardwarePlugin(int p_Index) {

        if(p_Index >= 0 && p_Index < m_DMXHardwarePlugIns.size()) {
            return(m_DMXHardwarePlugIns.get(p_Index));
        }
        
        return(null);
    }

    @Override
    public DMXHardwarePluginInterface getDMXHardwarePlugin_Output(int p_Index) {

        DMXHardwarePluginInterface o_DMXHardwarePluginInterface = getDMXHardwarePlugin(p_Index);

        if(o_DMXHardwarePluginInterface == null) {
            return(null);
        }

        if(o_DMXHardwarePluginInterface.getDMXPluginType() == 0) {
            return(o_DMXHardwarePluginInterface);
        }

        return(null);
    }

    @Override
    public DMXHardwarePluginInterface getDMXHardwarePlugin_Input(int p_Index) {

        DMXHardwarePluginInterface o_DMXHardwarePluginInterface = getDMXHardwarePlugin(p_Index);

        if(o_DMXHardwarePluginInterface == null) {
            return(null);
        }

        if(o_DMXHardwarePluginInterface.getDMXPluginType() == 1) {
            return(o_DMXHardwarePluginInterface);
        }

        return(null);
    }

    @Override
    public boolean requestWriteValues(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, ArrayList<Integer> p_ChangedAddresses, int[] p_AllValues) {

        if(p_DMXHardwarePluginInterface == null) {
            return(false);
        }
        
        return(p_DMXHardwarePluginInterface.requestWriteValues(p_ChangedAddresses, p_AllValues));
    }

    @Override
    public boolean requestReadValues(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, ArrayList<Integer> p_ChangedAddresses) {

        if(p_DMXHardwarePluginInterface == null) {
            return(false);
        }

        if(m_CommSerialPortConnection == null) {
            return(false);
        }
        
        return(p_DMXHardwarePluginInterface.requestReadValues(p_ChangedAddresses));    
    }

    @Override
    public void eventCommSerialPortConnection(int p_ConnectionStatus) {

        if(s_DebugOn) {
            System.out.println("DMX4All_MiniUSBDMXInterface Comm Connection: " +p_ConnectionStatus);
        }

        switch(p_ConnectionStatus) {
            case 1: //Open
                
                DMXHardwareInterface.s_ConnectedHardwareInterfaces.add(this);
                
                //Wait for HardwareCheck
                setConnectionStatus(4, getClass().getName()+" eventCommSerialPortConnection()");
                break;
            case 0: //Closed
                setConnectionStatus(2, getClass().getName()+" eventCommSerialPortConnection()");
                
                DMXHardwareInterface.s_ConnectedHardwareInterfaces.remove(this);
                break;
        }
    }

    @Override
    public void eventCommSerialPortComm(CommSerialPortEvent p_CommSerialPortEvent) {
    }

    @Override
    public void eventCommSerialPortDataReceived(byte[] p_BytesReadenAll, int p_DataLength) {
        parseReceivedBytes(p_BytesReadenAll, p_DataLength);
    }


    private void parseReceivedBytes(byte[] p_BytesReadenAll, int p_DataLength) {

        if(p_BytesReadenAll == null) {
            return;
        }

        if(p_DataLength <= 0) {
            return;
        }


        int intByteOffset = 0;

        // Recreated after disconnect dropped it; the local copy keeps parsing on one object even
        // if disconnect clears the field meanwhile.
        if(m_ActualEnttecMessage == null) {
            m_ActualEnttecMessage = new EnttecMessage();
        }

        EnttecMessage o_EnttecMessage = m_ActualEnttecMessage;

        if(o_EnttecMessage == null) {
            return;
        }

        while(intByteOffset < p_DataLength) {

            intByteOffset = o_EnttecMessage.parseBytes(p_BytesReadenAll, intByteOffset, p_DataLength);

            if(o_EnttecMessage.getMessageReady() == true) {
                parseEnttecMessage(o_EnttecMessage);
                // Clearing after dispatch lets the same object start the next frame in the same
                // buffer.
                o_EnttecMessage.clear();
            }

        }

    }

    private void parseEnttecMessage(EnttecMessage p_EnttecMessage) {

        if(p_EnttecMessage == null) {
            return;
        }

        byte byteMessageLabel = p_EnttecMessage.getMessageLabel();

        switch(byteMessageLabel) {

            case LABELRECEIVE_PORT1_DMXVALUES_ONLYCHANGED: {

                DMXHardwarePlugIn o_DMXHardwarePlugIn = (DMXHardwarePlugIn)getDMXHardwarePlugin(0);
                if(o_DMXHardwarePlugIn == null) {
                    return;
                }
                o_DMXHardwarePlugIn.parseAnswer_ReadValues_OnlyChanged(p_EnttecMessage);
                break;
            }

            case LABELRECEIVE_PORT1_DMXVALUES_ALWAYS: {

                DMXHardwarePlugIn o_DMXHardwarePlugIn = (DMXHardwarePlugIn)getDMXHardwarePlugin(0);
                if(o_DMXHardwarePlugIn == null) {
                    return;
                }
                o_DMXHardwarePlugIn.parseAnswer_ReadValues_Always(p_EnttecMessage);
                break;
            }

            case LABELRECEIVE_PORT2_DMXVALUES_ONLYCHANGED: {

                DMXHardwarePlugIn o_DMXHardwarePlugIn = (DMXHardwarePlugIn)getDMXHardwarePlugin(1);
                if(o_DMXHardwarePlugIn == null) {
                    return;
                }
                o_DMXHardwarePlugIn.parseAnswer_ReadValues_OnlyChanged(p_EnttecMessage);
                break;
            }

            case LABELRECEIVE_PORT2_DMXVALUES_ALWAYS: {

                DMXHardwarePlugIn o_DMXHardwarePlugIn = (DMXHardwarePlugIn)getDMXHardwarePlugin(1);
                if(o_DMXHardwarePlugIn == null) {
                    return;
                }
                o_DMXHardwarePlugIn.parseAnswer_ReadValues_Always(p_EnttecMessage);
                break;
            }
            
            case LABELRECEIVE_PORT2_READMIDI: {

                DMXHardwarePlugIn o_DMXHardwarePlugIn = (DMXHardwarePlugIn)getDMXHardwarePlugin(1);
                if(o_DMXHardwarePlugIn == null) {
                    return;
                }
                o_DMXHardwarePlugIn.parseAnswerReadMIDI(p_EnttecMessage);
                break;
            }

            case LABELSEND_PORT1_WIDGETPARAMETERS: { //CheckHardwareAnswer
                parseAnswer_CheckHardware(p_EnttecMessage);
                break;
            }

        }
    }

    @Override
    public void eventCommSerialPortException(Exception p_Exception) {
        if(s_DebugOn) {
            System.out.println("Comm Exception: "+p_Exception.toString());
        }

        CommSerialPortException o_CommSerialPortException = (CommSerialPortException)p_Exception;

        // Listed codes 1, 2, 4, 8, 64 and 32 fire exception 900 and code 256 fires 910, each
        // followed by disconnect; any other code is only printed when debugging is on.
        switch(o_CommSerialPortException.getExceptionType()) {
            
            case 1:
            case 2:
            case 4:
            case 8:
            case 64:
                fireException(900, "<html>CommPort Exception<br>" + o_CommSerialPortException.getMessage()+"</html>");
                disconnect();
                break;
            case 32:
                fireException(900, "<html>CommPort Exception<br>" + o_CommSerialPortException.getMessage()+"</html>");
                disconnect();
                break;
            case 256:
                fireException(910, "<html>CommPort Exception<br>" + o_CommSerialPortException.getMessage()+"</html>");
                disconnect();
                break;
        }
    }

    private void fireConnectionStatus(int p_ConnectionStatus, String p_Remark) {

        ArrayList<DMXHardwareFeedbackInterface> o_DMXHardwareFeedbackInterfaces;

        synchronized (m_SyncHardwareFeedbackInterface) {

            if (m_DMXHardwareFeedbackInterfaces == null) {
                return;
            }

            if (m_DMXHardwareFeedbackInterfaces.size() <= 0) {
                return;
            }

            o_DMXHardwareFeedbackInterfaces = new ArrayList(m_DMXHardwareFeedbackInterfaces.size());
            o_DMXHardwareFeedbackInterfaces.addAll(m_DMXHardwareFeedbackInterfaces);
        }


        // HardwareFeedbackInterface
        for(int intInterface=0; intInterface < o_DMXHardwareFeedbackInterfaces.size(); intInterface++) {

            DMXHardwareFeedbackInterface o_DMXHardwareFeedbackInterface = o_DMXHardwareFeedbackInterfaces.get(intInterface);

            for(int intPlugIn=0; intPlugIn < m_DMXHardwarePlugIns.size(); intPlugIn++) {
                o_DMXHardwareFeedbackInterface.eventHardwareConnectionStatus(this, getDMXHardwarePlugin(intPlugIn), p_ConnectionStatus, p_Remark);
            }
        }

        o_DMXHardwareFeedbackInterfaces.clear();


        //DMXPlugged alone
        DMXHardwarePluginFeedbackInterface o_DMXUniverseFeedbackInterface;

        for(int intPlugIn=0; intPlugIn < m_DMXHardwarePlugIns.size(); intPlugIn++) {

            synchronized(m_SyncDMXPlugins) {
                o_DMXUniverseFeedbackInterface = getDMXPluggedInUniverse(getDMXHardwarePlugin(intPlugIn));
            }

            if(o_DMXUniverseFeedbackInterface != null) {
                o_DMXUniverseFeedbackInterface.eventPluginConnectionStatus(this, getDMXHardwarePlugin(intPlugIn), p_ConnectionStatus, p_Remark);
            }
        }
    }

    private void firePlugStatus(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, DMXHardwarePluginFeedbackInterface p_OldDMXUniverseFeedbackInterface, DMXHardwarePluginFeedbackInterface p_NewDMXUniverseFeedbackInterface) {

        ArrayList<DMXHardwareFeedbackInterface> o_DMXHardwareFeedbackInterfaces;

        synchronized (m_SyncHardwareFeedbackInterface) {

            if (m_DMXHardwareFeedbackInterfaces == null) {
                return;
            }

            if (m_DMXHardwareFeedbackInterfaces.size() <= 0) {
                return;
            }

            o_DMXHardwareFeedbackInterfaces = new ArrayList(m_DMXHardwareFeedbackInterfaces.size());
            o_DMXHardwareFeedbackInterfaces.addAll(m_DMXHardwareFeedbackInterfaces);
        }


        //HardwareFeedbackInterface
        for(int intInterface=0; intInterface < o_DMXHardwareFeedbackInterfaces.size(); intInterface++) {
            DMXHardwareFeedbackInterface o_DMXHardwareFeedbackInterface = o_DMXHardwareFeedbackInterfaces.get(intInterface);
            o_DMXHardwareFeedbackInterface.eventHardwarePlugin(this, p_DMXHardwarePluginInterface, p_OldDMXUniverseFeedbackInterface, p_NewDMXUniverseFeedbackInterface);
        }

        o_DMXHardwareFeedbackInterfaces.clear();
    }

    public void fireHardwareInterfacePluginChanged(DMXHardwarePluginInterface p_DMXHardwarePluginInterface) {

        ArrayList<DMXHardwareFeedbackInterface> o_DMXHardwareFeedbackInterfaces;

        synchronized (m_SyncHardwareFeedbackInterface) {

            if (m_DMXHardwareFeedbackInterfaces == null) {
                return;
            }

            if (m_DMXHardwareFeedbackInterfaces.size() <= 0) {
                return;
            }

            o_DMXHardwareFeedbackInterfaces = new ArrayList(m_DMXHardwareFeedbackInterfaces.size());
            o_DMXHardwareFeedbackInterfaces.addAll(m_DMXHardwareFeedbackInterfaces);
        }


        //HardwareFeedbackInterface
        for(int intInterface=0; intInterface < o_DMXHardwareFeedbackInterfaces.size(); intInterface++) {

            DMXHardwareFeedbackInterface o_DMXHardwareFeedbackInterface = o_DMXHardwareFeedbackInterfaces.get(intInterface);
            o_DMXHardwareFeedbackInterface.eventHardwarePluginChanged(this, p_DMXHardwarePluginInterface);
        }

        o_DMXHardwareFeedbackInterfaces.clear();

        //Plugging Universe
        DMXHardwarePluginFeedbackInterface o_DMXHardwarePluginFeedbackInterface = getDMXPluggedInUniverse(p_DMXHardwarePluginInterface);

        if(o_DMXHardwarePluginFeedbackInterface != null) {
            o_DMXHardwarePluginFeedbackInterface.eventPluginChanged(this, p_DMXHardwarePluginInterface);
        }
        
    }

    private void fireException(int p_ExceptionType, String p_Remark) {

        ArrayList<DMXHardwareFeedbackInterface> o_DMXHardwareFeedbackInterfaces;

        synchronized (m_SyncHardwareFeedbackInterface) {

            if (m_DMXHardwareFeedbackInterfaces == null) {
                return;
            }

            if (m_DMXHardwareFeedbackInterfaces.size() <= 0) {
                return;
            }

            o_DMXHardwareFeedbackInterfaces = new ArrayList(m_DMXHardwareFeedbackInterfaces.size());
            o_DMXHardwareFeedbackInterfaces.addAll(m_DMXHardwareFeedbackInterfaces);
        }


        //DMXHardwareFeedbackInterface
        for(int intInterface=0; intInterface < o_DMXHardwareFeedbackInterfaces.size(); intInterface++) {

            DMXHardwareFeedbackInterface o_DMXHardwareFeedbackInterface = o_DMXHardwareFeedbackInterfaces.get(intInterface);
            o_DMXHardwareFeedbackInterface.eventHardwareException(this, p_ExceptionType, p_Remark);
        }

        o_DMXHardwareFeedbackInterfaces.clear();


        //DMXUniverseFeedbackInterface
        DMXHardwarePluginFeedbackInterface o_DMXUniverseFeedbackInterface;

        for(int intPlugIn=0; intPlugIn < m_DMXHardwarePlugIns.size(); intPlugIn++) {

            synchronized(m_SyncDMXPlugins) {
                o_DMXUniverseFeedbackInterface = getDMXPluggedInUniverse(getDMXHardwarePlugin(intPlugIn));
            }

            if(o_DMXUniverseFeedbackInterface != null) {
                o_DMXUniverseFeedbackInterface.eventPluginException(this, null, p_ExceptionType, p_Remark);
            }
        }
    }




    private MidiCommDeviceListener m_MidiCommDeviceListener = null;
    /**
     * MIDI listeners, guarded by m_SyncMidiCommDeviceListeners and always copied before being
     * called.
     */
    private ArrayList<MidiCommDeviceListener> m_MidiCommDeviceListeners = new ArrayList();
    private final Object m_SyncMidiCommDeviceListeners = new Object();

    @Override
    public boolean getIsConnected() {
        if(m_ConnectionStatus == 5) {
            return(true);
        }
        
        return(false);
    }

    @Override
    public void send(byte[] p_MidiMessageBytes) {
        
        DMXHardwarePlugIn o_DMXHardwarePlugIn = (DMXHardwarePlugIn)getDMXHardwarePlugin(1);
        if(o_DMXHardwarePlugIn == null) {
            return;
        }
        
        o_DMXHardwarePlugIn.requestWriteMIDIMessage(p_MidiMessageBytes);
    }

    @Override
    public void addMidiCommDeviceListener(MidiCommDeviceListener p_MidiCommDeviceListener) {

        if(p_MidiCommDeviceListener == null) {
            return;
        }
        
        DMXHardwarePlugIn o_DMXHardwarePlugIn = (DMXHardwarePlugIn)getDMXHardwarePlugin(1);
        if(o_DMXHardwarePlugIn == null) {
            return;
        }
        
        synchronized(m_SyncMidiCommDeviceListeners) {

            if (m_MidiCommDeviceListeners.contains(p_MidiCommDeviceListener) == true) {
                return;
            }

            m_MidiCommDeviceListeners.add(p_MidiCommDeviceListener);
        }
    }

    @Override
    public void removeMidiCommDeviceListener(MidiCommDeviceListener p_MidiCommDeviceListener) {

        if(p_MidiCommDeviceListener == null) {
            return;
        }
        
        DMXHardwarePlugIn o_DMXHardwarePlugIn = (DMXHardwarePlugIn)getDMXHardwarePlugin(1);
        if(o_DMXHardwarePlugIn == null) {
            return;
        }
        
        synchronized(m_SyncMidiCommDeviceListeners) {
            m_MidiCommDeviceListeners.remove(p_MidiCommDeviceListener);
        }
    }

    @Override
    public int getMidiType() {
        return(2);
    }

    @Override
    public String getMidiInterfaceDescription() {
        return "CommPort Midi at Port 2";
    }

    @Override
    public void setMidiCapability() {
        
        DMXHardwarePlugIn o_DMXHardwarePlugIn = (DMXHardwarePlugIn)getDMXHardwarePlugin(1);
        if(o_DMXHardwarePlugIn == null) {
            return;
        }
        
        o_DMXHardwarePlugIn.setDMXPluginType(DMXPLUGINTYPE_MIDI);
    }

    public void eventMidiMessageReceived(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, byte[] p_MidiMessageBytes) {

        ArrayList<MidiCommDeviceListener> o_Listeners = null;

        synchronized (m_SyncMidiCommDeviceListeners) {

            if (m_MidiCommDeviceListeners.size() <= 0) {
                return;
            }

            o_Listeners = new ArrayList(m_MidiCommDeviceListeners.size());
            o_Listeners.addAll(m_MidiCommDeviceListeners);
        }

        for (int intListener = 0; intListener < o_Listeners.size(); intListener++) {
            MidiCommDeviceListener o_MidiCommDeviceListener = o_Listeners.get(intListener);
            o_MidiCommDeviceListener.eventMidiMessageReceived(this, p_MidiMessageBytes);
        }
    }

    private void fireMidiConnectionStatus(int p_ConnectionStatus, String p_Remark) {

        boolean boolIsConnected = false;
        if(p_ConnectionStatus == 5) {
            boolIsConnected = true;
        }
        
        ArrayList<MidiCommDeviceListener> o_Listeners = null;

        synchronized (m_SyncMidiCommDeviceListeners) {

            if (m_MidiCommDeviceListeners.size() <= 0) {
                return;
            }

            o_Listeners = new ArrayList(m_MidiCommDeviceListeners.size());
            o_Listeners.addAll(m_MidiCommDeviceListeners);
        }

        for (int intListener = 0; intListener < o_Listeners.size(); intListener++) {
            MidiCommDeviceListener o_MidiCommDeviceListener = o_Listeners.get(intListener);
            o_MidiCommDeviceListener.eventMidiConnectionStatus(this, boolIsConnected);
        }
    }

    public void fireMidiCommDeviceClosed() {

        ArrayList<MidiCommDeviceListener> o_Listeners = null;

        synchronized (m_SyncMidiCommDeviceListeners) {

            if (m_MidiCommDeviceListeners.size() <= 0) {
                return;
            }

            o_Listeners = new ArrayList(m_MidiCommDeviceListeners.size());
            o_Listeners.addAll(m_MidiCommDeviceListeners);
        }

        for (int intListener = 0; intListener < o_Listeners.size(); intListener++) {
            MidiCommDeviceListener o_MidiCommDeviceListener = o_Listeners.get(intListener);
            o_MidiCommDeviceListener.eventMidiCommDeviceInterfaceClosed(this);
        }
    }


    /**
     * One physical port: index 0 uses the port 1 labels and every other index the port 2 labels.
     * Holds the port type, the last known 512 values, a staging array for outgoing values and MIDI
     * assemblers, and reaches the serial link only through its owning interface.
     */
    public static class DMXHardwarePlugIn implements DMXHardwarePluginInterface, Externalizable {

        public static final int SOFTWAREVERSION=1;
                
        private int m_Index;
        private Enttec_DMX_USB_Pro_MK2 m_DMXHardwareInterface;
        /**
         * Written under the owner's m_SyncRequest in requestDMXPlugConnection; null means nothing
         * is plugged in.
         */
        private DMXHardwarePluginFeedbackInterface m_PluggedUniverse;
        private int m_DMXPluginType;
        /**
         * Last values written or received; getDMXPluginValues returns this array itself, so
         * holders see later updates and zeroing.
         */
        private int[] m_ArrayPluginValues;
        /**
         * Staging copy of the caller's values for outgoing frames; grows when a caller passes more
         * than 512 values.
         */
        private int[] m_ArrayAllNewValues;
        /**
         * Kept between frames so a MIDI message split over several frames is completed on the next
         * one; the send assembler is reset on each send.
         */
        private EnttecMessage_Midi m_EnttecMessage_Receive;
        private EnttecMessage_Midi m_EnttecMessage_Midi_Send;

        public DMXHardwarePlugIn(Enttec_DMX_USB_Pro_MK2 p_DMXHardwareInterface, int p_Index) {
            super();

            m_DMXHardwareInterface = p_DMXHardwareInterface;
            m_Index = p_Index;

            initMembers();
        }

        private void initMembers() {

            m_DMXPluginType = 0;
            m_ArrayPluginValues = new int[Enttec_DMX_USB_Pro_MK2.ADDRESS_LAST+1];

            m_ArrayAllNewValues = new int[Enttec_DMX_USB_Pro_MK2.ADDRESS_LAST+1];

            m_PluggedUniverse = null;

            m_EnttecMessage_Midi_Send = new EnttecMessage_Midi();
            m_EnttecMessage_Receive = new EnttecMessage_Midi();
        }
        
        
        public void writeExternal(ObjectOutput out) throws IOException {
            
            out.writeInt(SOFTWAREVERSION);
            
            out.writeInt(m_DMXPluginType);
        }

        public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
            
            int intSoftwareVersion = in.readInt();
            
            m_DMXPluginType = in.readInt();
        }
        

        public void clearPlugInValues() {

            for (int intValue = 0; intValue < m_ArrayPluginValues.length; intValue++) {
                m_ArrayPluginValues[intValue] = 0;
            }

            if (m_DMXHardwareInterface.getConnectionStatus() == 5) {
            }

            m_EnttecMessage_Receive = null;
        }

        @Override
        public boolean requestDMXPlugConnection(DMXHardwarePluginFeedbackInterface p_DMXUniverseFeedbackInterface) {

            DMXHardwarePluginFeedbackInterface o_DMXUniverseFeedbackInterface = getDMXPluggedInUniverse();

            if (o_DMXUniverseFeedbackInterface == p_DMXUniverseFeedbackInterface) {
                return (true);
            }

            if (o_DMXUniverseFeedbackInterface != null) {
                o_DMXUniverseFeedbackInterface.eventPlugin(m_DMXHardwareInterface, this, null);
            }

            synchronized (m_DMXHardwareInterface.getSyncRequest()) {
                m_PluggedUniverse = p_DMXUniverseFeedbackInterface;
            }

            if (p_DMXUniverseFeedbackInterface != null) {
                p_DMXUniverseFeedbackInterface.eventPlugin(m_DMXHardwareInterface, this, p_DMXUniverseFeedbackInterface);
            }

            m_DMXHardwareInterface.firePlugStatus(this, o_DMXUniverseFeedbackInterface, p_DMXUniverseFeedbackInterface);

            if (p_DMXUniverseFeedbackInterface != null) {
                switch (m_DMXPluginType) {
                    case 0: //Output
                        break;
                    case 1: //Input
                        fireReadValuesSuccess(this, m_ArrayPluginValues);
                        break;
                    default:
                        return(false);
                }
            }

            return (true);
        }

        @Override
        public boolean requestWriteValues(ArrayList<Integer> p_ChangedAddresses, int[] p_AllValues) {

            if(m_DMXPluginType != 0) {
                return(false);
            }

            if(p_AllValues == null) {
                return(false);
            }

            int intAddressCount = p_ChangedAddresses.size();
            
            if(intAddressCount <= 0) {
                return(true);
            }

            // Grows the staging array when the caller passes more than 512 values; the copy below
            // copies all of them.
            if(m_ArrayAllNewValues == null || m_ArrayAllNewValues.length < p_AllValues.length) {
                m_ArrayAllNewValues = new int[p_AllValues.length];
            }

            System.arraycopy(p_AllValues, Enttec_DMX_USB_Pro_MK2.ADDRESS_FIRST, m_ArrayAllNewValues, Enttec_DMX_USB_Pro_MK2.ADDRESS_FIRST, p_AllValues.length);

            DMXHardwarePluginFeedbackInterface o_DMXHardwarePluginFeedbackInterface = getDMXPluggedInUniverse();

            if(o_DMXHardwarePluginFeedbackInterface == null) {
                return(false);
            }

            boolean boolError = false;

            synchronized(m_DMXHardwareInterface.getSyncRequest()) {

                if(o_DMXHardwarePluginFeedbackInterface == null) {
                    return(false);
                }

                CommSerialPortConnection.ByteArray_Write o_SendBytes = getByteCode_WriteValuesMultiple(Enttec_DMX_USB_Pro_MK2.ADDRESS_FIRST, Enttec_DMX_USB_Pro_MK2.ADDRESS_LAST, m_ArrayAllNewValues);

                if(o_SendBytes == null) {
                    return(false);
                }

                // Written under m_SyncRequest so frames from the two plugins and the outer class
                // do not interleave on the serial link.
                if(m_DMXHardwareInterface.writeBytes(o_SendBytes, false) == false) { //No wating for Answer
                    boolError = true;
                }
            }

            if(boolError == true) {
                fireWriteValuesFailed(this, 952, "Cannot send requestWriteValues");
                return(false);
            }

            // After a successful write the values are recorded as current and the universe is
            // told, without any device confirmation.
            return(parseAnswer_WriteValuesMultiple(this, Enttec_DMX_USB_Pro_MK2.ADDRESS_FIRST, Enttec_DMX_USB_Pro_MK2.ADDRESS_LAST, m_ArrayAllNewValues));
        }

        private  CommSerialPortConnection.ByteArray_Write getByteCode_WriteValuesMultiple(int p_AddressFirst, int p_AddressLast, int[] p_AllValues) {

            CommSerialPortConnection.ByteArray_Write o_ByteArray_Write = CommSerialPortConnection.getByteArrayWrite(518);
            byte[] o_ByteCode = o_ByteArray_Write.getByteArray();

            try {

                o_ByteCode[0] = EnttecMessage.STARTBYTE;
                
                if(m_Index == 0) {
                    o_ByteCode[1] = Enttec_DMX_USB_Pro_MK2.LABELSEND_PORT1_OUTPUT_DMXVALUES;
                } else {
                    o_ByteCode[1] = Enttec_DMX_USB_Pro_MK2.LABELSEND_PORT2_OUTPUT_DMXVALUES;
                }
                
                o_ByteCode[2] = (byte) 0x01;  //DataLength LSB
                o_ByteCode[3] = (byte) 0x02;  //DataLength MSB

            } catch(Exception e) {
                return(null);
            }

            o_ByteCode[4] = (byte) 0x00;  //DMX Start Code

            for(int intByte=0; intByte < p_AllValues.length; intByte++) {
                o_ByteCode[5 + intByte] = (byte)(p_AllValues[intByte] & 0xFF);
            }

            o_ByteCode[517] = EnttecMessage.ENDBYTE;

            return(o_ByteArray_Write);
        }

        /**
         * No device answer is parsed here: it copies the range into the plugin values and notifies
         * the universe. With addresses 0 and 511 the count is 511 - 0 + 1 = 512.
         */
        public boolean parseAnswer_WriteValuesMultiple(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int p_StartAddress, int p_EndAddress, int[] p_AllValues) {

            int intAddressCount = p_EndAddress - p_StartAddress + 1;
            
            System.arraycopy(p_AllValues, p_StartAddress, m_ArrayPluginValues, p_StartAddress, intAddressCount);
            
            fireWriteValuesSuccess(p_DMXHardwarePluginInterface, m_ArrayPluginValues);
            
            return(true);
        }
        
        
        private void fireWriteValuesFailed(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int p_ExceptionType, String p_Remark) {
            
            if (p_DMXHardwarePluginInterface == null) {
                return;
            }
            
            if(s_DebugOn || s_DebugFailureOn) {
                System.out.println(getClass().getSimpleName()+" DMXOutput: "+p_DMXHardwarePluginInterface.getDMXPluginInfo() + " fireWriteValuesFailed");
            }

            DMXHardwarePluginFeedbackInterface o_DMXUniverseFeedbackInterface = p_DMXHardwarePluginInterface.getDMXPluggedInUniverse();

            if (o_DMXUniverseFeedbackInterface == null) {
                return;
            }

            o_DMXUniverseFeedbackInterface.eventPluginException(m_DMXHardwareInterface, p_DMXHardwarePluginInterface, p_ExceptionType, p_Remark);
        }

        private void fireWriteValuesSuccess(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int[] p_AllInterfaceValues) {

            if(p_DMXHardwarePluginInterface == null) {
                return;
            }

            DMXHardwarePluginFeedbackInterface o_DMXUniverseFeedbackInterface = p_DMXHardwarePluginInterface.getDMXPluggedInUniverse();

            if(o_DMXUniverseFeedbackInterface == null) {
                return;
            }

            o_DMXUniverseFeedbackInterface.eventPluginWriteValues(m_DMXHardwareInterface, p_DMXHardwarePluginInterface, p_AllInterfaceValues);

            if(s_DebugOn) {
                System.out.println(getClass().getSimpleName()+" DMXOutput: "+p_DMXHardwarePluginInterface.getDMXPluginInfo() + " fireWriteValuesSuccess");
            }
        }

        @Override
        public boolean requestReadValues(ArrayList<Integer> p_Addresses) {

            if(m_DMXPluginType != 1) {
                return(false);
            }

            DMXHardwarePluginFeedbackInterface o_DMXHardwarePluginFeedbackInterface = getDMXPluggedInUniverse();

            if(o_DMXHardwarePluginFeedbackInterface == null) {
                return(false);
            }

            boolean boolError = false;

            synchronized(m_DMXHardwareInterface.getSyncRequest()) {

                if(o_DMXHardwarePluginFeedbackInterface == null) {
                    return(false);
                }

                CommSerialPortConnection.ByteArray_Write o_SendBytes = getByteCode_ReadValuesOnlyChanged();

                if(o_SendBytes == null) {
                    return(false);
                }

                if(m_DMXHardwareInterface.writeBytes(o_SendBytes, false) == false) { //No wating for Answer
                    boolError = true;
                }
            }

            if(boolError == true) {
                fireReadValuesFailed(this, 952, "Cannot send requestReadValues");
                return(false);
            }
            
            return(true);
        }
        
        private CommSerialPortConnection.ByteArray_Write getByteCode_ReadValuesOnlyChanged() {
            
            CommSerialPortConnection.ByteArray_Write o_ByteArray_Write = CommSerialPortConnection.getByteArrayWrite(6);
            byte[] o_ByteCode = o_ByteArray_Write.getByteArray();

            try {

                o_ByteCode[0] = EnttecMessage.STARTBYTE;
                
                if(m_Index == 0) {
                    o_ByteCode[1] = Enttec_DMX_USB_Pro_MK2.LABELSEND_PORT1_RECEIVEDMXVALUES;
                } else {
                    o_ByteCode[1] = Enttec_DMX_USB_Pro_MK2.LABELSEND_PORT2_RECEIVEDMXVALUES;
                }
                
                o_ByteCode[2] = (byte) 0x01; 
                o_ByteCode[3] = (byte) 0x00; 

            } catch(Exception e) {
                return(null);
            }

            o_ByteCode[4] = (byte)0x01;
            o_ByteCode[5] = EnttecMessage.ENDBYTE;            
            
            return(o_ByteArray_Write);
        }

        private boolean parseAnswer_ReadValues_Always(EnttecMessage p_EnttecMessage) {

            if(m_DMXHardwareInterface.getConnectionStatus() != 5) {
                return(false);
            }

            if(m_DMXPluginType != 1) {
                return(false);
            }

            boolean boolOK = true;

            if(p_EnttecMessage == null) {
                fireReadValuesFailed(this, 951, "<html>Wrong Hardware Answer<br> (read values) -> <br></html>");
                boolOK = false;
            }

            int intMessageDataLength = 0;
            byte[] o_DataArray = null;
            
            if(boolOK == true) {
            
                intMessageDataLength = p_EnttecMessage.getMessageDataLength();
                o_DataArray = p_EnttecMessage.getMessageDataArray();

                if(o_DataArray == null || o_DataArray.length != intMessageDataLength) {
                    fireReadValuesFailed(this, 951, "<html>Wrong Hardware Answer<br> (request Check Hardware) -> <br></html>");
                    boolOK = false;
                }
            }

            if(boolOK == true) {
                byte byteReceiveStatus = o_DataArray[0];

                //If the first byte is not 0 check it for additional information
                if (byteReceiveStatus != 0) {
                    // The byte is sign-extended before the shift, so this is nonzero for every
                    // status except 0 and 1: status 1 passes, 2 or 4 is rejected. A rejected
                    // status fires no failure event.
                    if ((byteReceiveStatus >> 1) != 0) {
                        boolOK = false;
                    }

                    if ((byteReceiveStatus & 0x02) != 0) {
                        boolOK = false;
                    }

                }
            }
            
            if(boolOK == true) {

                for(int intIndex = 2; intIndex < o_DataArray.length; intIndex++) { //0 is Receive Status, 1 the start code!
                    m_ArrayPluginValues[intIndex - 2] = Byte.toUnsignedInt(o_DataArray[intIndex]);
                }
            }

            if(boolOK == true) {
                fireReadValuesSuccess(this, m_ArrayPluginValues);
            }

            return(boolOK);
        }

        private boolean parseAnswer_ReadValues_OnlyChanged(EnttecMessage p_EnttecMessage) {


            if (m_DMXHardwareInterface.getConnectionStatus() != 5) {
                return (false);
            }

            if (m_DMXPluginType != 1) {
                return (false);
            }

            boolean boolOK = true;

            if (p_EnttecMessage == null) {
                fireReadValuesFailed(this, 951, "<html>Wrong Hardware Answer<br> (read values) -> <br></html>");
                boolOK = false;
            }

            int intMessageDataLength = 0;
            byte[] o_DataArray = null;
            
            if (boolOK == true) {

                intMessageDataLength = p_EnttecMessage.getMessageDataLength();
                o_DataArray = p_EnttecMessage.getMessageDataArray();

                if(o_DataArray == null || o_DataArray.length != intMessageDataLength) {
                    fireReadValuesFailed(this, 951, "<html>Wrong Hardware Answer<br> (request Check Hardware) -> <br></html>");
                    boolOK = false;
                }
            }
            
            int intStartByteNumber = 0;
            
            if (boolOK == true) {
                //- 1st byte (StartByteNumber)The number formula is: (StartByteNumber * 8) + ValueByteNumber - 1 = DMX Address
                
                intStartByteNumber = Byte.toUnsignedInt(o_DataArray[0]);

                if(intStartByteNumber < 0) {
                    boolOK = false;
                }
            }
            
            if (boolOK == true) {
                //- Following 5 bytes are bitwise describing what value-bytes follow, a 1 means that after this bit value-byte is send.
                
                byte[] o_BitArray = new byte[5];
                System.arraycopy(o_DataArray, 1, o_BitArray, 0, 5);
                
                // Doubling the byte mask gives (byte)128 = -128 for bit 7, which still tests bit 7
                // because both operands sign-extend the same way; it is reset to 1 for the next
                // mask byte.
                byte o_BitMuster = 1;
                int intChangedByteIndex = 6; //DataarrayIndex for Values
                
                for (int intBitByte = 0; intBitByte < 5; intBitByte++) {
                
                    byte o_BitByte = o_BitArray[intBitByte];

                    for (int intBit = 0; intBit < 8; intBit++) {

                        if ((o_BitByte & o_BitMuster) != 0) {
                            //new value at this address
                            
                            try {
                                int intValueByte = (intBitByte * 8) + intBit;
                                int intValue = Byte.toUnsignedInt(o_DataArray[intChangedByteIndex]);
                                // Slot 0 is the DMX start code: it is skipped but still consumes a
                                // value byte, so with block 0 and mask 0x03 data[6] is discarded
                                // and data[7] goes to address 0.
                                if((intStartByteNumber * 8) + intValueByte > 0) { //Bit 0 of byte 0 is the start code
                                    m_ArrayPluginValues[(intStartByteNumber * 8) + intValueByte - 1] = intValue;
                                }
                                intChangedByteIndex++;
                            } catch(Exception e) {
                                boolOK = false;
                            }
                        }
                        
                        o_BitMuster *= 2;
                    }
                    o_BitMuster = 1; //Restart
                }
            }
            
            if (boolOK == true) {
                fireReadValuesSuccess(this, m_ArrayPluginValues);
            }

            return (boolOK);
        }
        
        private void fireReadValuesFailed(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int p_ExceptionType, String p_Remark) {
            
            if (p_DMXHardwarePluginInterface == null) {
                return;
            }
            
            if(s_DebugOn || s_DebugFailureOn) {
                System.out.println(getClass().getSimpleName()+" DMXOutput: "+p_DMXHardwarePluginInterface.getDMXPluginInfo() + " fireWriteValuesFailed");
            }

            DMXHardwarePluginFeedbackInterface o_DMXUniverseFeedbackInterface = p_DMXHardwarePluginInterface.getDMXPluggedInUniverse();

            if (o_DMXUniverseFeedbackInterface == null) {
                return;
            }

            o_DMXUniverseFeedbackInterface.eventPluginException(m_DMXHardwareInterface, p_DMXHardwarePluginInterface, p_ExceptionType, p_Remark);
        }

        private void fireReadValuesSuccess(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int[] p_AllInterfaceValues) {

            if(p_DMXHardwarePluginInterface == null) {
                return;
            }

            DMXHardwarePluginFeedbackInterface o_DMXUniverseFeedbackInterface = p_DMXHardwarePluginInterface.getDMXPluggedInUniverse();

            if(o_DMXUniverseFeedbackInterface == null) {
                return;
            }

            o_DMXUniverseFeedbackInterface.eventPluginReadValues(m_DMXHardwareInterface, p_DMXHardwarePluginInterface, p_AllInterfaceValues);

            if(s_DebugOn) {
                System.out.println(getClass().getSimpleName()+" DMXOutput: "+p_DMXHardwarePluginInterface.getDMXPluginInfo() + " fireWriteValuesSuccess");
            }
        }


        
        public boolean requestWriteMIDIMessage(byte[] p_MIDIMessageBytes) {

            if(p_MIDIMessageBytes == null) {
                return(false);
            }

            if(m_DMXPluginType != DMXPLUGINTYPE_MIDI) {
                return(false);
            }

            byte[] o_MidiBytes;
            byte[] o_SendPart;

            int intPartLength = 0;
            int intPartBytesSended = 0;

            boolean boolError = false;

            // The whole message, including every part, is written while holding the owner's lock,
            // so parts of one message are never interleaved with other frames.
            synchronized(m_DMXHardwareInterface.getSyncRequest()) {

                if(m_EnttecMessage_Midi_Send == null) {
                    m_EnttecMessage_Midi_Send = new EnttecMessage_Midi();
                }

                EnttecMessage_Midi o_EnttecMessage_Midi_Send = m_EnttecMessage_Midi_Send;

                if(o_EnttecMessage_Midi_Send == null) {
                    return(false);
                }
                
                o_EnttecMessage_Midi_Send.reset();

                o_EnttecMessage_Midi_Send.parseMidiBytes(p_MIDIMessageBytes, 0, p_MIDIMessageBytes.length);

                if(o_EnttecMessage_Midi_Send.isReady() == false) {
                    return(false);
                }

                o_MidiBytes = o_EnttecMessage_Midi_Send.getMessageBytes();

                //Long MIDI messages are sent in blocks of 64 bytes
                if(o_MidiBytes.length > 64) {

                    // Splits into frames of at most 64 bytes, e.g. a 150-byte sysex goes out as
                    // 64, 64 and 22 bytes; a failed part stops the loop and fires the failure.
                    while(intPartBytesSended < o_MidiBytes.length && boolError == false) {

                        intPartLength = o_MidiBytes.length - intPartBytesSended;

                        if(intPartLength > 64) {
                            intPartLength = 64;
                        }

                        CommSerialPortConnection.ByteArray_Write o_ByteArray_Write = CommSerialPortConnection.getByteArrayWrite(intPartLength);
                        o_SendPart= o_ByteArray_Write.getByteArray();

                        System.arraycopy(o_MidiBytes, intPartBytesSended, o_SendPart, 0, intPartLength);

                        CommSerialPortConnection.ByteArray_Write o_SendBytes = getByteCode_WriteMIDI(o_SendPart, 0, intPartLength);

                        if(o_SendBytes == null) {
                            return(false);
                        }

                        if(m_DMXHardwareInterface.writeBytes(o_SendBytes, false) == false) { //No wating for Answer
                            boolError = true;
                            break;
                        }

                        intPartBytesSended += intPartLength;
                    }

                } else {

                    CommSerialPortConnection.ByteArray_Write o_SendBytes = getByteCode_WriteMIDI(o_MidiBytes, 0, o_MidiBytes.length);

                    if(o_SendBytes == null) {
                        return(false);
                    }

                    if(m_DMXHardwareInterface.writeBytes(o_SendBytes, false) == false) { //No wating for Answer
                        boolError = true;
                    }
                }
            }

            if(boolError == true) {
                fireWriteMIDIFailed(this, 952, "Cannot send requestWriteMIDIMessage");
                return(false);
            }

            fireWriteMIDISuccess(this, p_MIDIMessageBytes);

            return(true);
        }

        private CommSerialPortConnection.ByteArray_Write getByteCode_WriteMIDI(byte[] p_MIDIMessageBytes, int p_Offset, int p_Length) {

            if(p_MIDIMessageBytes == null) {
                return(null);
            }

            if(p_Offset < 0 || p_Length <= 0) {
                return(null);
            }

            if(p_Offset + p_Length > p_MIDIMessageBytes.length) {
                return(null);
            }

            CommSerialPortConnection.ByteArray_Write o_ByteArray_Write = CommSerialPortConnection.getByteArrayWrite(5 + p_Length);
            byte[] o_ByteCode = o_ByteArray_Write.getByteArray();

            try {
                o_ByteCode[0] = EnttecMessage.STARTBYTE;
                o_ByteCode[1] = LABELSEND_PORT2_WRITEMIDI;
                o_ByteCode[2] = (byte)(p_Length & 0x00FF);
                o_ByteCode[3] = (byte)((p_Length & 0xFF00) >> 8);
                System.arraycopy(p_MIDIMessageBytes, p_Offset, o_ByteCode, 4, p_Length);
            } catch(Exception e) {
                return(null);
            }

            o_ByteCode[4 + p_Length] = EnttecMessage.ENDBYTE;

            return(o_ByteArray_Write);
        }

        public boolean parseAnswerReadMIDI(EnttecMessage p_EnttecMessage) {

            if(m_DMXHardwareInterface.getConnectionStatus() != 5) {
                return(false);
            }

            if(m_DMXPluginType != DMXPLUGINTYPE_MIDI) {
                return(false);
            }

            boolean boolOK = true;

            if(p_EnttecMessage == null) {
                fireReadValuesFailed(this, 951, "<html>Wrong Hardware Answer<br> (read values) -> <br></html>");
                boolOK = false;
            }

            int intMessageDataLength = 0;
            byte[] o_DataArray = null;
            
            if(boolOK == true) {
            
                intMessageDataLength = p_EnttecMessage.getMessageDataLength();
                o_DataArray = p_EnttecMessage.getMessageDataArray();

                if(o_DataArray == null || o_DataArray.length != intMessageDataLength) {
                    fireReadMIDIFailed(this, 951, "<html>Wrong Hardware Answer<br> (readMIDI) -> <br></html>");
                    boolOK = false;
                    return(boolOK);
                }

                if(m_EnttecMessage_Receive  == null) {
                    m_EnttecMessage_Receive = new EnttecMessage_Midi();
                }

                int intOffset = 0;
                int intBytesParsed = 0;

                EnttecMessage_Midi o_EnttecMessage_Midi = m_EnttecMessage_Receive;

                if(o_EnttecMessage_Midi == null) {
                    return(false);
                }

                // The end index passed is the data length, because parseMidiBytes takes an
                // exclusive end rather than a count. Each call consumes at least one byte, so the
                // loop ends; bytes that start no known message are skipped one at a time.
                while(intBytesParsed < intMessageDataLength) {

                    int intParsed = o_EnttecMessage_Midi.parseMidiBytes(o_DataArray, intOffset, intMessageDataLength);
                    intBytesParsed += intParsed;
                    intOffset += intParsed;

                    if(o_EnttecMessage_Midi.isReady() == true) {
                        fireReadMIDISuccess(this, o_EnttecMessage_Midi.getMessageBytes());
                        o_EnttecMessage_Midi.reset();
                    }
                }
            }

            return(boolOK);
        }
        

        private void fireWriteMIDIFailed(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int p_ExceptionType, String p_Remark) {

            if(p_DMXHardwarePluginInterface == null) {
                return;
            }

            if(s_DebugOn || s_DebugFailureOn) {
                System.out.println(getClass().getSimpleName()+" DMXOutput: "+p_DMXHardwarePluginInterface.getDMXPluginInfo() + " fireWriteValuesFailed");
            }

            DMXHardwarePluginFeedbackInterface o_DMXUniverseFeedbackInterface = p_DMXHardwarePluginInterface.getDMXPluggedInUniverse();

            if(o_DMXUniverseFeedbackInterface == null) {
                return;
            }

            o_DMXUniverseFeedbackInterface.eventPluginException(m_DMXHardwareInterface, p_DMXHardwarePluginInterface, p_ExceptionType, p_Remark);
        }

        private void fireWriteMIDISuccess(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, byte[] p_MIDIMessage) {

            if(p_DMXHardwarePluginInterface == null) {
                return;
            }

            DMXHardwarePluginFeedbackInterface o_DMXUniverseFeedbackInterface = p_DMXHardwarePluginInterface.getDMXPluggedInUniverse();

            if(o_DMXUniverseFeedbackInterface == null) {
                return;
            }
            
            o_DMXUniverseFeedbackInterface.eventPluginWriteMIDIMessage(m_DMXHardwareInterface, p_DMXHardwarePluginInterface, p_MIDIMessage);

            if(s_DebugOn) {
                System.out.println(getClass().getSimpleName()+" Write MIDI message: "+p_DMXHardwarePluginInterface.getDMXPluginInfo() + " fireWriteMIDISuccess");
            }
            
        }

        private void fireReadMIDIFailed(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int p_ExceptionType, String p_Remark) {

            if(p_DMXHardwarePluginInterface == null) {
                return;
            }

            if(s_DebugOn || s_DebugFailureOn) {
                System.out.println(getClass().getSimpleName()+" Error MIDI received: "+p_DMXHardwarePluginInterface.getDMXPluginInfo() + " fireReadMIDIFailed");
            }

            DMXHardwarePluginFeedbackInterface o_DMXUniverseFeedbackInterface = p_DMXHardwarePluginInterface.getDMXPluggedInUniverse();

            if(o_DMXUniverseFeedbackInterface == null) {
                return;
            }

            o_DMXUniverseFeedbackInterface.eventPluginException(m_DMXHardwareInterface, p_DMXHardwarePluginInterface, p_ExceptionType, p_Remark);

        }

        private void fireReadMIDISuccess(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, byte[] p_MIDIMessageBytes) {

            if(p_DMXHardwarePluginInterface == null) {
                return;
            }

            DMXHardwarePluginFeedbackInterface o_DMXUniverseFeedbackInterface = p_DMXHardwarePluginInterface.getDMXPluggedInUniverse();
            Enttec_DMX_USB_Pro_MK2 o_Enttec_DMX_USB_Pro_MK2 = m_DMXHardwareInterface;

            if(o_Enttec_DMX_USB_Pro_MK2 == null) {
                return;
            }

            //MidiMapping feedback
            o_Enttec_DMX_USB_Pro_MK2.eventMidiMessageReceived(this, p_MIDIMessageBytes);

            if(o_DMXUniverseFeedbackInterface != null) {
                o_DMXUniverseFeedbackInterface.eventPluginReadMIDIMessage(m_DMXHardwareInterface, p_DMXHardwarePluginInterface, p_MIDIMessageBytes);
            }

            if(s_DebugOn) {
                System.out.println(getClass().getSimpleName()+" MIDI received: "+p_DMXHardwarePluginInterface.getDMXPluginInfo() + " fireReadMIDISuccess");
            }

        }


        @Override
        public int getPluginIndex() {
            return(m_Index);
        }

        @Override
        public DMXHardwareInterface getDMXHardwareInterface() {
            return(m_DMXHardwareInterface);
        }

        @Override
        public String getDMXPluginInfo() {

            StringBuilder stringInfo = new StringBuilder();
            stringInfo.append(getPluginIndex()+1);
            stringInfo.append(") ");

            if(m_DMXPluginType == 0) {
                stringInfo.append("Output");
            } else if(m_DMXPluginType == 1) {
                stringInfo.append("Input");
            } else if(m_DMXPluginType == DMXPLUGINTYPE_MIDI) {
                stringInfo.append("MIDI");
            }

            return(stringInfo.toString());
        }

        public void setDMXPluginType(int p_DMXPluginType) {

            boolean boolChanged = false;

            switch (p_DMXPluginType) {
                case 0: //Output
                    if(m_DMXPluginType != p_DMXPluginType) {
                        boolChanged = true;
                    }

                    m_DMXPluginType = p_DMXPluginType;
                    break;
                case 1: //Input
                    if (m_DMXPluginType != p_DMXPluginType) {
                        boolChanged = true;
                    }

                    m_DMXPluginType = p_DMXPluginType;
                    break;
                case DMXPLUGINTYPE_MIDI:
                    if (m_DMXPluginType != p_DMXPluginType) {
                        boolChanged = true;
                    }

                    m_DMXPluginType = p_DMXPluginType;
                    break;
            }

            if(boolChanged == true) {

                m_DMXHardwareInterface.fireHardwareInterfacePluginChanged(this);

                //Set all Values to 0
                for(int intIndex = 0; intIndex < m_ArrayPluginValues.length; intIndex++) {
                    m_ArrayPluginValues[intIndex] = 0;
                }

            }
        }

        @Override
        public int getDMXPluginType() {
            return m_DMXPluginType;
        }
        
        @Override
        public boolean changeDMXPluginType(int p_DMXPlugInType) {

            return(true);
        }

        @Override
        public DMXHardwarePluginFeedbackInterface getDMXPluggedInUniverse() {
            return(m_PluggedUniverse);
        }

        @Override
        public int[] getDMXPluginValues() {
            return(m_ArrayPluginValues);
        }

        @Override
        public void propertyChanged(DMXHardwarePluginFeedbackInterface p_DMXHardwarePluginFeedbackInterface) {

            m_DMXHardwareInterface.fireHardwareInterfacePluginChanged(this);
        }

        @Override
        public int getConnectionStatus() {

            DMXHardwareInterface o_DMXHardwareInterface = m_DMXHardwareInterface;

            if(o_DMXHardwareInterface == null) {
                return(0);
            }

            return(o_DMXHardwareInterface.getConnectionStatus());
        }
        
    }


    
    /**
     * Static pool shared by all instances, guarded by s_SyncRequestTimeOuts; objects return to it
     * through close and leave it through getPool_RequestTimeOut.
     */
    public static ArrayList<RequestTimeOut> s_RequestTimeOuts = new ArrayList();
    public final static Object s_SyncRequestTimeOuts = new Object();

    /**
     * Takes the most recently returned object and restarts its clock, or creates a new one when
     * the pool is empty.
     */
    public static RequestTimeOut getPool_RequestTimeOut() {

        synchronized(s_SyncRequestTimeOuts) {

            if(s_RequestTimeOuts.size() <= 0) {
                RequestTimeOut o_RequestTimeOut = new RequestTimeOut();
                return(o_RequestTimeOut);
            }

            RequestTimeOut o_RequestTimeOut = s_RequestTimeOuts.get(s_RequestTimeOuts.size()-1);
            s_RequestTimeOuts.remove(s_RequestTimeOuts.size()-1);

            o_RequestTimeOut.initMembers();
            return(o_RequestTimeOut);
        }
    }

    public static void addPool_RequestTimeOut(RequestTimeOut p_RequestTimeOut) {
        if(p_RequestTimeOut == null) {
            return;
        }

        synchronized(s_SyncRequestTimeOuts) {
            s_RequestTimeOuts.add(p_RequestTimeOut);
        }
    }

    /**
     * Stopwatch in milliseconds derived from System.nanoTime, so it follows elapsed time and not
     * wall-clock changes. While running, elapsed time is measured to now; after stop it is fixed
     * at the stop time.
     */
    public static class RequestTimeOut {
        Long m_DateStart;
        Long m_DateEnd;
        boolean m_Closed;

        final Object m_SyncObject = new Object();

        public RequestTimeOut() {
            initMembers();
        }

        public void initMembers() {
            m_DateStart = System.nanoTime()/1000000;
            m_DateEnd = null;

            m_Closed = false;
        }

        /**
         * Returns the object to the pool only once; initMembers clears the closed flag again when
         * the pool hands it out.
         */
        public void close() {
            synchronized(m_SyncObject) {

                if(m_Closed == true) {
                    return;
                }

                m_Closed = true;

                addPool_RequestTimeOut(this);
            }
        }

        public void start() {
            m_DateStart = System.nanoTime()/1000000;
            m_DateEnd = null;
        }

        public long stop() {
            m_DateEnd = System.nanoTime()/1000000;

            return(getTimeUsed());
        }

        /**
         * Example: start 1000 and end 11000 give 10000, which counts as timed out for an allowed
         * 10000 because the check uses >=.
         */
        public boolean isTimedOut(long p_MillisecondsOfAllowedDuration) {

            if(m_DateEnd != null) {
                if(m_DateEnd - m_DateStart >= p_MillisecondsOfAllowedDuration) {
                    return(true);
                }
            } else {
                if(System.nanoTime()/1000000 - m_DateStart >= p_MillisecondsOfAllowedDuration) {
                    return(true);
                }
            }

            return(false);
        }

        public long getTimeUsed() {

            if(m_DateEnd != null) {
                return(m_DateEnd - m_DateStart);
            }

            return(System.nanoTime()/1000000 - m_DateStart);
        }

    }

    /**
     * Incremental frame parser. Each field has an IsSet flag, so a frame split across serial reads
     * resumes where it stopped: start byte 0x7E, label, length LSB, length MSB, payload, end byte.
     */
    public static class EnttecMessage {

        public static byte STARTBYTE = 0x7E;
        public static byte ENDBYTE = (byte)0xE7;

        private byte m_MessageStartByte; //7E
        private boolean m_MessageStartByte_IsSet;
    
        private byte m_MessageEndByte; //E7
        private boolean m_MessageEndByte_IsSet;
    
        private byte m_MessageLabel;
        private boolean m_MessageLabel_IsSet;
    
        private byte m_MessageDataLength_LSB;
        private boolean m_MessageLength_LSB_IsSet;
    
        private byte m_MessageDataLength_MSB;
        private boolean m_MessageLength_MSB_IsSet;
    
        private int m_MessageDataLength;
        private byte[] m_MessageDataArray;
        private int m_MessageDataBytesReceived;
    
        private boolean m_MessageReady;

        public EnttecMessage() {
            super();
            initMembers();
        }

        private void initMembers() {

            m_MessageStartByte = 0;
            m_MessageStartByte_IsSet = false;
        
            m_MessageEndByte = 0;
            m_MessageEndByte_IsSet = false;
        
            m_MessageLabel = 0;
            m_MessageLabel_IsSet = false;
        
            m_MessageDataLength_LSB = 0;
            m_MessageLength_LSB_IsSet = false;
        
            m_MessageDataLength_MSB = 0;
            m_MessageLength_MSB_IsSet = false;
        
            m_MessageDataLength = 0;
            m_MessageDataArray = null;
            m_MessageDataBytesReceived = 0;
        
            m_MessageReady = false;
        }

        /**
         * Same reset as initMembers, used by parseReceivedBytes after each dispatched frame so one
         * object parses frame after frame.
         */
        public void clear() {

            m_MessageStartByte = 0;
            m_MessageStartByte_IsSet = false;

            m_MessageEndByte = 0;
            m_MessageEndByte_IsSet = false;

            m_MessageLabel = 0;
            m_MessageLabel_IsSet = false;

            m_MessageDataLength_LSB = 0;
            m_MessageLength_LSB_IsSet = false;

            m_MessageDataLength_MSB = 0;
            m_MessageLength_MSB_IsSet = false;

            m_MessageDataLength = 0;
            m_MessageDataArray = null;
            m_MessageDataBytesReceived = 0;

            m_MessageReady = false;
        }

        public int parseBytes(byte[] p_BytesReadenAll, int p_Offset, int p_DataLength) {

            if(p_BytesReadenAll == null) {
                return(-1);
            }

            if(p_DataLength <= 0) {
                return(-1);
            }

            int intBytesOffset = p_Offset;

            if(intBytesOffset < p_DataLength && m_MessageStartByte_IsSet == false) {
                m_MessageStartByte = p_BytesReadenAll[intBytesOffset];
                intBytesOffset++;

                // Bytes before a start byte are skipped. If the buffer ends without one, the
                // consumed offset is returned with the start still unset, so the next call keeps
                // searching.
                if(m_MessageStartByte != STARTBYTE) {

                    while(intBytesOffset < p_DataLength-1 && m_MessageStartByte != STARTBYTE) {
                        m_MessageStartByte = p_BytesReadenAll[intBytesOffset];
                        intBytesOffset++;
                    }

                    if(m_MessageStartByte != STARTBYTE) {
                        return(intBytesOffset);
                    }
                }

                m_MessageStartByte_IsSet = true;
            }

            if(intBytesOffset < p_DataLength && m_MessageLabel_IsSet == false) {
                m_MessageLabel = p_BytesReadenAll[intBytesOffset];
                m_MessageLabel_IsSet = true;
                intBytesOffset++;
            }

            if(intBytesOffset < p_DataLength && m_MessageLength_LSB_IsSet == false) {
                m_MessageDataLength_LSB = p_BytesReadenAll[intBytesOffset];
                m_MessageLength_LSB_IsSet = true;
                intBytesOffset++;
            }

            if(intBytesOffset < p_DataLength && m_MessageLength_MSB_IsSet == false) {
                m_MessageDataLength_MSB = p_BytesReadenAll[intBytesOffset];
                m_MessageLength_MSB_IsSet = true;
                intBytesOffset++;

                // Example: LSB 0x01 and MSB 0x02 give 2 * 256 + 1 = 513 data bytes. A length of 0
                // allocates no array, so the next byte is taken as the end byte and
                // getMessageDataArray returns null.
                m_MessageDataLength = (Byte.toUnsignedInt(m_MessageDataLength_MSB) * 256) + Byte.toUnsignedInt(m_MessageDataLength_LSB);

                if(m_MessageDataLength > 0) {
                    m_MessageDataArray = new byte[m_MessageDataLength];
                    m_MessageDataBytesReceived = 0;
                }
            }

            // Copies only what this buffer holds; the rest of the payload is filled by later
            // calls.
            while(intBytesOffset < p_DataLength && m_MessageDataBytesReceived < m_MessageDataLength) {

                m_MessageDataArray[m_MessageDataBytesReceived] = p_BytesReadenAll[intBytesOffset];
                m_MessageDataBytesReceived++;
                intBytesOffset++;
            }

            // Whatever byte follows the payload is accepted as the end byte and completes the
            // frame; its value is not checked.
            if(intBytesOffset < p_DataLength && m_MessageEndByte_IsSet == false) {
                m_MessageEndByte = p_BytesReadenAll[intBytesOffset];
                if(m_MessageEndByte != ENDBYTE) {
                    //Do nothing
                }

                m_MessageEndByte_IsSet = true;
                intBytesOffset++;
                m_MessageReady = true;
            }

            return(intBytesOffset);
        }

        public boolean getMessageReady() {
            return m_MessageReady;
        }

        public byte getMessageLabel() {
            return(m_MessageLabel);
        }

        public int getMessageDataLength() {
            return m_MessageDataLength;
        }

        public byte[] getMessageDataArray() {
            return m_MessageDataArray;
        }

    }
    
    
    /**
     * Assembles one MIDI message from a byte stream: short messages by their status-byte length,
     * sysex from 0xF0 up to and including 0xF7. Used for outgoing messages to check completeness
     * and for incoming frame payloads, where messages may span frames.
     */
    public static class EnttecMessage_Midi {

        public final static int TYPE_SHORT_MIDITIMECODE  = 0xF1; //0xF1
        public final static int TYPE_SHORT_SONGPOSITIONPOINTER = 0xF2; //0xF2
        public final static int TYPE_SHORT_SONGSELECT = 0xF3; //0xF3
        public final static int TYPE_SHORT_TUNEREQUEST = 0xF6; //0xF6 len 1
        public final static int TYPE_SHORT_ENDOFEXCLUSIVE = 0xF7; //0xF7 len 1
        public final static int TYPE_SHORT_TIMINGCLOCK = 0xF8; //0xF8 len 1
        public final static int TYPE_SHORT_START = 0xFA;
        public final static int TYPE_SHORT_CONTINUE = 0xFB;
        public final static int TYPE_SHORT_STOP = 0xFC; //0xFC len 1
        public final static int TYPE_SHORT_ACTIVESENSING = 0xFE; //(FE) len 1
        public final static int TYPE_SHORT_SYSTEMRESET = 0xFF;

        public final static int TYPE_SHORT_NOTEOFF = 0x80;   //message: 2byte dataframe
        public final static int TYPE_SHORT_NOTEON = 0x90;
        public final static int TYPE_SHORT_POLYPRESSURE = 0xA0;
        public final static int TYPE_SHORT_CONTROLCHANGE = 0xB0;
        public final static int TYPE_SHORT_PROGRAMCHANGE = 0xC0;
        public final static int TYPE_SHORT_CHANNELPRESSURE = 0xD0;
        public final static int TYPE_SHORT_PITCHBEND = 0xE0;

        private ArrayList<Byte> m_MidiMessageBytes;

        private int m_ReceivedLength;
        private boolean m_IsShort;
        private int m_MidiCommandLength;

        private boolean m_MessageReady;

        public EnttecMessage_Midi() {
            super();
            initMembers();
        }

        private void initMembers() {
            m_MidiMessageBytes = new ArrayList(512);

            m_ReceivedLength = 0;
            m_IsShort = true;

            m_MessageReady = false;
        }

        

        /**
         * Total length including the status byte. Examples: 0x93 gives 3, 0xC5 gives 2, 0xF8 gives
         * 1. Bytes below 0x80, 0xF9, 0xFD and system codes not listed give 0, which parseMidiBytes
         * treats as not starting a message.
         */
        public static int getShortDataLength(int p_StatusByte) {

            switch (p_StatusByte & 0x000000FF) {
                case 0xF9:
                case 0xFD:
                    return(0); //undefined

                case TYPE_SHORT_TUNEREQUEST: //Tune Request
                case TYPE_SHORT_ENDOFEXCLUSIVE: //End Of Exclusive
                case TYPE_SHORT_TIMINGCLOCK: //Timing Clock
                case TYPE_SHORT_START: //Start
                case TYPE_SHORT_CONTINUE: //Continue
                case TYPE_SHORT_STOP: //Stop
                case TYPE_SHORT_ACTIVESENSING: //Active Sensing
                case TYPE_SHORT_SYSTEMRESET: //System Reset
                    return(1);

                case TYPE_SHORT_MIDITIMECODE: //MIDI Time Code
                case TYPE_SHORT_SONGSELECT: //Song Select
                    return(2);

                case TYPE_SHORT_SONGPOSITIONPOINTER: //Song Position Pointer
                    return(3);
            }

            switch (p_StatusByte & 0x000000F0) {
                case TYPE_SHORT_NOTEOFF: //NOTE-OFF
                case TYPE_SHORT_NOTEON: //NOTE-ON
                case TYPE_SHORT_POLYPRESSURE: //Poly Pressure
                case TYPE_SHORT_CONTROLCHANGE: //Control Change
                case TYPE_SHORT_PITCHBEND: //Pitch Bend
                    return(3);
                case TYPE_SHORT_PROGRAMCHANGE: //Program
                case TYPE_SHORT_CHANNELPRESSURE: //Channel Pressure
                    return(2);
            }

            return(0);
        }

        public int parseMidiBytes(byte[] p_MessageBytes, int p_Offset, int p_MessageLength) {

            if(p_MessageLength <= 0) { //min 1
                return(0);
            }

            // Only the first byte of a new message decides its kind; later calls continue in the
            // mode already chosen.
            if(m_ReceivedLength == 0) { //first Byte of Messagebuffer

                if((p_MessageBytes[p_Offset] & 0xff) == 0xF0) { //SysxExclusive
                    m_IsShort = false;
                } else {
                    m_MidiCommandLength = getShortDataLength(p_MessageBytes[p_Offset]);

                    // A byte that starts no known message is consumed alone and discarded, so data
                    // bytes without their own status byte are dropped.
                    if(m_MidiCommandLength == 0) {
                        reset();
                        return(1);
                    }

                    m_IsShort = true;
                }
            }

            int intLength;
            int intByte;

            if(m_IsShort == false) {
                // Sysex takes bytes up to the first 0xF7 or up to the end of the input; without
                // 0xF7 it stays unready and continues on the next call.
                intLength = p_MessageLength - p_Offset;

                for(intByte=0; intByte < intLength; intByte++) {
                    m_MidiMessageBytes.add(p_MessageBytes[p_Offset + intByte]);

                    if((p_MessageBytes[p_Offset + intByte] & 0xff) == 0xF7) { //end of exclusive dump
                        intLength = intByte+1;
                        m_MessageReady = true;
                        break;
                    }
                }

                m_ReceivedLength += intLength;

                return(intLength);
            }

            intLength = m_MidiCommandLength - m_ReceivedLength;

            // A short message split across inputs takes what is there: [0x90, 0x3C] returns 2
            // unready, then [0x7F] returns 1 and completes it.
            if(intLength > (p_MessageLength - p_Offset)) { //messagebuffer not completly in one send
                intLength = p_MessageLength - p_Offset;
            }

            for(intByte=0; intByte < intLength; intByte++) {
                m_MidiMessageBytes.add(p_MessageBytes[p_Offset + intByte]);
            }

            m_ReceivedLength += intLength;

            if(m_ReceivedLength == m_MidiCommandLength) {
                m_MessageReady = true;
            }

            return(intLength);
        }

        public boolean isReady() {
            return(m_MessageReady);
        }

        public byte[] getMessageBytes() {

            byte[] o_MessageBytes = new byte[m_MidiMessageBytes.size()];

            for(int intByte=0; intByte < m_MidiMessageBytes.size(); intByte++) {
                o_MessageBytes[intByte] = m_MidiMessageBytes.get(intByte);
            }

            return(o_MessageBytes);
        }

        /**
         * Must be called after a completed message before parsing the next one; otherwise new
         * bytes would be appended to the finished message.
         */
        public void reset() {
            m_ReceivedLength = 0;
            m_MidiMessageBytes.clear();
            m_MessageReady = false;
            m_MidiCommandLength = 0;
        }
    }
    
    
    //Check Operation System
    public static int checkOS() {
        // Windows versions are matched by substring in this order: "windows 10" gives 5 and
        // "windows 8.1" gives 4, while a name containing none of the listed markers, e.g. "windows
        // 11", gives 0. Mac gives 1000, Unix/Linux 100, SunOS 10000 and anything else -1.
        String stringOS = System.getProperty("os.name").toLowerCase();

        if (stringOS.indexOf("win") >= 0) {

            if (stringOS.indexOf("10") >= 0) { //WIN-10
                s_OSFlag = 5;
            } else if (stringOS.indexOf("8") >= 0) { //WIN-8, WIN-8.1
                s_OSFlag = 4;
            } else if (stringOS.indexOf("7") >= 0) { //WIN-7
                s_OSFlag = 3;
            } else if (stringOS.indexOf("vista") >= 0) { //WIN-Vista
                s_OSFlag = 2;
            } else if (stringOS.indexOf("xp") >= 0) { //WIN-XP
                s_OSFlag = 1;
            } else {
                s_OSFlag = 0;
            }

        } else if (stringOS.indexOf("mac") >= 0) { //Mac OS X
            s_OSFlag = 1000;

        } else if (stringOS.indexOf("nix") >= 0 || stringOS.indexOf("nux") >= 0) { //UNIX or Linux OS
            s_OSFlag = 100;

        } else if (stringOS.indexOf("sunos") >= 0) { //Solaris OS
            s_OSFlag = 10000;

        } else {
            s_OSFlag = -1;
        }

        return(s_OSFlag);
    }
    
}
