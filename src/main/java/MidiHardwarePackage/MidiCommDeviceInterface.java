/*
 * The contract for a MIDI device reached through a comm port: sending raw message bytes,
 * registering listeners for its events, and reporting connection, MIDI type and description.
 */
package MidiHardwarePackage;

//A MIDI device reached through a comm port
public interface MidiCommDeviceInterface {

    public boolean getIsConnected();

    public void send(byte[] p_MidiMessageBytes);

    public void addMidiCommDeviceListener(MidiCommDeviceListener p_MidiCommDeviceListener);

    public void removeMidiCommDeviceListener(MidiCommDeviceListener p_MidiCommDeviceListener);

    public int getMidiType();

    public String getMidiInterfaceDescription();

    public void setMidiCapability();
}
