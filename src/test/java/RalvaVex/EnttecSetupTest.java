/*
 * Round-trips the plug-in's saved setup through Java object streams and checks the port types read
 * back. It also covers an older form that carries only a version number and port 1's type.
 */
package RalvaVex;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class EnttecSetupTest {

    /**
     * Builds a fresh plug-in and feeds it the written bytes, as loading a saved setup would.
     */
    private static Enttec_DMX_USB_Pro_MK2 readSetup(ByteArrayOutputStream p_Bytes) throws Exception {
        Enttec_DMX_USB_Pro_MK2 o_Enttec = new Enttec_DMX_USB_Pro_MK2();
        o_Enttec.readExternal(new ObjectInputStream(new ByteArrayInputStream(p_Bytes.toByteArray())));
        return(o_Enttec);
    }

    @Test
    public void portTypesRoundTrip() throws Exception {
        Enttec_DMX_USB_Pro_MK2 o_Saved = new Enttec_DMX_USB_Pro_MK2();
        o_Saved.changeDMXPluginType(o_Saved.getDMXHardwarePlugin(0), 1);
        // After setMidiCapability, port 2 is expected to read back as type 2.
        o_Saved.setMidiCapability();

        ByteArrayOutputStream o_Bytes = new ByteArrayOutputStream();
        ObjectOutputStream o_Out = new ObjectOutputStream(o_Bytes);
        o_Saved.writeExternal(o_Out);
        o_Out.flush();

        Enttec_DMX_USB_Pro_MK2 o_Restored = readSetup(o_Bytes);
        assertEquals(1, o_Restored.getDMXPluginType(o_Restored.getDMXHardwarePlugin(0)));
        assertEquals(2, o_Restored.getDMXPluginType(o_Restored.getDMXHardwarePlugin(1)));
    }

    @Test
    public void versionOneFormSetsPort1() throws Exception {
        ByteArrayOutputStream o_Bytes = new ByteArrayOutputStream();
        ObjectOutputStream o_Out = new ObjectOutputStream(o_Bytes);
        o_Out.writeInt(1); //Version 1
        o_Out.writeInt(1); //Port 1 input
        o_Out.flush();

        // With only port 1 in the stream, port 2 keeps type 0.
        Enttec_DMX_USB_Pro_MK2 o_Restored = readSetup(o_Bytes);
        assertEquals(1, o_Restored.getDMXPluginType(o_Restored.getDMXHardwarePlugin(0)));
        assertEquals(0, o_Restored.getDMXPluginType(o_Restored.getDMXHardwarePlugin(1)));
    }
}
