//Stand-in for the ENTTEC DMX USB Pro MK2 widget (a USB serial device), for machines without one.
//It makes a pseudo-terminal pair with socat: one end linked at /dev/ttyDMX0 (or the path given) for
//the plug-in, the other end opened here. It answers the frames that Enttec_DMX_USB_Pro_MK2 writes
//and takes typed lines as what arrives at the widget's inputs. Not part of the jar.
//Run as root: java stubs/EnttecWidget.java [/dev/ttyDMX0]

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

public class EnttecWidget {

    //The stand-in's own widget parameters
    private static final int FIRMWARE_MSB = 2;
    private static final int FIRMWARE_LSB = 4;
    private static final int BREAKTIME = 9;
    private static final int MARKTIME = 1;
    private static final int OUTPUTRATE = 40;

    private static final String USAGE = "usage: dmx1 CH=VAL ... | dmx2 CH=VAL ... (CH 1-512, VAL 0-255) | midi HEX ...";

    private final RandomAccessFile m_Far;
    private final int[][] m_OutValues = new int[2][512];
    private final int[][] m_InValues = new int[2][512];
    private final boolean[] m_ChangeReports = new boolean[2];
    private int m_Port2Assignment = 1; //1 DMX, 2 MIDI

    public EnttecWidget(RandomAccessFile p_Far) {
        m_Far = p_Far;
    }

