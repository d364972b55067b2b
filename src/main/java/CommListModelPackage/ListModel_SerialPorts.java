/*
 * Supplies list and combo box models of jSerialComm ports through TableAndListModel, together with
 * a renderer that labels each port as its system name, a dash and its description.
 * DefaultListCellRenderer first sets colours and its default text; the text is then replaced only
 * for SerialPort values, so other values, such as a null selection, keep the default text.
 */
package CommListModelPackage;

import SwingModelPackage.TableAndListModel;

import com.fazecast.jSerialComm.SerialPort;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

//Serial ports for lists and combo boxes
public class ListModel_SerialPorts extends TableAndListModel<SerialPort> {

    //Shows a port by its system name and its description
    public ListCellRenderer<Object> getListRenderer() {
        return(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> p_List, Object p_Value, int p_Index, boolean p_IsSelected, boolean p_HasFocus) {
                super.getListCellRendererComponent(p_List, p_Value, p_Index, p_IsSelected, p_HasFocus);

                if(p_Value instanceof SerialPort) {
                    SerialPort o_SerialPort = (SerialPort)p_Value;
                    setText(o_SerialPort.getSystemPortName() + " - " + o_SerialPort.getPortDescription());
                }

                return(this);
            }
        });
    }
}
