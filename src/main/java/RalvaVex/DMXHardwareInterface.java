/*
 * The contract a DMX driver plug-in keeps with the lighting program: identity and icons, a
 * configuration dialog, connecting through one parameter string, and a set of ports to which
 * universes are plugged and through which values are written and read. Each per-port method takes
 * the port object; DMXHardwarePluginInterface offers the same calls on the port itself. Being
 * Externalizable, the plug-in's state is saved with writeExternal and restored with readExternal,
 * as HostExample's save and load do.
 */
package RalvaVex;

import java.awt.Color;
import java.awt.Frame;
import java.io.Externalizable;
import java.util.ArrayList;

import javax.swing.ImageIcon;

//A DMX hardware interface (driver plug-in) of the lighting program
public interface DMXHardwareInterface extends Externalizable {

    //Interfaces whose comm port is open
    public static final ArrayList<DMXHardwareInterface> s_ConnectedHardwareInterfaces = new ArrayList<DMXHardwareInterface>();

    //Connection status colours
    public static final Color COLOR_CONNECTIONSTATUS_NOHARDWARE = Color.GRAY;
    public static final Color COLOR_CONNECTIONSTATUS_NOTCONNECTED = Color.RED; //2
    public static final Color COLOR_CONNECTIONSTATUS_PROGRESS = Color.YELLOW; //3
    public static final Color COLOR_CONNECTIONSTATUS_CONNECTED = Color.ORANGE; //4
    public static final Color COLOR_CONNECTIONSTATUS_CHECKED = Color.GREEN; //5

    /**
     * HostExample calls this after disconnect, as the last call on the plug-in.
     */
    public void close();

    public ImageIcon getIconInterface();

    public ImageIcon getIconLogo();

    public void showConfigurationDialog(Frame p_Frame);

    public void closeConfigurationDialog();

    public String getInterfaceName();

    public String getInterfaceDescription();

    public int getInterfaceVersionGroup();

    public String getManufacturerName();

    public String getManufacturerAddress();

    public String getManufacturerHomepage();

    public int getConnectionType();

    /**
     * HostExample passes the port name and baud rate joined by a semicolon, for example
     * "ttyDMX0;230400", and checks the boolean result before sending any requests.
     */
    public boolean connect(String p_ConnectionParam);

    public boolean disconnect();

    public int getConnectionStatus();

    public int getConnectionStatus(DMXHardwarePluginInterface p_DMXHardwarePluginInterface);

    public String getConnectionParameters();

    public int getAddressCount();

    public void addDMXHardwareFeedbackInterface(DMXHardwareFeedbackInterface p_DMXHardwareFeedbackInterface);

    public void removeDMXHardwareFeedbackInterface(DMXHardwareFeedbackInterface p_DMXHardwareFeedbackInterface);

    public int getDMXPluginCount();

    public String getDMXPluginInfo(DMXHardwarePluginInterface p_DMXHardwarePluginInterface);

    public int getDMXPluginType(DMXHardwarePluginInterface p_DMXHardwarePluginInterface);

    public boolean changeDMXPluginType(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int p_DMXPlugInType);

    public DMXHardwarePluginFeedbackInterface getDMXPluggedInUniverse(DMXHardwarePluginInterface p_DMXHardwarePluginInterface);

    public boolean requestDMXPlugConnection(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, DMXHardwarePluginFeedbackInterface p_DMXUniverseFeedbackInterface);

    public int[] getDMXPluginValues(DMXHardwarePluginInterface p_DMXHardwarePluginInterface);

    public boolean requestCheckHardware();

    public boolean requestHardwareInfo();

    /**
     * HostExample passes its 1-based port number minus one, using indexes 0 to getDMXPluginCount()
     * - 1.
     */
    public DMXHardwarePluginInterface getDMXHardwarePlugin(int p_Index);

    public DMXHardwarePluginInterface getDMXHardwarePlugin_Output(int p_Index);

    public DMXHardwarePluginInterface getDMXHardwarePlugin_Input(int p_Index);

    /**
     * In HostExample, p_ChangedAddresses holds 0-based indexes into p_AllValues, and p_AllValues
     * is the universe's complete array, not only the changed values.
     */
    public boolean requestWriteValues(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, ArrayList<Integer> p_ChangedAddresses, int[] p_AllValues);

    public boolean requestReadValues(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, ArrayList<Integer> p_ChangedAddresses);
}
