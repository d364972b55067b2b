/*
 * Callbacks a MIDI comm device makes for received raw message bytes, for connection changes and
 * for its closing; each passes the device, so one listener can serve several devices.
 */
package MidiHardwarePackage;

//Receives the events of a MIDI comm device
public interface MidiCommDeviceListener {

    public void eventMidiMessageReceived(MidiCommDeviceInterface p_MidiCommDeviceInterface, byte[] p_MidiMessageBytes);

    public void eventMidiConnectionStatus(MidiCommDeviceInterface p_MidiCommDeviceInterface, boolean p_IsConnected);

    public void eventMidiCommDeviceInterfaceClosed(MidiCommDeviceInterface p_MidiCommDeviceInterface);
}
