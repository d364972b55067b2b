/*
 * Configures one Enttec_DMX_USB_Pro_MK2 device through a Swing dialog. The user picks a serial
 * port and sets each of the two hardware ports to output or input, with MIDI as a third choice on
 * port 2 only. From the same dialog the user connects, checks and disconnects the hardware and
 * sees which universe each port feeds. The dialog registers itself as the device's feedback
 * listener, so status, check results, hardware info, exceptions and plugin changes arrive through
 * the event methods at the end and become a status colour, one visible message, and unlocked or
 * locked controls. Port enumeration runs on a worker thread and hands the selection back to the
 * event dispatch thread. close() removes both listener registrations made in the constructor.
 */
package RalvaVex;

import CommListModelPackage.ListModel_SerialPorts;

import LanguageTools.LiveLanguagePackage.LiveLanguage;

import LiveCommSerial.CommSerialPortConnection;

import SwingComponents.PopUpToolTip;

import SwingModelPackage.TableAndListModel;

import ToolPackage.HelpDialog;

import com.fazecast.jSerialComm.SerialPort;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

/**
 * Each shown feedback method updates Swing components directly.
 */
public class Enttec_DMX_USB_Pro_MK2_Configuration extends JDialog implements DMXHardwareFeedbackInterface {

    /**
     * The device this dialog configures, set once in the constructor before any component is built
     * so that disableActions and every handler can read it. The constructor dereferences it
     * without testing for null, while several handlers still test it.
     */
    private Enttec_DMX_USB_Pro_MK2 m_Enttec_DMX_USB_Pro_MK2;
    /**
     * Model behind the comm-port combo box, holding jSerialComm SerialPort objects.
     * refreshCommPorts clears and refills it, and setSelectedSerialPort searches it by system port
     * name.
     */
    private TableAndListModel.ListModelWrapper<SerialPort> m_ListModelWrapper_SerialPorts;
// Help
    private HelpDialog m_HelpDialog;
// Debugging
    private boolean m_DebugOn;
// Local Language
    private static Locale m_LanguageLocale;

    /**
     * Builds the widgets and subscribes to language and device feedback. It starts with no status
     * message and the configuration controls unlocked, then replays the device's current state. A
     * status of 5 is treated as a successful check, and any other status only colours the status
     * square. For example, a device already checked opens with the success message, locked port
     * controls and a hardware-info request. Finally the universe labels are filled from plugins 0
     * and 1, which must both be returned by the device.
     */
    public Enttec_DMX_USB_Pro_MK2_Configuration(java.awt.Frame pParent, boolean pModal, Enttec_DMX_USB_Pro_MK2 p_Enttec_DMX_USB_Pro, boolean p_DebugOn) {
        // With pModal true, setVisible blocks the caller until the dialog is hidden.
        super(pParent, pModal);
        m_DebugOn = p_DebugOn;
        // Assigned before initComponents and initComponentsFurther, because code reached from the
        // constructor reads it.
        m_Enttec_DMX_USB_Pro_MK2 = p_Enttec_DMX_USB_Pro;
        // initComponents creates every widget. initComponentsFurther must follow, because it
        // replaces the comm-port placeholder model and attaches popups to those widgets.
        initComponents();
        initComponentsFurther();
// Language
        LiveLanguage.addLanguageListener(this, this.getClass().getSimpleName());
// Add Feedback-Interface
        m_Enttec_DMX_USB_Pro_MK2.addDMXHardwareFeedbackInterface(this);
// Clear Display
        clearDisplay();
// Disable Actions
        disableActions();
// set Background
        getContentPane().setBackground(java.awt.Color.WHITE);
// get Status of Enttec_DMX_USB_Pro_MK2
        int intConnectionStatus = m_Enttec_DMX_USB_Pro_MK2.getConnectionStatus();
// Check hardware (5 = checked)
        if (intConnectionStatus == 5) {
            // Reuses the check handler so an already checked device shows the same state as a
            // fresh successful check, including the hardware-info request. The empty remark is not
            // read there.
            eventHardwareCheck(m_Enttec_DMX_USB_Pro_MK2, true, "");
// Display Hardware features
        } else {
            // Statuses other than 5 only set the status colour, and status 2 also re-runs
            // disableActions. The plugin argument and remark are passed as null because that
            // handler does not read them.
            eventHardwareConnectionStatus(m_Enttec_DMX_USB_Pro_MK2, null, intConnectionStatus, null);
        }
// Dmx Plugin Universe connection 
// Plugin 1
        DMXHardwarePluginInterface o_DMXHardwarePluginInterface = m_Enttec_DMX_USB_Pro_MK2.getDMXHardwarePlugin(0);
        // Plugin index 0 is port 1. A null universe means nothing is plugged in, shown as a dash.
        DMXHardwarePluginFeedbackInterface o_DMXUniverseFeedbackInterface = o_DMXHardwarePluginInterface.getDMXPluggedInUniverse();
        if (o_DMXUniverseFeedbackInterface == null) {
            jLabel_UniverseName_Port1.setText("-");
        } else {
            jLabel_UniverseName_Port1.setText(o_DMXUniverseFeedbackInterface.getName());
        }
// Plugin 2
        o_DMXHardwarePluginInterface = m_Enttec_DMX_USB_Pro_MK2.getDMXHardwarePlugin(1);
        o_DMXUniverseFeedbackInterface = o_DMXHardwarePluginInterface.getDMXPluggedInUniverse();
        // MIDI is tested before the universe, so port 2 in MIDI mode shows Midi even when a
        // universe is attached. Here the type is read from the plugin itself, while disableActions
        // asks the device for it.
        if (o_DMXHardwarePluginInterface.getDMXPluginType() == Enttec_DMX_USB_Pro_MK2.DMXPLUGINTYPE_MIDI) {
            jLabel_UniverseName_Port2.setText("Midi");
        } else if (o_DMXUniverseFeedbackInterface == null) {
            jLabel_UniverseName_Port2.setText("-");
        } else {
            jLabel_UniverseName_Port2.setText(o_DMXUniverseFeedbackInterface.getName());
        }
        // Keeps the dialog above other windows, including its parent.
        setAlwaysOnTop(true);
    }

