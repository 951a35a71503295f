/*
 * Keeps twenty setting names with matching string defaults, and reads one setting by passing its
 * key with the fixed label "CalendarNotes" to CryptoHelper.decrypt.
 */
package ads;

import android.util.Log;

import app.logging.ErrorLogger;
import crypto.CryptoHelper;

public final class AppSettings {
   public String[] keys = new String[]{"TemaApp", "OpTuto", "ValorarApp", "Idioma", "OcultarBarraNavega", "TipografiaApp", "UltPosInterfazPubli", "ContraIniApp", "TipografiaTexto", "TamText", "VistaLineas", "CaptAudio", "TipoFechaCal", "FormCal", "ColorCirculo", "FormaCirculo", "TamMyCalHoriz", "TamMyCalVert", "VerOpcTextEnriq", "BackupApp"};
   /**
    * Lines up with keys by index: keys[9], TamText, defaults to "28".
    */
   public String[] defaults = new String[]{"0", "1", "1", "0", "1", "6", "1", "0", "7", "28", "1", "0", "1", "0", "8", "0", "-1", "-1", "0", "0"};

   public static String readSetting(String key) {
      String decryptedValue;
      try {
         CryptoHelper crypto = new CryptoHelper();
         decryptedValue = crypto.decrypt("CalendarNotes", key);
      } catch (Exception exception) {
         // Any failure, even in the CryptoHelper constructor, is logged with the key in the tag
         // and yields null.
         ErrorLogger.log("Error_MyLibGApps_ConfigDat_GestorApp:ExtLinkEncript CalendarNotes-".concat(key), Log.getStackTraceString(exception));
         decryptedValue = null;
      }
      return decryptedValue;
   }
}
