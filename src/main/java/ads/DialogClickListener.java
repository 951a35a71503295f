/*
 * Handles clicks for several dialogs on the calendar notes screen, choosing what to do from an
 * integer action code fixed at construction. Each code reads or changes shared state on the
 * CalendarNotes_Activity it was given: the single currentDialog slot, the password fields and lock
 * state, the selected circleColor and circleShape, and the static appSettings configuration. Each
 * branch wraps its work in try/catch and sends any failure to ErrorLogger under its own tag, so
 * exceptions do not leave the click handler. Code 4 builds a new dialog and gives its controls
 * ConfigClickListener instances with codes 8 to 13, so later clicks in that dialog go to that
 * listener.
 */
package ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import talnelio.CalendarNotes.CalendarNotes_Activity;
import talnelio.CalendarNotes.R;
import app.logging.ErrorLogger;

/**
 * One class serves many buttons, each with its own instance and action code. Any code not listed
 * in the switch, including negative ones, falls to default and selects colour 6.
 */
public final class DialogClickListener implements View.OnClickListener {

    /**
     * Branch selector read on every click. Because it is final, a view that needs different
     * behaviour needs a new listener instance.
     */
    public final int action;
    /**
     * Activity whose fields are read and written directly on each click. The listener keeps no
     * state of its own beyond this reference and the action code.
     */
    public final CalendarNotes_Activity activity;

