package LiveCommSerial;

//An event of a comm port's lines
public class CommSerialPortEvent {
}
