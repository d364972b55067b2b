/*
 * A modeless help window: a read-only editor pane in a scroll pane, 450 by 400 pixels and centred
 * on its owner. setFileBase loads a page from the class path and shows a not-found message when
 * loading fails.
 */
package ToolPackage;

import java.awt.Dimension;
import java.awt.Window;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

//Help window: shows a help page of the resources
public class HelpDialog extends JDialog {

    private final JEditorPane m_EditorPane = new JEditorPane();

    public HelpDialog(Window p_Owner) {
        super(p_Owner, "Help", ModalityType.MODELESS);
        m_EditorPane.setEditable(false);
        getContentPane().add(new JScrollPane(m_EditorPane));
        setSize(new Dimension(450, 400));
        setLocationRelativeTo(p_Owner);
    }

    //Loads /ToolPackage/Help/<FileBase>.html
    public void setFileBase(String p_FileBase) {
        try {
            // A missing resource gives a null URL, which JEditorPane.setPage rejects with an
            // IOException, so a missing page also ends in the message below.
            m_EditorPane.setPage(getClass().getResource("/ToolPackage/Help/" + p_FileBase + ".html"));
        } catch(IOException e) {
            m_EditorPane.setText("Help page not found: " + p_FileBase);
        }
    }
}
