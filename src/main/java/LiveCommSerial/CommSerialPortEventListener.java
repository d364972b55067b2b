/*
 * Callbacks a serial connection sends for connection status, line events, received bytes with
 * their data length, and exceptions.
 */
package LiveCommSerial;

//Receives the events of a CommSerialPortConnection
public interface CommSerialPortEventListener {

    public void eventCommSerialPortConnection(int p_ConnectionStatus);

    public void eventCommSerialPortComm(CommSerialPortEvent p_CommSerialPortEvent);

    public void eventCommSerialPortDataReceived(byte[] p_BytesReadenAll, int p_DataLength);

    public void eventCommSerialPortException(Exception p_Exception);
}
