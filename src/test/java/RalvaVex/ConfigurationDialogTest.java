/*
 * Drives the plug-in's configuration dialog through its Swing controls against a pseudo-terminal
 * widget. It reads the private components by reflection and does every UI step on the event
 * thread. Each step acts inside onEDT, then waitFor polls until the resulting label text or window
 * appears, because the plug-in answers on other threads. Order matters: the port must be listed
 * before it is selected, and the widget's answer must be armed before Check is clicked.
 */
package RalvaVex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fazecast.jSerialComm.SerialPort;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

import org.junit.Test;

import ToolPackage.HelpDialog;

//The dialog as the user drives it; runs under Xvfb, as root (the pair is linked under /dev)
public class ConfigurationDialogTest {

    /**
     * Reads a field declared on the object's own class, private or not; a field inherited from a
     * superclass is not found and throws NoSuchFieldException. The cast to T is unchecked, so a
     * wrong type fails only where the result is used.
     */
    private static <T> T field(Object p_Object, String p_Name) throws Exception {
        Field o_Field = p_Object.getClass().getDeclaredField(p_Name);
        o_Field.setAccessible(true);
        return((T)o_Field.get(p_Object));
    }

    /**
     * Runs p_Callable on the event thread and blocks until it ends. An assertion error or
     * exception thrown inside comes back from get() wrapped in an ExecutionException, so a failed
     * check on the event thread still fails the test.
     */
    private static <T> T onEDT(Callable<T> p_Callable) throws Exception {
        FutureTask<T> o_Task = new FutureTask<T>(p_Callable);
        EventQueue.invokeAndWait(o_Task);
        return(o_Task.get());
    }

    //Polls p_Callable on the event thread until it gives true
    private static boolean waitFor(Callable<Boolean> p_Callable) throws Exception {
        // Up to 100 tries 100 ms apart, about ten seconds; each try evaluates the condition on the
        // event thread, where Swing state is read.
        for(int intTry = 0; intTry < 100; intTry++) {
            if(onEDT(p_Callable)) {
                return(true);
            }
            Thread.sleep(100);
        }
        return(false);
    }

    @Test
    public void dialogListsPortChecksShowsInfoAndDisconnects() throws Exception {

        // A fixed link name under /dev, so the serial library lists the near end as ttyDMXTEST;
        // leaving the try block closes the widget and stops socat.
        try(PseudoWidget o_Widget = new PseudoWidget("/dev/ttyDMXTEST")) {

            final Enttec_DMX_USB_Pro_MK2 o_Enttec = new Enttec_DMX_USB_Pro_MK2();
            final Enttec_DMX_USB_Pro_MK2_Configuration o_Dialog = onEDT(() -> {
                o_Enttec.showConfigurationDialog(null);
                return(o_Enttec.getConfigurationEnttec_DMX_USB_Pro_MK2());
            });
            final JComboBox o_CommPort = field(o_Dialog, "jComboBox_CommPort");
            final JComboBox o_Port2 = field(o_Dialog, "jComboBox_Port2_InOutput");
            final JLabel o_Checked = field(o_Dialog, "jLabel_ConnectionChecked");
            final JButton o_Check = field(o_Dialog, "jButton_CheckConnection");

            //The port list shows the pair
            final SerialPort[] arrayPort = new SerialPort[1];
            assertTrue(waitFor(() -> {
                for(int intPort = 0; intPort < o_CommPort.getModel().getSize(); intPort++) {
                    SerialPort o_SerialPort = (SerialPort)o_CommPort.getModel().getElementAt(intPort);
                    if(o_SerialPort.getSystemPortName().equals("ttyDMXTEST")) {
                        arrayPort[0] = o_SerialPort;
                    }
                }
                return(arrayPort[0] != null);
            }));

            //Right-click pop-up: the control's tooltip
            onEDT(() -> {
                // The pop-up's first component is expected to be a label carrying the button's
                // tooltip text.
                JPopupMenu o_PopUp = o_Check.getComponentPopupMenu();
                o_PopUp.show(o_Check, 5, 5);
                assertEquals(o_Check.getToolTipText(), ((JLabel)o_PopUp.getComponent(0)).getText());
                o_PopUp.setVisible(false);
                return(null);
            });

            //Port 2 MIDI, then Check Hardware Connection
            o_Widget.answerCheck(ConnectedPlugin.WIDGET_PARAMETERS);
            onEDT(() -> {
                o_CommPort.setSelectedItem(arrayPort[0]);
                // Index 2 of the Port 2 choice; after the check the widget is expected to receive
                // a 0x8C frame with data 1, 2, and the choice is disabled while connected.
                o_Port2.setSelectedIndex(2);
                o_Check.doClick();
                return(null);
            });
            // The text comes from WIDGET_PARAMETERS, whose last byte, 40, is the output rate.
            assertTrue(waitFor(() -> o_Checked.isVisible() && o_Checked.getText().contains("OutputRate: 40/s")));
            assertArrayEquals(new byte[] {1, 2}, PseudoWidget.getData(o_Widget.readFrame(0x8C, 2000)));
            assertFalse(onEDT(() -> o_Port2.isEnabled()));

            //Show Hardware Info
            JButton o_Info = field(o_Dialog, "jButton_HardwareInfo");
            onEDT(() -> {
                // Cleared, so the wait below can only succeed on text written by the info request
                // and not on the check's earlier text.
                o_Checked.setText("");
                o_Info.doClick();
                return(null);
            });
            // Firmware bytes 4 (LSB) and 2 (MSB) appear as "2 - 4".
            assertTrue(waitFor(() -> o_Checked.getText().contains("Firmware: 2 - 4")));

            //Disconnect Hardware enables the choices again
            JButton o_Disconnect = field(o_Dialog, "jButton_Disconnect");
            onEDT(() -> {
                o_Disconnect.doClick();
                return(null);
            });
            assertTrue(onEDT(() -> o_Port2.isEnabled() && o_CommPort.isEnabled() && o_Check.isEnabled()));
            assertEquals(2, o_Enttec.getConnectionStatus());

            //Help icon
            JLabel o_Help = field(o_Dialog, "jLabel_Help");
            onEDT(() -> {
                // A synthetic left click with click count 1 at (5, 5), dispatched directly because
                // the help icon is a label and has no doClick.
                o_Help.dispatchEvent(new MouseEvent(o_Help, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
                return(null);
            });
            assertTrue(waitFor(() -> {
                // Looks through all windows for a shown HelpDialog and checks that its page
                // mentions the Check Hardware Connection button.
                for(Window o_Window : Window.getWindows()) {
                    if(o_Window instanceof HelpDialog && o_Window.isShowing()) {
                        JEditorPane o_Page = field(o_Window, "m_EditorPane");
                        return(o_Page.getText().contains("Check Hardware Connection"));
                    }
                }
                return(false);
            }));

            // Closes the plug-in and disposes the dialog on the event thread before
            // try-with-resources closes the widget.
            onEDT(() -> {
                o_Enttec.close();
                o_Dialog.dispose();
                return(null);
            });
        }
    }
}
