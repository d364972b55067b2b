/*
 * Keeps a static map from component to key, guarded by the class lock; adding a component again
 * replaces its key, and removing drops its entry.
 */
package LanguageTools.LiveLanguagePackage;

import java.awt.Component;
import java.util.HashMap;

//Windows registered for the language, each with its key
public class LiveLanguage {

    private static final HashMap<Component, String> s_LanguageListeners = new HashMap<Component, String>();

    public static synchronized void addLanguageListener(Component p_Component, String p_Key) {
        s_LanguageListeners.put(p_Component, p_Key);
    }

    public static synchronized void removeLanguageListener(Component p_Component) {
        s_LanguageListeners.remove(p_Component);
    }
}
