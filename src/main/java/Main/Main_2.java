/*
 * Launches a standalone configuration tool for the Enttec device: it applies the system look and
 * feel, then on the Swing event thread loads the serial library, builds the device object and
 * shows its configuration dialog, shutting everything down when that dialog closes.
 */
package Main;

import RalvaVex.Enttec_DMX_USB_Pro_MK2;
import RalvaVex.Enttec_DMX_USB_Pro_MK2_Configuration;

import LiveCommSerial.CommSerialPortConnection;

import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.UIManager;

public class Main_2
{
	public static void main(
		String args[
		])
	{
		try
		{
			// A failed look-and-feel change is only printed, so startup continues with the default
			// Swing look.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		EventQueue.invokeLater
			(
				new Runnable()
					{
						@Override
						public void run()
							{
								try
								{
									// A load failure is printed but not fatal; the device and
									// dialog are still created.
									CommSerialPortConnection.loadLibrary("Enttec_DMX_USB_Pro_MK2");
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}

								Enttec_DMX_USB_Pro_MK2	o_Enttec_DMX_USB_Pro_MK2 = new Enttec_DMX_USB_Pro_MK2();

								o_Enttec_DMX_USB_Pro_MK2.showConfigurationDialog(null);

								Enttec_DMX_USB_Pro_MK2_Configuration	dialog = o_Enttec_DMX_USB_Pro_MK2.getConfigurationEnttec_DMX_USB_Pro_MK2();

								// Attached before setVisible so that closing the dialog always
								// runs this teardown.
								dialog.addWindowListener(
											new WindowAdapter()
												{
													@Override
													public void windowClosing(WindowEvent e)
													{
														// The device is disconnected and closed before the
														// library is unloaded, then the whole JVM exits.
														o_Enttec_DMX_USB_Pro_MK2.disconnect();
														o_Enttec_DMX_USB_Pro_MK2.close();
														CommSerialPortConnection.unloadLibrary();
														System.exit(0);
													}
												}
											);
								dialog.setVisible(true);
							}
					}
			);
	}
}
