package RalvaVex;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;

//Test base: the plug-in, the lighting program's side and the widget on a pseudo-terminal pair
public abstract class ConnectedPlugin {

    //Widget parameters: firmware LSB, MSB, break time, mark time, output rate
    public static final byte[] WIDGET_PARAMETERS = {4, 2, 9, 1, 40};

    protected PseudoWidget m_Widget;
    protected Enttec_DMX_USB_Pro_MK2 m_Enttec;
    protected Recorder m_Recorder;

    @Before
    public void setUp() throws Exception {
        // null puts both links in a new temp folder, so each test gets its own pair.
        m_Widget = new PseudoWidget(null);
        m_Enttec = new Enttec_DMX_USB_Pro_MK2();
        m_Recorder = new Recorder();
        m_Enttec.addDMXHardwareFeedbackInterface(m_Recorder);
        m_Enttec.addMidiCommDeviceListener(m_Recorder);
    }

    @After
    public void tearDown() throws Exception {
        m_Enttec.close();
        m_Widget.close();
    }

    protected void connectAndCheck() {
        // The answer thread starts before connect so it is waiting when the request frame comes.
        m_Widget.answerCheck(WIDGET_PARAMETERS);
        // The connect string is "port;baud".
        assertTrue(m_Enttec.connect(m_Widget.getNear() + ";230400"));
        assertTrue(m_Enttec.requestCheckHardware());
    }
}