    /**
     * Finishes the setup the generated layout does not cover: the window icon, the live
     * serial-port model with its renderer, the shared popup menus and hiding the baud-rate row.
     */
    private void initComponentsFurther() {
        this.setIconImage(new ImageIcon(getClass().getResource("/Image/Interface.png")).getImage());
// List of Serial Ports(Comm Ports)
        ListModel_SerialPorts o_ListModel_SerialPorts = new ListModel_SerialPorts();
        // The wrapper becomes the combo model and replaces the four placeholder strings from
        // initComponents. Its contents come from refreshCommPorts.
        m_ListModelWrapper_SerialPorts = o_ListModel_SerialPorts.createListModelWrapper();
        jComboBox_CommPort.setModel(m_ListModelWrapper_SerialPorts);
        // The renderer comes from the same ListModel_SerialPorts, so it matches the SerialPort
        // items the wrapper holds.
        jComboBox_CommPort.setRenderer(o_ListModel_SerialPorts.getListRenderer());
// No Plugin active
        jComboBox_Port1_InOutput.setEnabled(false);
        jComboBox_Port2_InOutput.setEnabled(false);
// PopUp Menu
        jComboBox_CommPort.setComponentPopupMenu(PopUpToolTip.getSelfReference());
        jComboBox_BaudRate.setComponentPopupMenu(PopUpToolTip.getSelfReference());
        jComboBox_Port1_InOutput.setComponentPopupMenu(PopUpToolTip.getSelfReference());
        jComboBox_Port2_InOutput.setComponentPopupMenu(PopUpToolTip.getSelfReference());
        jButton_CheckConnection.setComponentPopupMenu(PopUpToolTip.getSelfReference());
        jButton_Disconnect.setComponentPopupMenu(PopUpToolTip.getSelfReference());
        jButton_HardwareInfo.setComponentPopupMenu(PopUpToolTip.getSelfReference());
        jButton_RefreshPortList.setComponentPopupMenu(PopUpToolTip.getSelfReference());
// Baudrate selection hidden
        jComboBox_BaudRate.setVisible(false);
        jLabel_BaudRate.setVisible(false);
    }

    /**
     * Detaches the dialog from the device's feedback list and from live language updates. It
     * should run before the dialog is discarded, because closing the window removes only the
     * language listener. It does not hide or dispose the dialog.
     */
    public void close() {
        if (m_Enttec_DMX_USB_Pro_MK2 != null) {
            m_Enttec_DMX_USB_Pro_MK2.removeDMXHardwareFeedbackInterface(this);
        }
// Language
        LiveLanguage.removeLanguageListener(this);
    }

    /**
     * All seven message labels overlap in one cell of jPanel_Connection. Hiding every one here
     * before a caller shows a single label is how the panel shows one message at a time. The
     * colour square jLabel_ConnectionStatus is not touched.
     */
    private void clearDisplay() {
        jLabel_ConnectionChecked.setVisible(false);
        jLabel_ConnectionCommException.setVisible(false);
        jLabel_ConnectionHardwareException.setVisible(false);
        jLabel_ConnectionTry.setVisible(false);
        jLabel_BetterBaudrate.setVisible(false);
        jLabel_NoCommPorts.setVisible(false);
        jLabel_DetectCommPorts.setVisible(false);
    }

    /**
     * Locks port, baud and in/out selection plus Refresh and Check, and enables only Disconnect
     * and Hardware Info. disableActions sets the opposite states.
     */
    private void enableActions() {
        jComboBox_CommPort.setEnabled(false);
        jComboBox_BaudRate.setEnabled(false);
        jComboBox_Port1_InOutput.setEnabled(false);
        jComboBox_Port2_InOutput.setEnabled(false);
        jButton_RefreshPortList.setEnabled(false);
        jButton_CheckConnection.setEnabled(false);
        jButton_Disconnect.setEnabled(true);
        jButton_HardwareInfo.setEnabled(true);
    }

    /**
     * Enables port, baud and in/out selection plus Refresh and Check, and disables Disconnect and
     * Hardware Info. Before enabling the in/out combos, it copies each plugin's current type into
     * its combo, so the controls match the device. The mapping is 0 to output, 1 to input, and
     * MIDI to index 2 on port 2. With no device, the combos keep their current choice.
     */
    private void disableActions() {
        jComboBox_CommPort.setEnabled(true);
        jComboBox_BaudRate.setEnabled(true);
// set Plugins In/Output (0 = output, 1 = input, 2 = midi)
// Port 1
        if (m_Enttec_DMX_USB_Pro_MK2 != null) {
            DMXHardwarePluginInterface o_DMXHardwarePluginInterface = m_Enttec_DMX_USB_Pro_MK2.getDMXHardwarePlugin(
                    0);
            // The type comes from the device's getDMXPluginType(plugin). Any value other than 0 or
            // 1 leaves the port 1 combo untouched, since that combo offers only Output and Input.
            if (m_Enttec_DMX_USB_Pro_MK2.getDMXPluginType(o_DMXHardwarePluginInterface)
                    == 0) {
                // The index is set only when it differs. setSelectedIndex fires an action event
                // even for the same item, and the combo's handler would then call setDMXPluginType
                // with the type just read.
                if (jComboBox_Port1_InOutput.getSelectedIndex() != 0) {
                    jComboBox_Port1_InOutput.setSelectedIndex(0);
                }
            } else if (m_Enttec_DMX_USB_Pro_MK2.getDMXPluginType(o_DMXHardwarePluginInterface)
                    == 1) {
                if (jComboBox_Port1_InOutput.getSelectedIndex() != 1) {
                    jComboBox_Port1_InOutput.setSelectedIndex(1);
                }
            }
// Port 2
            o_DMXHardwarePluginInterface = m_Enttec_DMX_USB_Pro_MK2.getDMXHardwarePlugin(
                    1);
            if (m_Enttec_DMX_USB_Pro_MK2.getDMXPluginType(o_DMXHardwarePluginInterface)
                    == 0) {
                if (jComboBox_Port2_InOutput.getSelectedIndex() != 0) {
                    jComboBox_Port2_InOutput.setSelectedIndex(0);
                }
            } else if (m_Enttec_DMX_USB_Pro_MK2.getDMXPluginType(o_DMXHardwarePluginInterface)
                    == 1) {
                if (jComboBox_Port2_InOutput.getSelectedIndex() != 1) {
                    jComboBox_Port2_InOutput.setSelectedIndex(1);
                }
            } else if (m_Enttec_DMX_USB_Pro_MK2.getDMXPluginType(o_DMXHardwarePluginInterface)
                    == Enttec_DMX_USB_Pro_MK2.DMXPLUGINTYPE_MIDI) {
                if (jComboBox_Port2_InOutput.getSelectedIndex() != 2) {
                    jComboBox_Port2_InOutput.setSelectedIndex(2);
                }
            }
        }
        jComboBox_Port1_InOutput.setEnabled(true);
        jComboBox_Port2_InOutput.setEnabled(true);
        jButton_RefreshPortList.setEnabled(true);
        jButton_CheckConnection.setEnabled(true);
        // Disconnect and Hardware Info need a checked connection, so they stay off until
        // eventHardwareCheck calls enableActions.
        jButton_Disconnect.setEnabled(false);
        jButton_HardwareInfo.setEnabled(false);
    }

