package GUIDPackage;

import java.util.UUID;

public class HardwareGUID {

    //A new unique id
    public static String getUID() {
        return(UUID.randomUUID().toString());
    }
}
