/*
 * Wraps one jSerialComm port. connect opens it with the given settings and short read timeouts,
 * then starts a daemon thread that reads blocks and hands each one to the registered listeners
 * until disconnect clears m_SerialPort or a read fails. Listeners get connection status 1 on open
 * and 0 on disconnect, plus exceptions of type 1 (open) and 64 (port lost); write instead throws
 * its type-8 failures to the caller. loadLibrary must come before any port use, and close
 * disconnects and then drops every listener.
 */
package LiveCommSerial;

import com.fazecast.jSerialComm.SerialPort;

import java.util.ArrayList;
import java.util.Arrays;

//Serial port connection over jSerialComm
public class CommSerialPortConnection {

    /**
     * Semi-blocking reads return as soon as any byte arrives, or with 0 after this many ms, so the
     * reader thread checks m_SerialPort at least this often.
     */
    public static final int READTIMEOUT = 100; //ms a read waits for data
    public static final int WRITETIMEOUT = 1000; //ms a write may take

    private final ArrayList<CommSerialPortEventListener> m_CommSerialPortEventListeners = new ArrayList<CommSerialPortEventListener>();
    /**
     * Written by connect and disconnect on the caller's thread and polled by the reader thread;
     * each reader keeps its own port reference and stops once this field no longer refers to that
     * port.
     */
    private volatile SerialPort m_SerialPort;

    //jSerialComm unpacks its native part into a folder of that name
    public static void loadLibrary(String p_LibraryName) {
        System.setProperty("fazecast.jSerialComm.appid", p_LibraryName);
        SerialPort.getVersion(); //Loads the native part now
    }

    public static void unloadLibrary() {
        SerialPort.autoCleanupAtShutdown();
    }

    public static ArrayList<SerialPort> getSerialPorts() {
        return(new ArrayList<SerialPort>(Arrays.asList(SerialPort.getCommPorts())));
    }

    public static ByteArray_Write getByteArrayWrite(int p_Length) {
        return(new ByteArray_Write(p_Length));
    }

    public void addCommSerialPortEventListener(CommSerialPortEventListener p_CommSerialPortEventListener) {
        synchronized(m_CommSerialPortEventListeners) {
            m_CommSerialPortEventListeners.add(p_CommSerialPortEventListener);
        }
    }

    public boolean connect(final String p_PortName, int p_BaudRate, int p_DataBits, int p_StopBits, int p_Parity) {

        final SerialPort o_SerialPort;

        try {
            // A name jSerialComm cannot resolve throws here; it is reported as type 1 and connect
            // returns false.
            o_SerialPort = SerialPort.getCommPort(p_PortName);
        } catch(Exception e) {
            fireException(new CommSerialPortException(1, "CommPort not found: " + p_PortName));
            return(false);
        }

        o_SerialPort.setComPortParameters(p_BaudRate, p_DataBits, p_StopBits, p_Parity);
        o_SerialPort.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING | SerialPort.TIMEOUT_WRITE_BLOCKING, READTIMEOUT, WRITETIMEOUT);

        if(o_SerialPort.openPort() == false) {
            fireException(new CommSerialPortException(1, "CommPort cannot be opened: " + p_PortName));
            return(false);
        }

        // Set before the reader starts, so the reader's first loop check succeeds.
        m_SerialPort = o_SerialPort;

        //Listen for data
        Thread o_Thread = new Thread(new Runnable() {
            @Override
            public void run() {
                readPort(o_SerialPort, p_PortName);
            }
        }, "CommSerialPort_" + p_PortName);
        o_Thread.setDaemon(true);
        o_Thread.start();

        fireConnection(1);
        return(true);
    }

    private void readPort(SerialPort p_SerialPort, String p_PortName) {

        byte[] o_Buffer = new byte[1024];

        while(m_SerialPort == p_SerialPort) {

            int intCount = p_SerialPort.readBytes(o_Buffer, o_Buffer.length);

            // disconnect may close the port while readBytes is waiting; checking again here makes
            // that end the loop quietly instead of being reported as a lost port.
            if(m_SerialPort != p_SerialPort) {
                return; //Closed by disconnect
            }

            // A negative count is jSerialComm's read error; it is reported as type 64 and this
            // reader ends.
            if(intCount < 0) {
                fireException(new CommSerialPortException(64, "CommPort lost: " + p_PortName));
                return;
            }

            if(intCount > 0) {
                // The same buffer is reused for every read, so listeners must use or copy bytes 0
                // to intCount - 1 before returning.
                for(CommSerialPortEventListener o_Listener : getListeners()) {
                    o_Listener.eventCommSerialPortDataReceived(o_Buffer, intCount);
                }
            }
        }
    }

    public void disconnect() {

        // The field is cleared before the port is closed, so the reader sees it and stops; a
        // second disconnect finds null and sends no second status 0.
        SerialPort o_SerialPort = m_SerialPort;
        m_SerialPort = null;

        if(o_SerialPort != null) {
            o_SerialPort.closePort();
            fireConnection(0);
        }
    }

    public void close() {
        disconnect();

        synchronized(m_CommSerialPortEventListeners) {
            m_CommSerialPortEventListeners.clear();
        }
    }

    /**
     * Synchronized, so whole frames from different threads do not interleave on the port; a short
     * write throws type 8.
     */
    public synchronized void write(ByteArray_Write p_ByteArray_Write) throws CommSerialPortException {

        SerialPort o_SerialPort = m_SerialPort;

        if(o_SerialPort == null) {
            throw new CommSerialPortException(8, "CommPort not open");
        }

        byte[] o_Bytes = p_ByteArray_Write.getByteArray();

        if(o_SerialPort.writeBytes(o_Bytes, o_Bytes.length) != o_Bytes.length) {
            throw new CommSerialPortException(8, "CommPort write failed");
        }
    }

    /**
     * Listeners are called on a copy taken under the lock, so adding one during an event does not
     * disturb the loop that is calling them.
     */
    private ArrayList<CommSerialPortEventListener> getListeners() {
        synchronized(m_CommSerialPortEventListeners) {
            return(new ArrayList<CommSerialPortEventListener>(m_CommSerialPortEventListeners));
        }
    }

    private void fireConnection(int p_ConnectionStatus) {
        for(CommSerialPortEventListener o_Listener : getListeners()) {
            o_Listener.eventCommSerialPortConnection(p_ConnectionStatus);
        }
    }

    private void fireException(CommSerialPortException p_CommSerialPortException) {
        for(CommSerialPortEventListener o_Listener : getListeners()) {
            o_Listener.eventCommSerialPortException(p_CommSerialPortException);
        }
    }

    //Bytes to be written to the port
    public static class ByteArray_Write {

        private byte[] m_ByteArray;

        public ByteArray_Write(int p_Length) {
            m_ByteArray = new byte[p_Length];
        }

        /**
         * Returns the array itself, not a copy, so callers fill it in place before write sends it.
         */
        public byte[] getByteArray() {
            return(m_ByteArray);
        }
    }
}