    /**
     * Rescans serial ports without blocking the event dispatch thread. It shows the searching
     * message, enumerates and fills the model on a new thread, then posts the selection back to
     * the event dispatch thread. For example, with COM3 and COM4 found and COM4 saved on the
     * device, COM4 is selected. With no saved port, COM3 at index 0 is selected. With nothing
     * found, the no-ports message replaces the searching message.
     */
    public void refreshCommPorts() {
// Clear Display
        clearDisplay();
        // Stays visible until the posted runnable calls clearDisplay, which happens in both of its
        // branches.
        jLabel_DetectCommPorts.setVisible(true);
        Runnable o_RunnableDetectCommports = new Runnable() {
            public void run() {
// getCommport
                ArrayList<SerialPort> o_SerialPorts = CommSerialPortConnection.getSerialPorts();
// Clear ListModel
                m_ListModelWrapper_SerialPorts.clear();
// Add each element
                for (int intPort = 0; intPort < o_SerialPorts.size(); intPort++) {
                    m_ListModelWrapper_SerialPorts.add(o_SerialPorts.get(intPort));
                }
// Sync with DispatchThread
                Runnable o_RunnableDisplayCommPorts = new Runnable() {
                    public void run() {
// check if Ports exists
                        if (jComboBox_CommPort.getModel().getSize() > 0) {
                            clearDisplay();
// Select last choosed Comm Port if exists
                            if (m_Enttec_DMX_USB_Pro_MK2.getComm_Port() != null
                                    && m_Enttec_DMX_USB_Pro_MK2.getComm_Port().length() > 0) {
                                setSelectedSerialPort(m_Enttec_DMX_USB_Pro_MK2.getComm_Port());
                            } else {
// select first Port
                                jComboBox_CommPort.setSelectedIndex(0);
                            }
                        } else {
// no commports detected
                            clearDisplay();
                            jLabel_NoCommPorts.setVisible(true);
                        }
                    }
                };
                // The selection and label changes are posted only after the model has been filled,
                // so the size check sees this scan's result.
                EventQueue.invokeLater(o_RunnableDisplayCommPorts);
            }
        };
        // Each call starts its own thread with this fixed name.
        Thread o_Thread = new Thread(o_RunnableDetectCommports, "DMX4All_RefreshCommPorts");
        o_Thread.start();
    }

    /**
     * Selects the listed port whose system name equals p_SerialPortName exactly, with case
     * counted. If nothing matches, the selection is cleared to null. An empty model returns at
     * once and leaves the current selection as it is. For example, with names COM3 and COM4, the
     * argument COM4 selects the second entry and com4 clears the selection.
     */
    public void setSelectedSerialPort(String p_SerialPortName) {
        int intPortCount = m_ListModelWrapper_SerialPorts.getSize();
        if (intPortCount <= 0) {
            return;
        }
        for (int intPort = 0; intPort < intPortCount; intPort++) {
            SerialPort o_SerialPort = m_ListModelWrapper_SerialPorts.get(intPort);
            // Null entries are skipped rather than compared, so a gap in the model cannot throw
            // here.
            if (o_SerialPort != null
                    && o_SerialPort.getSystemPortName().equals(p_SerialPortName)) {
                jComboBox_CommPort.setSelectedItem(o_SerialPort);
                return;
            }
        }
// port not available
        jComboBox_CommPort.setSelectedItem(null);
    }