    /**
     * Neither argument is checked here. A null activity only shows up later, as an exception that
     * a branch catches and logs on click.
     */
    public DialogClickListener(CalendarNotes_Activity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      // Codes are not grouped by kind. Colour cases (11, 12, 13, 22, 25 to 28 and default) are
      // mixed in with shape cases (14 to 21, 23, 24).
      switch(action) {
        case 0:
              // Guides end up false only when appSettings and its userConfig both exist and
              // linedPaper is not 1. Every other combination, including either object being null,
              // sets them to true on all three views.
              try {
                  // loadConfig runs before the settings checks. If it throws, no guide flag
                  // changes and the redraws are skipped, but the second try block below still
                  // closes the dialog.
                  activity.loadConfig();
                  
                  if( CalendarNotes_Activity.appSettings != null ) {
                      if( CalendarNotes_Activity.appSettings.userConfig != null ) {
                          if( activity.linedPaper != 1) {
                              activity.editorHolder.firstNoteText.drawGuides = false;
                              activity.editorHolder.secondNoteText.drawGuides = false;
                              activity.editorHolder.thirdNoteText.drawGuides = false;
                          } else {
                              activity.editorHolder.firstNoteText.drawGuides = true;
                              activity.editorHolder.secondNoteText.drawGuides = true;
                              activity.editorHolder.thirdNoteText.drawGuides = true;
                          }
                      } else {
                          activity.editorHolder.firstNoteText.drawGuides = true;
                          activity.editorHolder.secondNoteText.drawGuides = true;
                          activity.editorHolder.thirdNoteText.drawGuides = true;
                      }
                  } else {
                      activity.editorHolder.firstNoteText.drawGuides = true;
                      activity.editorHolder.secondNoteText.drawGuides = true;
                      activity.editorHolder.thirdNoteText.drawGuides = true;
                  }

                  // postInvalidate schedules a redraw instead of drawing at once, so the
                  // drawGuides value set above takes effect on each editor's next draw pass.
                  activity.editorHolder.firstNoteText.postInvalidate();
                  activity.editorHolder.secondNoteText.postInvalidate();
                  activity.editorHolder.thirdNoteText.postInvalidate();
              } catch (Exception e) {
                  ErrorLogger.logError("Error_CalendarNotes:DialogConfig->btIVCancelar", Log.getStackTraceString(e));
              }
  
              // Kept in its own try so the dialog is still dismissed when the guide update above
              // failed.
              try
              {
                  // Dismissing and then clearing the field keeps currentDialog as a slot that
                  // holds at most one open dialog. Later null checks then treat it as empty.
                  if (activity.currentDialog != null) {
                      activity.currentDialog.dismiss();
                      activity.currentDialog = null;
                  }
              }
              catch(Exception ex)
              {
                  ErrorLogger.logError("Error_CalendarNotes:DialogConfig->btIVCancelar 2", Log.getStackTraceString(ex));
              }
          break;

    
        case 1:
                try
                {
                    // Only records the click. Nothing on screen changes, and a failure is logged
                    // under the tvflyjam tag.
                    activity.infoButtonListener.trackClick("DialogFJ", null);
                }
                catch(Exception ex)
                {
                   ErrorLogger.logError("Error_CalendarNotes:DialogInfoApp->tvflyjam", Log.getStackTraceString(ex));
                }
             break;

     case 2:
              try
              {
                  // Same dismiss-and-clear step as the end of case 0, with nothing else done
                  // first.
                  if (activity.currentDialog != null) {
                      activity.currentDialog.dismiss();
                      activity.currentDialog = null;
                  }
              }
              catch(Exception ex)
              {
                  ErrorLogger.logError("Error_CalendarNotes:DialogInfoApp->btCancelar", Log.getStackTraceString(ex));
              }
          break;

    
    case 3:
            try
            {
                // Builds an ACTION_SEND intent with a text type, a recipient and a subject. The
                // body is left for the user to write.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("plain/text");
                // Limits resolution to the single package named here. If nothing in it can handle
                // the intent, the start fails and is logged under the LLContact tag.
                intent.setPackage("com.google.android.gm");
                // EXTRA_EMAIL expects a String array, here holding one address read from
                // resources.
                intent.putExtra(Intent.EXTRA_EMAIL, new String[] { activity.activity.getString(R.string.EmailContact) });
                intent.putExtra(Intent.EXTRA_SUBJECT, activity.activity.getString(R.string.GTvEnvSugerencia));
  
                // The chooser is titled with a string resource and started from the activity.
                activity.startActivity(Intent.createChooser(intent, activity.activity.getString(R.string.GTvEnviarEmail)));

            }
            catch(Exception ex)
            {
               ErrorLogger.logError("Error_CalendarNotes:DialogInfoApp->LLContact", Log.getStackTraceString(ex));
            }
        break;

    case 4:
         try
          {
              // The dialog that was open is closed before the new one is built, so only the new
              // one is left in currentDialog.
              if (activity.currentDialog != null) {
                  activity.currentDialog.dismiss();
                  activity.currentDialog = null;
              }

              // Tracking runs after the old dialog closes and before the new one is inflated. If
              // it throws, the outer catch skips building the new dialog.
              CalendarNotes_Activity.logTrackingInfo("DialogQuitarPubli");

             // Inner try: a failure while building or setting up the new dialog is logged under
             // DialogQuitarPubli. The outer catch only covers the dismissal and tracking above.
             try
              {
                  // The layout inflater is looked up from the activity's system services.
                  LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                  // With the two-argument inflate, a non-null root gets the inflated view attached
                  // and is itself returned. If the activity has no view with that id, the root is
                  // null and the inflated layout is returned instead.
                  View layout = inflater.inflate(R.layout.dialog_quitarpublic,
                                    activity.findViewById(R.id.DialogQuitarPublic));

                  ImageView btIVCancelar = layout.findViewById(R.id.BtIV_DialogCerrar);

                  TextView tvInfoIdDispositivo = layout.findViewById(R.id.TvDialogQuitarPubli_InfoIdDisp);
                  // Replaces the activity's dayLabel reference with this dialog's label, so the
                  // field no longer points at the view it held before.
                  activity.dayLabel = layout.findViewById(R.id.TvDialogQuitarPubli_MostrarInfoIdDisp);

                  LinearLayout llValorar = layout.findViewById(R.id.LLValorar);
                  LinearLayout llInvitarAmigo = layout.findViewById(R.id.LLInvita);
                  LinearLayout llDesPubli = layout.findViewById(R.id.LLPago);
                  LinearLayout llIntroCodigo = layout.findViewById(R.id.LLCodigo);

                  TextView llbtValorar = layout.findViewById(R.id.BtLLValorar);
                  TextView llbtInvitaAmigo = layout.findViewById(R.id.BtLLInvitarAmigo);
                  TextView llbtDesPubli = layout.findViewById(R.id.BtLLPago);
                  TextView llbtIntroCodigo = layout.findViewById(R.id.BtLLCodigo);
                  LinearLayout llbtGestComprasGooglePlay = layout.findViewById(R.id.BtGestionarSuscripGooglePlay);

                  // The builder uses the activity as its context, and the inflated layout becomes
                  // the dialog's whole content.
                  AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                  builder.setView(layout);
                  // Repeats the single-dialog rule just before the slot is refilled. Normally the
                  // slot is already null here after the dismissal at the top of this case.
                  if (activity.currentDialog != null) {
                      activity.currentDialog.dismiss();
                      activity.currentDialog = null;
                  }
                  activity.currentDialog = builder.create();
                  // The window behind the inflated layout is fully transparent.
                  activity.currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                  // The dialog is shown before the row visibilities are set. The views are live,
                  // so the changes below still appear in the open dialog.
                  activity.currentDialog.show();

                  // The rate row needs both conditions. For example, showRatePromo true with
                  // adTimer disabled gives GONE, and only true with an enabled timer gives
                  // VISIBLE.
                  if (CalendarNotes_Activity.appSettings.showRatePromo == true && 
                        activity.adTimer.isEnabled() )
                  {
                      llValorar.setVisibility(View.VISIBLE);
                  }
                  else
                  {
                      llValorar.setVisibility(View.GONE);
                  }

                  // Same two-condition rule as the rate row, using showInvitePromo.
                  if (CalendarNotes_Activity.appSettings.showInvitePromo == true && 
                        activity.adTimer.isEnabled() )
                  {
                      llInvitarAmigo.setVisibility(View.VISIBLE);
                  }
                  else
                  {
                      llInvitarAmigo.setVisibility(View.GONE);
                  }
                    
                  // Unlike the rate and invite rows, the payment row does not depend on adTimer.
                  if (CalendarNotes_Activity.appSettings.showPayPromo == true )
                  {
                      llDesPubli.setVisibility(View.VISIBLE);
                  }
                  else
                  {
                      if( CalendarNotes_Activity.appSettings.showPayPromo == false )
                      {
                          llDesPubli.setVisibility(View.GONE);
                      } else {
                          llDesPubli.setVisibility(View.VISIBLE);
                          llbtDesPubli.setVisibility(View.GONE);
                          llbtGestComprasGooglePlay.setVisibility(View.VISIBLE);
                      }
                  }

                  // The code-entry row depends only on showCodePromo.
                  if (CalendarNotes_Activity.appSettings.showCodePromo == true)
                  {
                      llIntroCodigo.setVisibility(View.VISIBLE);
                  }
                  else
                  {
                      llIntroCodigo.setVisibility(View.GONE);
                  }

                 //Listeners
                 btIVCancelar.setOnClickListener(new ConfigClickListener(activity, 8));
                 // Each control gets its own ConfigClickListener code: 8 for the close icon, 9
                 // rate, 10 invite, 11 payment, 12 code entry and 13 the device-id label. The
                 // listeners are attached after the dialog is shown.
                 llbtValorar.setOnClickListener(new ConfigClickListener(activity, 9));
                 llbtInvitaAmigo.setOnClickListener(new ConfigClickListener(activity, 10));
                 llbtDesPubli.setOnClickListener(new ConfigClickListener(activity, 11));
                 llbtIntroCodigo.setOnClickListener(new ConfigClickListener(activity, 12));
                 tvInfoIdDispositivo.setOnClickListener(new ConfigClickListener(activity, 13));
                  
              }
              catch(Exception ex)
              {
                  ErrorLogger.logError("Error_CalendarNotes:DialogQuitarPubli", Log.getStackTraceString(ex));
              }
              

          }
          catch(Exception ex)
          {
              ErrorLogger.logError("Error_CalendarNotes:DialogInfoApp->LLQuitarPubli", Log.getStackTraceString(ex));
          }
        break;

    case 5:
              try
              {
                  // Reads what the user typed as the current password. getText().toString() gives
                  // an empty string, not null, for an empty field.
                  String passActual = activity.currentPasswordField.getText().toString();
                  
                  // An exact, case-sensitive match is needed. For example, "abc" typed against a
                  // saved "ABC" fails and nothing visible happens: no message, and the panes stay
                  // as they were.
                  if( passActual.equals(activity.getSavedPassword()) )
                  {
                      // On a match the current-password pane is hidden and the new-password pane
                      // shown, so cases 7 and 9 act on what is then visible.
                      activity.currentPasswordLayout.setVisibility(View.GONE);
                      activity.newPasswordLayout.setVisibility(View.VISIBLE);
                  }     
              }
              catch(Exception ex)
              {
                  ErrorLogger.logError("Error_CalendarNotes:DialogContraAccesoApp->btAccesoCambContraApp", Log.getStackTraceString(ex));
              }
        break;

    case 6:
             try
              {
                  // The reference comparison works because getInstance returns one shared
                  // instance. Any other transformation, or none, goes to the else branch and masks
                  // the text.
                  if (activity.currentPasswordField.getTransformationMethod() == PasswordTransformationMethod.getInstance())
                  {
                      // HideReturnsTransformationMethod shows the characters in plain text. The
                      // icon is changed in the same step so the toggle matches the field.
                      activity.currentPasswordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                      activity.currentPasswordToggle.setImageResource(R.drawable.ico_ver_oculto);
                  }
                  else
                  {
                      activity.currentPasswordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                      activity.currentPasswordToggle.setImageResource(R.drawable.ico_no_ver_oculto);
                  }
              }
              catch(Exception ex)
              {
                  ErrorLogger.logError("Error_CalendarNotes:DialogContraAccesoApp->btDesOcultarPasswordActual", Log.getStackTraceString(ex));
              }
        break;

    case 7:
             try
              {
                  // Same toggle as case 6, applied to newPasswordField and newPasswordToggle.
                  if (activity.newPasswordField.getTransformationMethod() == PasswordTransformationMethod.getInstance())
                  {
                      activity.newPasswordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                      activity.newPasswordToggle.setImageResource(R.drawable.ico_ver_oculto);
                  }
                  else
                  {
                      activity.newPasswordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                      activity.newPasswordToggle.setImageResource(R.drawable.ico_no_ver_oculto);
                  }
              }
              catch(Exception ex)
              {
                  ErrorLogger.logError("Error_CalendarNotes:DialogContraAccesoApp->btDesOcultarPassword", Log.getStackTraceString(ex));
              }
        break;

    case 8:
            try
              {
                  // The stored "ContraIniApp" value is reset to "0" only when passwordLockState is 1 and
                  // passwordSwitch is off. Case 9, or the dialog opening with the lock on, sets
                  // passwordLockState. In every case the dialog is dismissed afterwards.
                  if(activity.passwordLockState == 1)
                  {
                      // Only an unchecked switch while the lock is on counts as turning the lock
                      // off. A checked switch leaves the state and settings as they are.
                      if(activity.passwordSwitch.isChecked() == false)
                      {
                          // The in-memory state drops to 0 before any storage is touched. It stays
                          // 0 even when appSettings or userConfig is null and nothing is written.
                          activity.passwordLockState = 0;
                          if(CalendarNotes_Activity.appSettings != null)
                          {

                                  if( CalendarNotes_Activity.appSettings.userConfig != null )
                                  {
                                      try
                                      {
                                          // A failed insert is logged here, and updateConfigInDb() still
                                          // runs afterwards.
                                          CalendarNotes_Activity.appSettings.userConfig.setValue("ContraIniApp", String.valueOf(0));
                                      }
                                      catch(Exception ex)
                                      {
                                          ErrorLogger.logError("Error_CalendarNotes:DialogContraAccesoApp->BtIV_DialogCerrar:InsertValor", Log.getStackTraceString(ex));
                                      }
                                         
                                      // Persists the configuration once userConfig exists, whether
                                      // or not the setValue call above succeeded.
                                      CalendarNotes_Activity.appSettings.updateConfigInDb();
                                  }

                          }

                      }
                  }

                  // The dialog is closed on every path through this case that does not throw,
                  // whether or not the lock state changed.
                  if (activity.currentDialog != null) {
                      activity.currentDialog.dismiss();
                      activity.currentDialog = null;
                  }
             
              }
              catch(Exception ex)
              {
                  ErrorLogger.logError("Error_CalendarNotes:DialogContraAccesoApp->BtIV_DialogCerrar", Log.getStackTraceString(ex));
              }
        break;

    case 9:
             try
              {
                  // Reads the new password and the email field. Only the password length is
                  // checked below, so an empty email is still saved.
                  String passnueva = activity.newPasswordField.getText().toString();
                  String emailSincr = activity.passwordEmailField.getText().toString();
                  
                  // An empty new password only shows a prompt and leaves the dialog open. Nothing
                  // is saved and passwordLockState is unchanged.
                  if( passnueva.length() > 0 )
                  {
                      // Saving happens before the settings check. For example, "abc" with an empty
                      // email is saved and sets passwordLockState to 1 even when appSettings is
                      // null.
                      activity.saveEmailPassword(passnueva, emailSincr);       
                      // Marks the lock as on in memory, which is the value case 8 looks for when
                      // deciding whether to turn it off.
                      activity.passwordLockState = 1; 

                      if(CalendarNotes_Activity.appSettings != null)
                      { 

                            if( CalendarNotes_Activity.appSettings.userConfig != null )
                            {
                                try
                                {
                                    // Stores "1" under "ContraIniApp". updateConfigInDb() runs next even if
                                    // this insert fails.
                                    CalendarNotes_Activity.appSettings.userConfig.setValue("ContraIniApp", String.valueOf(1));
                                }
                                catch(Exception ex)
                                {
                                    ErrorLogger.logError("Error_CalendarNotes:DialogContraAccesoApp->BtAcept:InsertValor", Log.getStackTraceString(ex));
                                }
                                   
                                // Persists the configuration whether or not the setValue call
                                // above succeeded.
                                CalendarNotes_Activity.appSettings.updateConfigInDb();
                            }

                      }
                            
                      // The confirmation toast appears once the password is saved, whether or not
                      // the configuration update above ran.
                      Toast.makeText(activity.getBaseContext(),activity.activity.getString(R.string.DialogCAA_TvContraValida), Toast.LENGTH_LONG).show();
                            
                      // The dialog closes only on success. The empty-password path below leaves it
                      // open so the user can try again.
                      if (activity.currentDialog != null) {
                          activity.currentDialog.dismiss();
                          activity.currentDialog = null;
                      }
                      
                  }
                  else
                  {
                      // The prompt uses the base context. The panes, fields and lock state stay
                      // unchanged.
                      Toast.makeText(activity.getBaseContext(),activity.activity.getString(R.string.DialogCAA_TvIntroContra), Toast.LENGTH_LONG).show();
                  }
                  
              }
              catch(Exception ex)
              {
                  ErrorLogger.logError("Error_CalendarNotes:DialogContraAccesoApp->BtAcept", Log.getStackTraceString(ex));
              }
        break;

    case 10:
             try
              {
                  // Cancel only closes the dialog. Anything already typed is neither saved nor
                  // cleared here.
                  if (activity.currentDialog != null) {
                      activity.currentDialog.dismiss();
                      activity.currentDialog = null;
                  }
              }
              catch(Exception ex)
              {
                  ErrorLogger.logError("Error_CalendarNotes:DialogContraAccesoApp->BtCancel", Log.getStackTraceString(ex));
              }
        break;

    case 11:
             try
              {  

                  // The order matters: deselectColorButton must receive the old code before circleColor
                  // is overwritten, and selectColorButton then receives the new code. The colour
                  // cases map action codes to colours as follows: 11→0, 22→1, 25→2, 26→3, 27→4,
                  // 28→5, default→6, 12→10, 13→11.
                  activity.deselectColorButton(activity.circleColor);
                  activity.circleColor = 0;
                  activity.selectColorButton(activity.circleColor);
   
              }
              catch(Exception ex)
              {
                  ErrorLogger.logError("Error_CalendarNotes:btCalenColorBlanco", Log.getStackTraceString(ex));
              }
        break;

    case 12:
             try
              {  

                  // Same deselect, assign, select order as case 11, selecting colour 10.
                  activity.deselectColorButton(activity.circleColor);
                  activity.circleColor = 10;
                  activity.selectColorButton(activity.circleColor);
  
              }
              catch(Exception ex)
              {
                  ErrorLogger.logError("Error_CalendarNotes:btCalenColorMarron", Log.getStackTraceString(ex));
              }
        break;

    case 13:
             try
              {  

                  activity.deselectColorButton(activity.circleColor);
                  activity.circleColor = 11;
                  activity.selectColorButton(activity.circleColor);

              }
              catch(Exception ex)
              {
                  ErrorLogger.logError("Error_CalendarNotes:btCalenColorNegro", Log.getStackTraceString(ex));
              }
        break;

    case 14:
             try
              {

                  // Shapes follow the same order as colours, using deselectShapeButton with the
                  // old circleShape first. Codes map 14→0, 15→1 and so on up to 21→7, then 23→8
                  // and 24→9.
                  activity.deselectShapeButton(activity.circleShape);
                  activity.circleShape = 0;
                  activity.selectShapeButton(activity.circleShape);

                  
              }
              catch(Exception ex)
              {
                  ErrorLogger.logError("Error_CalendarNotes:btCalenFormaCirculo", Log.getStackTraceString(ex));
              }
        break;

    case 15:
             try
              {
                  // Shape 1. Clicking the button already selected deselects and then reselects the
                  // same value, which leaves circleShape unchanged.
                  activity.deselectShapeButton(activity.circleShape);
                  activity.circleShape = 1;
                  activity.selectShapeButton(activity.circleShape);
   
              }
              catch(Exception ex)
              {
                  ErrorLogger.logError("Error_CalendarNotes:btCalenFormaRestangulo", Log.getStackTraceString(ex));
              }
        break;

    case 16:
             try
              {

                  activity.deselectShapeButton(activity.circleShape);
                  activity.circleShape = 2;
                  activity.selectShapeButton(activity.circleShape);
 
              }
              catch(Exception ex)
              {
                  ErrorLogger.logError("Error_CalendarNotes:btCalenFormaRombo", Log.getStackTraceString(ex));
              }
        break;

    case 17:
             try
              {
                  activity.deselectShapeButton(activity.circleShape);
                  activity.circleShape = 3;
                  activity.selectShapeButton(activity.circleShape);

              }
              catch(Exception ex)
              {
                  ErrorLogger.logError("Error_CalendarNotes:btCalenFormaStartPentagonal", Log.getStackTraceString(ex));
              }
        break;

    case 18:
             try
              {
                  // Shape 4. Any failure in either helper is caught, and circleShape may then
                  // already hold the new value even though selectShapeButton did not finish.
                  activity.deselectShapeButton(activity.circleShape);
                  activity.circleShape = 4;
                  activity.selectShapeButton(activity.circleShape);
 
              }
              catch(Exception ex)
              {
                  ErrorLogger.logError("Error_CalendarNotes:btCalenFormaHexagono", Log.getStackTraceString(ex));
              }
        break;

    case 19:
             try
              {

                  activity.deselectShapeButton(activity.circleShape);
                  activity.circleShape = 5;
                  activity.selectShapeButton(activity.circleShape);

              }
              catch(Exception ex)
              {
                  ErrorLogger.logError("Error_CalendarNotes:btCalenFormaStartHexagonal", Log.getStackTraceString(ex));
              }
        break;

    case 20:
             try
              {

                  activity.deselectShapeButton(activity.circleShape);
                  activity.circleShape = 6;
                  activity.selectShapeButton(activity.circleShape);

              }
              catch(Exception ex)
              {
                  ErrorLogger.logError("Error_CalendarNotes:btCalenFormaOctogono", Log.getStackTraceString(ex));
              }
        break;

    case 21:
             try
              {
                  activity.deselectShapeButton(activity.circleShape);
                  activity.circleShape = 7;
                  activity.selectShapeButton(activity.circleShape);

              }
              catch(Exception ex)
              {
                  ErrorLogger.logError("Error_CalendarNotes:btCalenFormaDecaedro", Log.getStackTraceString(ex));
              }
        break;

    case 22:
             try
              {

                  // A colour case placed among the shape cases. It selects colour 1 with the usual
                  // deselect-before-assign order.
                  activity.deselectColorButton(activity.circleColor);
                  activity.circleColor = 1;
                  activity.selectColorButton(activity.circleColor);

              }
              catch(Exception ex)
              {
                  ErrorLogger.logError("Error_CalendarNotes:btCalenColorAmarillo", Log.getStackTraceString(ex));
              }
        break;

    case 23:
             try
              {
                  // Shape codes resume here: code 23 selects shape 8.
                  activity.deselectShapeButton(activity.circleShape);
                  activity.circleShape = 8;
                  activity.selectShapeButton(activity.circleShape);

              }
              catch(Exception ex)
              {
                  ErrorLogger.logError("Error_CalendarNotes:btCalenFormaStart10", Log.getStackTraceString(ex));
              }
        break;

    case 24:
             try
              {
                  activity.deselectShapeButton(activity.circleShape);
                  activity.circleShape = 9;
                  activity.selectShapeButton(activity.circleShape);

              }
              catch(Exception ex)
              {
                  ErrorLogger.logError("Error_CalendarNotes:btCalenFormaCometa", Log.getStackTraceString(ex));
              }
        break;

    case 25:
             try
              {

                  // Colour 2. deselectColorButton receives the previous circleColor, for example 0
                  // if case 11 ran last.
                  activity.deselectColorButton(activity.circleColor);
                  activity.circleColor = 2;
                  activity.selectColorButton(activity.circleColor);

              }
              catch(Exception ex)
              {
                  ErrorLogger.logError("Error_CalendarNotes:btCalenColorVerde", Log.getStackTraceString(ex));
              }
        break;

    case 26:
             try
              {
                  activity.deselectColorButton(activity.circleColor);
                  activity.circleColor = 3;
                  activity.selectColorButton(activity.circleColor);
                    
              }
              catch(Exception ex)
              {
                  ErrorLogger.logError("Error_CalendarNotes:btCalenColorVerdeRubi", Log.getStackTraceString(ex));
              }
        break;

    case 27:
             try
              {

                  activity.deselectColorButton(activity.circleColor);
                  activity.circleColor = 4;
                  activity.selectColorButton(activity.circleColor);

              }
              catch(Exception ex)
              {
                  ErrorLogger.logError("Error_CalendarNotes:btCalenColorNaranja", Log.getStackTraceString(ex));
              }
        break;

    case 28:
             try
              {
                  // Colour 5, the last explicitly listed colour code, 28.
                  activity.deselectColorButton(activity.circleColor);
                  activity.circleColor = 5;
                  activity.selectColorButton(activity.circleColor);
                    
              }
              catch(Exception ex)
              {
                  ErrorLogger.logError("Error_CalendarNotes:btCalenColorRosa", Log.getStackTraceString(ex));
              }
        break;

    default:
             try
              {
                  // Reached by every unlisted code, for example 29 or -1, each selecting colour 6.
                  // A listener built with an unexpected action therefore changes the colour
                  // instead of doing nothing.
                  activity.deselectColorButton(activity.circleColor);
                  activity.circleColor = 6;
                  activity.selectColorButton(activity.circleColor);
                    
              }
              catch(Exception ex)
              {
                  ErrorLogger.logError("Error_CalendarNotes:btCalenColorAguaMarina", Log.getStackTraceString(ex));
              }
        break;

    }
  }
}
