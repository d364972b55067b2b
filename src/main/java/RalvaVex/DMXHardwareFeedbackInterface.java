/*
 * Callbacks from a DMX hardware interface to the lighting program about the hardware as a whole:
 * connection status for a port, the check result, info text, exceptions, and a port's changes.
 * eventHardwarePlugin passes both the universe that was plugged in before and the new one;
 * HostExample prints a null new universe as "-".
 */
package RalvaVex;

//Receives the events of a DMX hardware interface
public interface DMXHardwareFeedbackInterface {

    public void eventHardwareConnectionStatus(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int p_ConnectionStatus, String p_Remark);

    public void eventHardwareCheck(DMXHardwareInterface p_DMXHardwareInterface, boolean p_Valid, String p_Remark);

    public void eventHardwareInfo(DMXHardwareInterface p_DMXHardwareInterface, String p_Info);

    public void eventHardwareException(DMXHardwareInterface p_DMXHardwareInterface, int p_ExceptionType, String p_ExceptionString);

    public void eventHardwarePlugin(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface, DMXHardwarePluginFeedbackInterface p_OldDMXUniverseFeedbackInterface, DMXHardwarePluginFeedbackInterface p_NewDMXUniverseFeedbackInterface);

    public void eventHardwarePluginChanged(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface);
}