    /**
     * Generated layout. A white logo column at grid x 0 spans rows 0 to 10 next to the controls.
     * Those rows hold the title with help icon, comm port, baud rate, port 1, port 2, the message
     * panel, the status square with Check, then Disconnect, Hardware Info and the two universe
     * rows. The listeners wired here forward to the handler methods further down.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jLabel_Help = new javax.swing.JLabel();
        jLabel_Name = new javax.swing.JLabel();
        jLabel_CommPort = new javax.swing.JLabel();
        jLabel_BaudRate = new javax.swing.JLabel();
        // A raw JComboBox because it later holds SerialPort objects. These four strings are
        // placeholders that initComponentsFurther replaces.
        jComboBox_CommPort = new javax.swing.JComboBox();
        jComboBox_BaudRate = new javax.swing.JComboBox<String>();
        jLabel_ConnectionStatus = new javax.swing.JLabel();
        jButton_CheckConnection = new javax.swing.JButton();
        jButton_RefreshPortList = new javax.swing.JButton();
        jButton_HardwareInfo = new javax.swing.JButton();
        jButton_Disconnect = new javax.swing.JButton();
        jLabel_UniverseLabel_Port2 = new javax.swing.JLabel();
        jLabel_UniverseName_Port2 = new javax.swing.JLabel();
        jLabel_Port1_Output = new javax.swing.JLabel();
        jComboBox_Port1_InOutput = new javax.swing.JComboBox<String>();
        jLabel_Port2_Output = new javax.swing.JLabel();
        jComboBox_Port2_InOutput = new javax.swing.JComboBox<String>();
        jLabel_UniverseName_Port1 = new javax.swing.JLabel();
        jLabel_UniverseLabel_Port1 = new javax.swing.JLabel();
        jPanel_Connection = new javax.swing.JPanel();
        jLabel_ConnectionChecked = new javax.swing.JLabel();
        jLabel_ConnectionCommException = new javax.swing.JLabel();
        jLabel_ConnectionHardwareException = new javax.swing.JLabel();
        jLabel_ConnectionTry = new javax.swing.JLabel();
        jLabel_BetterBaudrate = new javax.swing.JLabel();
        jLabel_NoCommPorts = new javax.swing.JLabel();
        jLabel_DetectCommPorts = new javax.swing.JLabel();
        jPanel_LogoImage = new javax.swing.JPanel();
        jLabel_Logo = new javax.swing.JLabel();
        jLabel_Image = new javax.swing.JLabel();

        setTitle("Enttec");
        setMinimumSize(new java.awt.Dimension(400, 570));
        setPreferredSize(new java.awt.Dimension(500, 550));
        setResizable(false);
        // Listens for clicks anywhere on the dialog and forwards them to formMouseClicked.
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                formMouseClicked(evt);
            }
        });
        // On window close, formWindowClosing removes the language listener.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        getContentPane().setLayout(new java.awt.GridBagLayout());

        jPanel1.setBorder(javax.swing.BorderFactory.createLineBorder(java.awt.Color.gray));
        jPanel1.setLayout(new java.awt.GridBagLayout());

        // Clicking the icon opens help through jLabel_HelpMouseClicked.
        jLabel_Help.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ToolPackage/Icon_Question32.png"))); // NOI18N
        jLabel_Help.setToolTipText("Help");
        jLabel_Help.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel_HelpMouseClicked(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel1.add(jLabel_Help, gridBagConstraints);

        jLabel_Name.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel_Name.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_Name.setText("Enttec DMX USB Pro MK2");
        jLabel_Name.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel1.add(jLabel_Name, gridBagConstraints);

        jLabel_CommPort.setText("Comm Port");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 8;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel1.add(jLabel_CommPort, gridBagConstraints);

        jLabel_BaudRate.setText("BaudRate");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel1.add(jLabel_BaudRate, gridBagConstraints);

        jComboBox_CommPort.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBox_CommPort.setMinimumSize(new java.awt.Dimension(100, 25));
        jComboBox_CommPort.setPreferredSize(new java.awt.Dimension(100, 25));
        jComboBox_CommPort.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBox_CommPortActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel1.add(jComboBox_CommPort, gridBagConstraints);

        // The model holds only 230400, which DefaultComboBoxModel selects as its first entry.
        // 38400 is not in the list, so setSelectedItem on a non-editable combo returns without
        // changing the selection, and 230400 stays selected.
        jComboBox_BaudRate.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "230400" }));
        jComboBox_BaudRate.setSelectedItem("38400");
        jComboBox_BaudRate.setMinimumSize(new java.awt.Dimension(100, 20));
        jComboBox_BaudRate.setPreferredSize(new java.awt.Dimension(100, 25));
        jComboBox_BaudRate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBox_BaudRateActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel1.add(jComboBox_BaudRate, gridBagConstraints);

        // Starts red until eventHardwareConnectionStatus sets a status colour. setOpaque(true) is
        // what makes a label paint its background at all.
        jLabel_ConnectionStatus.setBackground(new java.awt.Color(255, 0, 0));
        jLabel_ConnectionStatus.setToolTipText("Connection Status");
        jLabel_ConnectionStatus.setMaximumSize(new java.awt.Dimension(30, 30));
        jLabel_ConnectionStatus.setMinimumSize(new java.awt.Dimension(30, 30));
        jLabel_ConnectionStatus.setOpaque(true);
        jLabel_ConnectionStatus.setPreferredSize(new java.awt.Dimension(30, 30));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel1.add(jLabel_ConnectionStatus, gridBagConstraints);

        jButton_CheckConnection.setText("Check Hardware Connection");
        jButton_CheckConnection.setToolTipText("<html>Connect the hardware to the Comm-Port.<br>Check hardware's connection.</html>");
        jButton_CheckConnection.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_CheckConnectionActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel1.add(jButton_CheckConnection, gridBagConstraints);

        jButton_RefreshPortList.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Image/Edit_Refresh.png"))); // NOI18N
        jButton_RefreshPortList.setToolTipText("Refresh the list of Commports");
        jButton_RefreshPortList.setContentAreaFilled(false);
        jButton_RefreshPortList.setIconTextGap(0);
        jButton_RefreshPortList.setMaximumSize(new java.awt.Dimension(32, 32));
        jButton_RefreshPortList.setMinimumSize(new java.awt.Dimension(32, 32));
        jButton_RefreshPortList.setPreferredSize(new java.awt.Dimension(32, 32));
        jButton_RefreshPortList.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_RefreshPortListActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel1.add(jButton_RefreshPortList, gridBagConstraints);

        jButton_HardwareInfo.setText("Show Hardware Info");
        jButton_HardwareInfo.setToolTipText("Shows the information about the hardware.");
        jButton_HardwareInfo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_HardwareInfoActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel1.add(jButton_HardwareInfo, gridBagConstraints);

        jButton_Disconnect.setText("Disconnect Hardware");
        jButton_Disconnect.setToolTipText("Disconect the hardware.");
        jButton_Disconnect.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_DisconnectActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel1.add(jButton_Disconnect, gridBagConstraints);

        jLabel_UniverseLabel_Port2.setText("Port2:");
        jLabel_UniverseLabel_Port2.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel1.add(jLabel_UniverseLabel_Port2, gridBagConstraints);

        jLabel_UniverseName_Port2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_UniverseName_Port2.setText("-");
        jLabel_UniverseName_Port2.setPreferredSize(new java.awt.Dimension(4, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel1.add(jLabel_UniverseName_Port2, gridBagConstraints);

        jLabel_Port1_Output.setText("Port 1");
        jLabel_Port1_Output.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel1.add(jLabel_Port1_Output, gridBagConstraints);

        // The index equals the plugin type: 0 is Output and 1 is Input. 38400 is not an entry, so
        // Output stays selected.
        jComboBox_Port1_InOutput.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Output", "Input" }));
        jComboBox_Port1_InOutput.setSelectedItem("38400");
        jComboBox_Port1_InOutput.setMinimumSize(new java.awt.Dimension(100, 20));
        jComboBox_Port1_InOutput.setPreferredSize(new java.awt.Dimension(100, 25));
        jComboBox_Port1_InOutput.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBox_Port1_InOutputActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel1.add(jComboBox_Port1_InOutput, gridBagConstraints);

        jLabel_Port2_Output.setText("Port 2");
        jLabel_Port2_Output.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel1.add(jLabel_Port2_Output, gridBagConstraints);

        // Index 0 is Output, 1 is Input and 2 is MIDI. The handlers map index 2 to
        // DMXPLUGINTYPE_MIDI, and disableActions and eventHardwarePluginChanged map it back.
        jComboBox_Port2_InOutput.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Output", "Input", "MIDI" }));
        jComboBox_Port2_InOutput.setSelectedItem("38400");
        jComboBox_Port2_InOutput.setMinimumSize(new java.awt.Dimension(100, 20));
        jComboBox_Port2_InOutput.setPreferredSize(new java.awt.Dimension(100, 25));
        jComboBox_Port2_InOutput.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBox_Port2_InOutputActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel1.add(jComboBox_Port2_InOutput, gridBagConstraints);

        jLabel_UniverseName_Port1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_UniverseName_Port1.setText("-");
        jLabel_UniverseName_Port1.setPreferredSize(new java.awt.Dimension(4, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel1.add(jLabel_UniverseName_Port1, gridBagConstraints);

        jLabel_UniverseLabel_Port1.setText("Port1:");
        jLabel_UniverseLabel_Port1.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel1.add(jLabel_UniverseLabel_Port1, gridBagConstraints);

        // Each of the seven message labels is added at gridx 0, gridy 0 with BOTH fill, so they
        // overlap in one cell. clearDisplay followed by one setVisible(true) chooses the message
        // shown.
        jPanel_Connection.setLayout(new java.awt.GridBagLayout());

        jLabel_ConnectionChecked.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_ConnectionChecked.setText("<html><center><b>Succesfully Connected</b><br>\nHardware is ok!</center></html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel_Connection.add(jLabel_ConnectionChecked, gridBagConstraints);

        jLabel_ConnectionCommException.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_ConnectionCommException.setText("<html><center><b>Exception CommPort</b><br>Connection to Comm Port failed</center></html> ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel_Connection.add(jLabel_ConnectionCommException, gridBagConstraints);

        jLabel_ConnectionHardwareException.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_ConnectionHardwareException.setText("<html><center><b>Exception Interface</b><br>Interface does not react<br>- perhabs CommPort is wrong or in use<br>- Check if the hardware is plugged in</center></html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel_Connection.add(jLabel_ConnectionHardwareException, gridBagConstraints);

        jLabel_ConnectionTry.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_ConnectionTry.setText("<html><c><b>Try Connection</b></c></html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel_Connection.add(jLabel_ConnectionTry, gridBagConstraints);

        jLabel_BetterBaudrate.setForeground(new java.awt.Color(255, 102, 0));
        jLabel_BetterBaudrate.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_BetterBaudrate.setText("<html><center><b>Lower Baudrate choosed</b><br>\nIt is better to use the higher Baudrate</center></html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel_Connection.add(jLabel_BetterBaudrate, gridBagConstraints);

        jLabel_NoCommPorts.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_NoCommPorts.setText("<html><center><b>No Comm-Ports detected</b><br> Is your device connected to the pc?!<br>Exists another device (like Bluetooth-Handy) which blocks the ports?</center></html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel_Connection.add(jLabel_NoCommPorts, gridBagConstraints);

        jLabel_DetectCommPorts.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_DetectCommPorts.setText("<html><center><b>Search Commports</b><br> This may take a while</center></html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel_Connection.add(jLabel_DetectCommPorts, gridBagConstraints);

        // The message panel takes row 5 across columns 1 to 3 and receives the vertical weight, so
        // it absorbs spare height.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel1.add(jPanel_Connection, gridBagConstraints);

        jPanel_LogoImage.setBackground(new java.awt.Color(255, 255, 255));
        jPanel_LogoImage.setMaximumSize(new java.awt.Dimension(120, 2147483647));
        jPanel_LogoImage.setMinimumSize(new java.awt.Dimension(120, 117));
        jPanel_LogoImage.setPreferredSize(new java.awt.Dimension(120, 117));
        jPanel_LogoImage.setLayout(new java.awt.GridBagLayout());

        jLabel_Logo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_Logo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Image/Logo.png"))); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.weighty = 1.0;
        jPanel_LogoImage.add(jLabel_Logo, gridBagConstraints);

        jLabel_Image.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Image/Interface.png"))); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.weighty = 1.0;
        jPanel_LogoImage.add(jLabel_Image, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // A gridheight of 11 spans rows 0 to 10, the full height of the controls column.
        gridBagConstraints.gridheight = 11;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weighty = 1.0;
        jPanel1.add(jPanel_LogoImage, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(jPanel1, gridBagConstraints);

        // pack sizes the dialog from the preferred sizes. With setResizable(false), the user
        // cannot change that size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jComboBox_CommPortActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jComboBox_CommPortActionPerformed
    }//GEN-LAST:event_jComboBox_CommPortActionPerformed

    /**
     * Shows the trying message, then on a later pass of the event queue copies the chosen port and
     * baud rate into the device. It connects with the device's connection parameters and, only if
     * connect returns true, requests a hardware check. The trying message stays until a feedback
     * handler calls clearDisplay.
     */
    private void jButton_CheckConnectionActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_CheckConnectionActionPerformed
// Clear Display
        clearDisplay();
        jLabel_ConnectionTry.setVisible(true);
// Connection deferred on the event dispatch thread
        Runnable o_Runnable = new Runnable() {
            public void run() {
// getComm Port
                SerialPort o_SerialPort = (SerialPort) jComboBox_CommPort.getSelectedItem();
                // With no port selected, the device keeps whatever port name it already had.
                if (o_SerialPort != null) {
                    m_Enttec_DMX_USB_Pro_MK2.setComm_Port(o_SerialPort.getSystemPortName());
                }
// Get Baudrate
                String stringBaudRate = (String) jComboBox_BaudRate.getSelectedItem();
                if (stringBaudRate != null) {
                    // Integer.valueOf turns the hidden combo's 230400 into the rate. A non-numeric
                    // entry would throw NumberFormatException here.
                    m_Enttec_DMX_USB_Pro_MK2.setComm_BaudRate(Integer.valueOf(stringBaudRate));
                }
// connect Hardware
                if (m_Enttec_DMX_USB_Pro_MK2.connect(m_Enttec_DMX_USB_Pro_MK2.getConnectionParameters())) {
// Check Hardware
                    m_Enttec_DMX_USB_Pro_MK2.requestCheckHardware();
                }
            }
        };
        EventQueue.invokeLater(o_Runnable);
    }//GEN-LAST:event_jButton_CheckConnectionActionPerformed

    /**
     * Shows the low-baud-rate warning only when 19200 is selected. The list holds only 230400, so
     * the warning stays hidden as built. clearDisplay also hides it whenever another message is
     * shown.
     */
    private void jComboBox_BaudRateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jComboBox_BaudRateActionPerformed