    public static void main(String[] p_Args) throws Exception {

        String stringLink = p_Args.length > 0 ? p_Args[0] : "/dev/ttyDMX0";
        File o_Dir = Files.createTempDirectory("enttec-widget").toFile();
        File o_FarLink = new File(o_Dir, "far");

        Process o_Socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + stringLink, "pty,raw,echo=0,link=" + o_FarLink)
            .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.INHERIT).start();

        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            o_Socat.destroy();
            o_Dir.delete();
        }));

        //Wait for socat's links
        for(int intTry = 0; intTry < 50 && (new File(stringLink).exists() == false || o_FarLink.exists() == false); intTry++) {
            if(o_Socat.isAlive() == false) {
                System.out.println("socat failed (is it installed, and may this user link " + stringLink + "?)");
                System.exit(1);
            }
            Thread.sleep(100);
        }

        EnttecWidget o_Widget = new EnttecWidget(new RandomAccessFile(o_FarLink, "rw"));

        System.out.println("Enttec DMX USB Pro MK2 stand-in on " + stringLink + ": firmware " + FIRMWARE_MSB + " - " + FIRMWARE_LSB
            + ", break time " + BREAKTIME + ", mark time " + MARKTIME + ", output rate " + OUTPUTRATE + "/s");
        System.out.println(USAGE);

        Thread o_Reader = new Thread(o_Widget::readFrames, "EnttecWidget_Read");
        o_Reader.start();

        //Typed lines: what arrives at the widget's inputs (at end of input it goes on until ended)
        BufferedReader o_Input = new BufferedReader(new InputStreamReader(System.in));
        String stringLine;
        while((stringLine = o_Input.readLine()) != null) {
            o_Widget.parseLine(stringLine.trim());
        }
    }

    //Frames: 0x7E, label, length LSB, length MSB, data, 0xE7
    private void readFrames() {
        try {
            while(true) {
                if(m_Far.readUnsignedByte() != 0x7E) {
                    continue;
                }
                int intLabel = m_Far.readUnsignedByte();
                int intLength = m_Far.readUnsignedByte();
                intLength += m_Far.readUnsignedByte() * 256;
                byte[] o_Data = new byte[intLength];
                m_Far.readFully(o_Data);
                m_Far.readUnsignedByte(); //0xE7
                parseFrame(intLabel, o_Data);
            }
        } catch(IOException e) {
            System.out.println("pseudo-terminal closed: " + e.getMessage());
            System.exit(1);
        }
    }

    private void parseFrame(int p_Label, byte[] p_Data) throws IOException {

        switch(p_Label) {
            case 0x03: //Widget parameters
                // The reply always carries these five fixed bytes and ignores p_Data; the real
                // widget sends its stored parameters, followed by as many user configuration bytes
                // as the request asks for.
                sendFrame(0x03, new byte[] {(byte)FIRMWARE_LSB, (byte)FIRMWARE_MSB, (byte)BREAKTIME, (byte)MARKTIME, (byte)OUTPUTRATE});
                System.out.println("widget parameters sent");
                break;
            case 0x0D:
                System.out.println("API2 key: " + toHex(p_Data));
                break;
            case 0x8C:
                m_Port2Assignment = p_Data[1];
                System.out.println("port assignment: port 1 " + (p_Data[0] == 1 ? "DMX" : "off") + ", port 2 " + (p_Data[1] == 2 ? "MIDI" : p_Data[1] == 1 ? "DMX" : "off"));
                break;
            case 0x06:
            case 0xA1:
                // Output frames are only recorded and printed as changes; nothing is sent out as
                // DMX, as the real widget would do.
                printOutput(p_Label == 0x06 ? 0 : 1, p_Data);
                break;
            case 0x08:
            case 0xBC:
                // Change reports are switched on whatever p_Data holds; the real widget's label 8
                // request selects by its data byte between always sending full frames and sending
                // only changes.
                m_ChangeReports[p_Label == 0x08 ? 0 : 1] = true;
                System.out.println("port " + (p_Label == 0x08 ? 1 : 2) + ": receive DMX on change");
                break;
            case 0xC8:
                System.out.println("MIDI out: " + toHex(p_Data));
                break;
            default:
                System.out.println("label " + p_Label + " not handled");
        }
    }

    //Data: start code, then the 512 values
    private void printOutput(int p_Port, byte[] p_Data) {

        StringBuilder o_Changes = new StringBuilder();

        for(int intChannel = 1; intChannel < p_Data.length && intChannel <= 512; intChannel++) {
            int intValue = Byte.toUnsignedInt(p_Data[intChannel]);
            if(m_OutValues[p_Port][intChannel - 1] != intValue) {
                m_OutValues[p_Port][intChannel - 1] = intValue;
                o_Changes.append(" ").append(intChannel).append("=").append(intValue);
            }
        }

        if(o_Changes.length() > 0) {
            System.out.println("port " + (p_Port + 1) + " out:" + o_Changes);
        }
    }

    private void parseLine(String p_Line) throws IOException {

        String[] arrayWords = p_Line.split("\\s+");

        try {
            if(arrayWords[0].equals("dmx1") || arrayWords[0].equals("dmx2")) {
                setInput(arrayWords[0].equals("dmx1") ? 0 : 1, arrayWords);
                return;
            }

            if(arrayWords[0].equals("midi") && arrayWords.length > 1) {
                if(m_Port2Assignment != 2) {
                    System.out.println("port 2 is not assigned MIDI");
                    return;
                }
                byte[] o_Bytes = new byte[arrayWords.length - 1];
                for(int intByte = 0; intByte < o_Bytes.length; intByte++) {
                    o_Bytes[intByte] = (byte)Integer.parseInt(arrayWords[intByte + 1], 16);
                }
                sendFrame(0x8A, o_Bytes);
                return;
            }
        } catch(RuntimeException e) {
            //Falls through to the usage
        }

        if(p_Line.length() > 0) {
            System.out.println(USAGE);
        }
    }

    private void setInput(int p_Port, String[] p_Words) throws IOException {

        ArrayList<Integer> o_Channels = new ArrayList<Integer>();
        int[] arrayValues = m_InValues[p_Port].clone();

        for(int intWord = 1; intWord < p_Words.length; intWord++) {
            String[] arrayPair = p_Words[intWord].split("=");
            int intChannel = Integer.parseInt(arrayPair[0]);
            int intValue = Integer.parseInt(arrayPair[1]);
            if(intChannel < 1 || intChannel > 512 || intValue < 0 || intValue > 255) {
                throw new IllegalArgumentException();
            }
            arrayValues[intChannel - 1] = intValue;
            if(o_Channels.contains(intChannel) == false) {
                o_Channels.add(intChannel);
            }
        }

        if(o_Channels.isEmpty()) {
            throw new IllegalArgumentException();
        }

        m_InValues[p_Port] = arrayValues;

        if(m_ChangeReports[p_Port] == false) {
            System.out.println("port " + (p_Port + 1) + " in: set (change reports are off)");
            return;
        }

        //Change frames: start block B, 40 change bits, the values; bit n is channel B*8 + n
        Collections.sort(o_Channels);

        while(o_Channels.isEmpty() == false) {

            int intBlock = o_Channels.get(0) / 8;
            byte[] o_Bits = new byte[5];
            ArrayList<Integer> o_Values = new ArrayList<Integer>();

            while(o_Channels.isEmpty() == false && o_Channels.get(0) - intBlock * 8 < 40) {
                int intChannel = o_Channels.remove(0);
                int intBit = intChannel - intBlock * 8;
                o_Bits[intBit / 8] |= 1 << (intBit % 8);
                o_Values.add(arrayValues[intChannel - 1]);
            }

            byte[] o_Data = new byte[6 + o_Values.size()];
            o_Data[0] = (byte)intBlock;
            System.arraycopy(o_Bits, 0, o_Data, 1, 5);
            for(int intValue = 0; intValue < o_Values.size(); intValue++) {
                o_Data[6 + intValue] = (byte)(int)o_Values.get(intValue);
            }

            sendFrame(p_Port == 0 ? 0x09 : 0xB2, o_Data);
        }

        System.out.println("port " + (p_Port + 1) + " in: sent");
    }

    private synchronized void sendFrame(int p_Label, byte[] p_Data) throws IOException {

        byte[] o_Frame = new byte[5 + p_Data.length];
        o_Frame[0] = 0x7E;
        o_Frame[1] = (byte)p_Label;
        o_Frame[2] = (byte)(p_Data.length & 0xFF);
        o_Frame[3] = (byte)(p_Data.length >> 8);
        System.arraycopy(p_Data, 0, o_Frame, 4, p_Data.length);
        o_Frame[4 + p_Data.length] = (byte)0xE7;

        m_Far.write(o_Frame);
    }

    private static String toHex(byte[] p_Bytes) {

        StringBuilder o_Hex = new StringBuilder();

        for(int intByte = 0; intByte < p_Bytes.length; intByte++) {
            o_Hex.append(String.format("%02X ", p_Bytes[intByte]));
        }

        return(o_Hex.toString().trim());
    }
}
