/*
 * A single shared pop-up menu holding one label. Each show copies the invoker's tooltip text into
 * the label before showing, so one instance can serve any control. An invoker that is not a
 * JComponent gets null text, which leaves the label empty. getSelfReference creates the instance
 * lazily under the class lock.
 */
package SwingComponents;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

//Pop-up that shows the tooltip of the control it is shown on
public class PopUpToolTip extends JPopupMenu {

    private static PopUpToolTip s_PopUpToolTip;

    private final JLabel m_Label = new JLabel();

    private PopUpToolTip() {
        super();
        add(m_Label);
    }

    public static synchronized PopUpToolTip getSelfReference() {
        if(s_PopUpToolTip == null) {
            s_PopUpToolTip = new PopUpToolTip();
        }
        return(s_PopUpToolTip);
    }

    @Override
    public void show(Component p_Invoker, int p_X, int p_Y) {

        String stringToolTip = null;

        if(p_Invoker instanceof JComponent) {
            stringToolTip = ((JComponent)p_Invoker).getToolTipText();
        }

        m_Label.setText(stringToolTip);
        super.show(p_Invoker, p_X, p_Y);
    }
}