// Baudrate check - lower baudrate -> do some display
        String stringBaudRate = (String) jComboBox_BaudRate.getSelectedItem();
        if (stringBaudRate.equals("19200")) {
            jLabel_BetterBaudrate.setVisible(true);
        } else {
            jLabel_BetterBaudrate.setVisible(false);
        }
    }//GEN-LAST:event_jComboBox_BaudRateActionPerformed

    /**
     * Only the language listener is removed here. The device feedback registration is removed by
     * close().
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
// Language
        LiveLanguage.removeLanguageListener(this);
    }//GEN-LAST:event_formWindowClosing

    private void jButton_RefreshPortListActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_RefreshPortListActionPerformed
        refreshCommPorts();
    }//GEN-LAST:event_jButton_RefreshPortListActionPerformed

    /**
     * eventHardwareInfo shows the resulting info text in the success label.
     */
    private void jButton_HardwareInfoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_HardwareInfoActionPerformed
        if (m_Enttec_DMX_USB_Pro_MK2 != null) {
            m_Enttec_DMX_USB_Pro_MK2.requestHardwareInfo();
        }
    }//GEN-LAST:event_jButton_HardwareInfoActionPerformed

    /**
     * Disconnects, then rescans so the port list is rebuilt and the device's saved port is
     * reselected if it is still present.
     */
    private void jButton_DisconnectActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_DisconnectActionPerformed
        m_Enttec_DMX_USB_Pro_MK2.disconnect();
        refreshCommPorts();
    }//GEN-LAST:event_jButton_DisconnectActionPerformed

    private void formMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_formMouseClicked
        if (evt.isAltDown()) {
        }
    }//GEN-LAST:event_formMouseClicked

    /**
     * Responds to left clicks only. One HelpDialog is created lazily and reused, and its file base
     * is set again on every click before it is shown.
     */
    private void jLabel_HelpMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel_HelpMouseClicked
