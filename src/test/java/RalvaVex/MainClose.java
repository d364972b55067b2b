package RalvaVex;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.WindowEvent;

//Test helper, run in its own JVM: starts Main_2 and closes its dialog as the user does
public class MainClose {

    public static void main(String[] p_Args) throws Exception {

        Main.Main_2.main(p_Args);

        for(int intTry = 0; intTry < 100; intTry++) {
            Thread.sleep(100);
            for(final Window o_Window : Window.getWindows()) {
                if(o_Window instanceof Enttec_DMX_USB_Pro_MK2_Configuration && o_Window.isShowing()) {
                    System.out.println("shown: " + ((Enttec_DMX_USB_Pro_MK2_Configuration)o_Window).getTitle());
                    EventQueue.invokeLater(() -> o_Window.dispatchEvent(new WindowEvent(o_Window, WindowEvent.WINDOW_CLOSING)));
                    // Leaves time for the program to end by itself after the dialog closes.
                    Thread.sleep(10000);
                }
            }
        }
        // Reached only if the dialog never showed or the program kept running.
        System.exit(3); //Not closed
    }
}
