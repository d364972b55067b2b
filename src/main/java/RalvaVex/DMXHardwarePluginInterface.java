/*
 * One port of a DMX hardware interface, seen on its own. It offers the same plug, write, read,
 * type and value calls that DMXHardwareInterface provides for each port, without the port
 * argument. getDMXHardwareInterface leads back to the owning interface.
 */
package RalvaVex;

import java.util.ArrayList;

//One port (plug-in) of a DMX hardware interface
public interface DMXHardwarePluginInterface {

    public boolean requestDMXPlugConnection(DMXHardwarePluginFeedbackInterface p_DMXUniverseFeedbackInterface);

    public boolean requestWriteValues(ArrayList<Integer> p_ChangedAddresses, int[] p_AllValues);

    public boolean requestReadValues(ArrayList<Integer> p_Addresses);

    public int getPluginIndex();

    public DMXHardwareInterface getDMXHardwareInterface();

    public String getDMXPluginInfo();

    public int getDMXPluginType();

    public boolean changeDMXPluginType(int p_DMXPlugInType);

    public DMXHardwarePluginFeedbackInterface getDMXPluggedInUniverse();

    public int[] getDMXPluginValues();

    public void propertyChanged(DMXHardwarePluginFeedbackInterface p_DMXHardwarePluginFeedbackInterface);

    public int getConnectionStatus();
}
