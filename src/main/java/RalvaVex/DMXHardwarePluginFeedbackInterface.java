/*
 * Callbacks a port sends to the universe plugged into it: plug changes, connection status,
 * exceptions, changed port settings, the full value array after a write or a read, and MIDI bytes
 * written or read. getName gives the universe's label.
 */
package RalvaVex;

//A universe of the lighting program, plugged into a port
public interface DMXHardwarePluginFeedbackInterface {

    public String getName();

    /**
     * HostExample's receiver tells plug-in from plug-out by comparing
     * p_DMXUniverseFeedbackInterface with itself.
     */
    public void eventPlugin(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface, DMXHardwarePluginFeedbackInterface p_DMXUniverseFeedbackInterface);

    public void eventPluginConnectionStatus(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int p_ConnectionStatus, String p_Remark);

    public void eventPluginException(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int p_ExceptionType, String p_Remark);

    public void eventPluginChanged(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface);

    /**
     * p_AllValues is indexed by 0-based address; HostExample prints it as 1-based channel=value
     * pairs, skipping zeros.
     */
    public void eventPluginWriteValues(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int[] p_AllValues);

    public void eventPluginReadValues(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int[] p_AllValues);

    public void eventPluginWriteMIDIMessage(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface, byte[] p_MidiMessageBytes);

    public void eventPluginReadMIDIMessage(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface, byte[] p_MidiMessageBytes);
}