// left button
        if (evt.getButton() == java.awt.event.MouseEvent.BUTTON1) {
// only one Helpframe in use
            if (m_HelpDialog == null) {
                m_HelpDialog = new HelpDialog(this);
            }
            m_HelpDialog.setFileBase("Enttec_DMX_USB_Pro_MK2");
            m_HelpDialog.setVisible(true);
        }
    }//GEN-LAST:event_jLabel_HelpMouseClicked

    /**
     * Writes the port 1 choice to plugin 0, with index 0 as output and index 1 as input. Any other
     * index does nothing. The cast requires the device to return its DMXHardwarePlugIn class. This
     * also runs whenever code calls setSelectedIndex on the combo, as disableActions and
     * eventHardwarePluginChanged do.
     */
    private void jComboBox_Port1_InOutputActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jComboBox_Port1_InOutputActionPerformed
        if (m_Enttec_DMX_USB_Pro_MK2 == null) {
            return;
        }
        Enttec_DMX_USB_Pro_MK2.DMXHardwarePlugIn o_DMXHardwarePluginInterface
                = (Enttec_DMX_USB_Pro_MK2.DMXHardwarePlugIn) m_Enttec_DMX_USB_Pro_MK2.getDMXHardwarePlugin(
                        0);
        if (o_DMXHardwarePluginInterface == null) {
            return;
        }
