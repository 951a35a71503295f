/*
 * Holds the user config as a key-value set seeded from default keys and values. It adds two flags:
 * `playStoreApp`, chosen from the app name at construction, and `ready`, set by `setReady`.
 */
package app.manager;

import android.util.Log;


import app.logging.ErrorLogger;

public final class UserAppConfig extends KeyValueSet
{
    public boolean playStoreApp = false;
    public boolean ready = false;

    /**
     * The checks run in sequence and no name matches two groups, so they act as a lookup. Base
     * names and the one listed `_Ext` name with a true branch give true. The other `_Ext` names
     * and all `_SP` names give false, and an unlisted name keeps false. A null `appName` throws at
     * the first `equals`, is logged, and also leaves false.
     */
    public UserAppConfig(String appName, String[] defaultKeys, String[] defaultValues) {
        super(defaultKeys, defaultValues);
        try {
            if (appName.equals("CryptApp") || appName.equals("XplorApp") || appName.equals("InstantTraductor") || appName.equals("LanguageTranslatorFast") || appName.equals("CalendarNotes") || appName.equals("FlashLight") || appName.equals("NoteApp")) {
                this.playStoreApp = true;
            }
            if (appName.equals("CryptApp_Ext") || appName.equals("XplorApp_Ext") || appName.equals("InstantTraductor_Ext") || appName.equals("LanguageTranslatorFast_Ext") || appName.equals("CalendarNotes_Ext") || appName.equals("FlashLight_Ext")) {
                this.playStoreApp = false;
            } else if (appName.equals("NoteApp_Ext")) {
                this.playStoreApp = true;
            }
            if (appName.equals("NoteDay") || appName.equals("TranslatorApp")) {
                this.playStoreApp = true;
            }
            if (appName.equals("AdditionAndSubtraction") || appName.equals("Multiplication_Tables")) {
                this.playStoreApp = true;
            }
            if (appName.equals("GameAbc")) {
                this.playStoreApp = true;
            } else if (appName.equals("GameAbc_SP")) {
                this.playStoreApp = false;
            }
            if (appName.equals("Game123")) {
                this.playStoreApp = true;
            } else if (appName.equals("Game123_SP")) {
                this.playStoreApp = false;
            }
            if (appName.equals("GameAbcQuiz")) {
                this.playStoreApp = true;
            } else if (appName.equals("GameAbcQuiz_SP")) {
                this.playStoreApp = false;
            }
            if (appName.equals("Game123Quiz")) {
                this.playStoreApp = true;
            } else if (appName.equals("Game123Quiz_SP")) {
                this.playStoreApp = false;
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MyLibGApps_ConfigUsu_GestorApp:VerifAppPlayStore", Log.getStackTraceString(e));
        }
    }

    /**
     * One-way: nothing in this class sets `ready` back to false.
     */
    public final void setReady()
    {
        this.ready = true;
    }
}
