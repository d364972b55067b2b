/*
 * A checked exception that carries an int type beside its message; callers read the type back with
 * getExceptionType.
 */
package LiveCommSerial;

//Types: 1 open, 8 write, 64 port lost
public class CommSerialPortException extends Exception {

    private int m_ExceptionType;

    public CommSerialPortException(int p_ExceptionType, String p_Message) {
        super(p_Message);
        m_ExceptionType = p_ExceptionType;
    }

    public int getExceptionType() {
        return(m_ExceptionType);
    }
}