// Output
        if (jComboBox_Port1_InOutput.getSelectedIndex() == 0) {
            o_DMXHardwarePluginInterface.setDMXPluginType(0);
// Input
        } else if (jComboBox_Port1_InOutput.getSelectedIndex() == 1) {
            o_DMXHardwarePluginInterface.setDMXPluginType(1);
        }
    }//GEN-LAST:event_jComboBox_Port1_InOutputActionPerformed

    /**
     * Same as port 1 but for plugin 1, with index 2 added and mapped to DMXPLUGINTYPE_MIDI.
     */
    private void jComboBox_Port2_InOutputActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jComboBox_Port2_InOutputActionPerformed
        if (m_Enttec_DMX_USB_Pro_MK2 == null) {
            return;
        }
        Enttec_DMX_USB_Pro_MK2.DMXHardwarePlugIn o_DMXHardwarePluginInterface
                = (Enttec_DMX_USB_Pro_MK2.DMXHardwarePlugIn) m_Enttec_DMX_USB_Pro_MK2.getDMXHardwarePlugin(
                        1);
// 0 = output, 1 = input, 2 = midi
        if (jComboBox_Port2_InOutput.getSelectedIndex() == 0) {
            o_DMXHardwarePluginInterface.setDMXPluginType(0);
        } else if (jComboBox_Port2_InOutput.getSelectedIndex() == 1) {
            o_DMXHardwarePluginInterface.setDMXPluginType(1);
        } else if (jComboBox_Port2_InOutput.getSelectedIndex() == 2) {
            o_DMXHardwarePluginInterface.setDMXPluginType(Enttec_DMX_USB_Pro_MK2.DMXPLUGINTYPE_MIDI);
        }
    }//GEN-LAST:event_jComboBox_Port2_InOutputActionPerformed
// FEEDBACK PART

    @Override
    public void eventHardwareConnectionStatus(final DMXHardwareInterface p_DMXHardwareInterface,
            final DMXHardwarePluginInterface p_DMXHardwarePluginInterface,
            final int p_ConnectionStatus, final String p_Remark) {
        // Maps the status code to a colour on the status square: 4 connected, 3 in progress, 2 not
        // connected, 5 checked, and any other value no hardware. Only 2 also unlocks the
        // configuration controls; the other codes leave controls and messages alone. For example,
        // status 3 from the constructor sets the progress colour and nothing else. The plugin and
        // remark arguments are not read.
        switch (p_ConnectionStatus) {
// Connected
            case 4:
                jLabel_ConnectionStatus.setBackground(DMXHardwareInterface.COLOR_CONNECTIONSTATUS_CONNECTED);
                break;
// in progress
            case 3:
                jLabel_ConnectionStatus.setBackground(DMXHardwareInterface.COLOR_CONNECTIONSTATUS_PROGRESS);
                break;
// Not connected
            case 2:
                jLabel_ConnectionStatus.setBackground(DMXHardwareInterface.COLOR_CONNECTIONSTATUS_NOTCONNECTED);
                disableActions();
                break;
// checked
            case 5:
                jLabel_ConnectionStatus.setBackground(DMXHardwareInterface.COLOR_CONNECTIONSTATUS_CHECKED);
                break;
// no Hardware available
            default:
                jLabel_ConnectionStatus.setBackground(DMXHardwareInterface.COLOR_CONNECTIONSTATUS_NOHARDWARE);
                break;
        }
    }

    /**
     * Handles a check result. False does nothing. True shows the success message, then runs
     * disableActions and enableActions in that order. The in/out combos first take the plugins'
     * current types and are then locked, leaving Disconnect and Hardware Info enabled. A
     * hardware-info request follows.
     */
    @Override
    public void eventHardwareCheck(final DMXHardwareInterface p_DMXHardwareInterface,
            final boolean p_Valid, final String p_Remark) {
        if (p_Valid) {
// Clear Display
            clearDisplay();
            disableActions();
            jLabel_ConnectionChecked.setVisible(true);
//enable actions
            enableActions();
// Hardwareinfo request
            if (m_Enttec_DMX_USB_Pro_MK2 != null) {
                // eventHardwareInfo writes the reply into the same success label.
                m_Enttec_DMX_USB_Pro_MK2.requestHardwareInfo();
            }
        }
    }

    /**
     * Overwrites the success label's text with the info string and leaves its visibility alone, so
     * the text shows only while a check has succeeded. After a later check, the label shows the
     * earlier info text until new info arrives.
     */
    @Override
    public void eventHardwareInfo(final DMXHardwareInterface p_DMXHardwareInterface,
            final String p_Info) {
        jLabel_ConnectionChecked.setText(p_Info);
    }

    @Override
    public void eventHardwareException(final DMXHardwareInterface p_DMXHardwareInterface,
            final int p_ExceptionType, final String p_ExceptionString) {
// clear Display
        clearDisplay();
        // Hides every message, then shows one by exception code. 900, a comm-port failure, and
        // 910, a hardware failure, also unlock the controls. 950 and 951 show the hardware message
        // but leave the controls as they are. Any other code leaves the message panel empty. The
        // exception string is not displayed.
        switch (p_ExceptionType) {
// Comm port exception
            case 900:
                jLabel_ConnectionCommException.setVisible(true);
                disableActions();
                break;
            case 910:
                jLabel_ConnectionHardwareException.setVisible(true);
                disableActions();
                break;
            case 950:
            case 951:
                jLabel_ConnectionHardwareException.setVisible(true);
                break;
        }
    }

    @Override
    public void eventHardwarePlugin(DMXHardwareInterface p_DMXHardwareInterface,
            DMXHardwarePluginInterface p_DMXHardwarePluginInterface,
            DMXHardwarePluginFeedbackInterface p_OldDMXUniverseFeedbackInterface,
            DMXHardwarePluginFeedbackInterface p_NewDMXUniverseFeedbackInterface) {
// Dmx Plugin Universe connection 
// Port 1
        DMXHardwarePluginInterface o_DMXHardwarePluginInterface = m_Enttec_DMX_USB_Pro_MK2.getDMXHardwarePlugin(0);
        // Ignores its arguments and re-reads both plugins from the device. It refreshes both
        // universe labels with the constructor's rules: a dash for no universe, and Midi for port
        // 2 in MIDI mode.
        DMXHardwarePluginFeedbackInterface o_DMXHardwarePluginFeedbackInterface
                = o_DMXHardwarePluginInterface.getDMXPluggedInUniverse();
// show universe name
        if (o_DMXHardwarePluginFeedbackInterface == null) {
            jLabel_UniverseName_Port1.setText("-");
        } else {
            jLabel_UniverseName_Port1.setText(o_DMXHardwarePluginFeedbackInterface.getName());
        }
// Port 2
        o_DMXHardwarePluginInterface = m_Enttec_DMX_USB_Pro_MK2.getDMXHardwarePlugin(1);
        o_DMXHardwarePluginFeedbackInterface = o_DMXHardwarePluginInterface.getDMXPluggedInUniverse();
// show universe name
        if (o_DMXHardwarePluginInterface.getDMXPluginType() == Enttec_DMX_USB_Pro_MK2.DMXPLUGINTYPE_MIDI) {
            jLabel_UniverseName_Port2.setText("Midi");
        } else if (o_DMXHardwarePluginFeedbackInterface == null) {
            jLabel_UniverseName_Port2.setText("-");
        } else {
            jLabel_UniverseName_Port2.setText(o_DMXHardwarePluginFeedbackInterface.getName());
        }
    }

    /**
     * Plugin additions and removals change nothing in this dialog.
     */
    public void eventHardwarePluginAdded(DMXHardwareInterface p_DMXHardwareInterface,
            DMXHardwarePluginInterface p_DMXHardwarePluginInterface) {
    }

    public void eventHardwarePluginRemoved(DMXHardwareInterface p_DMXHardwareInterface,
            DMXHardwarePluginInterface p_DMXHardwarePluginInterface) {
    }

    @Override
    public void eventHardwarePluginChanged(DMXHardwareInterface p_DMXHardwareInterface,
            DMXHardwarePluginInterface p_DMXHardwarePluginInterface) {
        // Mirrors one plugin's new type into its combo by plugin index, 0 for port 1 and 1 for
        // port 2. A null plugin or any other index is ignored. Unlike disableActions, the index is
        // set without comparing first, so the combo's handler runs and calls setDMXPluginType with
        // the same type.
        if (p_DMXHardwarePluginInterface == null) {
            return;
        }
// Port1
        if (p_DMXHardwarePluginInterface.getPluginIndex() == 0) {
// output
            if (p_DMXHardwarePluginInterface.getDMXPluginType() == 0) {
                jComboBox_Port1_InOutput.setSelectedIndex(0);
// input
            } else if (p_DMXHardwarePluginInterface.getDMXPluginType() == 1) {
                jComboBox_Port1_InOutput.setSelectedIndex(1);
            }
// Port 2
        } else if (p_DMXHardwarePluginInterface.getPluginIndex() == 1) {
// output
            if (p_DMXHardwarePluginInterface.getDMXPluginType() == 0) {
                jComboBox_Port2_InOutput.setSelectedIndex(0);
// input
            } else if (p_DMXHardwarePluginInterface.getDMXPluginType() == 1) {
                jComboBox_Port2_InOutput.setSelectedIndex(1);
// Midi
            } else if (p_DMXHardwarePluginInterface.getDMXPluginType() == Enttec_DMX_USB_Pro_MK2.DMXPLUGINTYPE_MIDI) {
                jComboBox_Port2_InOutput.setSelectedIndex(2);
            }
// Universe connected?
            DMXHardwarePluginFeedbackInterface o_DMXHardwarePluginFeedbackInterface = p_DMXHardwarePluginInterface.getDMXPluggedInUniverse();
            // MIDI is tested before the universe, matching the constructor and
            // eventHardwarePlugin.
            if (p_DMXHardwarePluginInterface.getDMXPluginType() == Enttec_DMX_USB_Pro_MK2.DMXPLUGINTYPE_MIDI) {
                jLabel_UniverseName_Port2.setText("Midi");
            } else if (o_DMXHardwarePluginFeedbackInterface == null) {
                jLabel_UniverseName_Port2.setText("-");
            } else {
                jLabel_UniverseName_Port2.setText(o_DMXHardwarePluginFeedbackInterface.getName());
            }
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButton_CheckConnection;
    private javax.swing.JButton jButton_Disconnect;
    private javax.swing.JButton jButton_HardwareInfo;
    private javax.swing.JButton jButton_RefreshPortList;
    private javax.swing.JComboBox<String> jComboBox_BaudRate;
    private javax.swing.JComboBox jComboBox_CommPort;
    private javax.swing.JComboBox<String> jComboBox_Port1_InOutput;
    private javax.swing.JComboBox<String> jComboBox_Port2_InOutput;
    private javax.swing.JLabel jLabel_BaudRate;
    private javax.swing.JLabel jLabel_BetterBaudrate;
    private javax.swing.JLabel jLabel_CommPort;
    private javax.swing.JLabel jLabel_ConnectionChecked;
    private javax.swing.JLabel jLabel_ConnectionCommException;
    private javax.swing.JLabel jLabel_ConnectionHardwareException;
    private javax.swing.JLabel jLabel_ConnectionStatus;
    private javax.swing.JLabel jLabel_ConnectionTry;
    private javax.swing.JLabel jLabel_DetectCommPorts;
    private javax.swing.JLabel jLabel_Help;
    private javax.swing.JLabel jLabel_Image;
    private javax.swing.JLabel jLabel_Logo;
    private javax.swing.JLabel jLabel_Name;
    private javax.swing.JLabel jLabel_NoCommPorts;
    private javax.swing.JLabel jLabel_Port1_Output;
    private javax.swing.JLabel jLabel_Port2_Output;
    private javax.swing.JLabel jLabel_UniverseLabel_Port1;
    private javax.swing.JLabel jLabel_UniverseLabel_Port2;
    private javax.swing.JLabel jLabel_UniverseName_Port1;
    private javax.swing.JLabel jLabel_UniverseName_Port2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel_Connection;
    private javax.swing.JPanel jPanel_LogoImage;
    // End of variables declaration//GEN-END:variables
}
