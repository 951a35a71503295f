/*
 * Handles the results that launched activities return to CalendarNotes_Activity, with the branch
 * chosen by resultType at construction. Type 1 appends speech-recognition text to the second note
 * editor, 2 copies a picked image, 3 a picked video, and any other value a picked audio file. The
 * three media branches follow one path: take the returned Uri's last path segment, keep what
 * follows its last slash, strip colons, semicolons and spaces, append an extension, copy the
 * content into a folder of secondNoteText, and insert the copied path into that editor only if the
 * copy succeeded. Each successful change then calls activity.checkUnsavedChanges(0). Failures are
 * caught and logged through ErrorLogger, some also with a short toast.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import talnelio.CalendarNotes.CalendarNotes_Activity;
import talnelio.CalendarNotes.R;

import callbacks.ResultCallback;
import app.file.FileCopier;
import app.dynamite.DigitChecker;
import app.logging.ErrorLogger;

import java.util.ArrayList;

/**
 * One instance serves one kind of result. It implements both ResultCallback and the raw AndroidX
 * ActivityResultCallback, so onActivityResult receives an Object and each branch casts it to
 * ActivityResult.
 */
public final class ActivityResultHandler implements ResultCallback, ActivityResultCallback {
    // Fields
    // Selects which activity result this callback handles
    public final int resultType;
    /**
     * Supplies the editorHolder, the imageInserted flag and checkUnsavedChanges that the branches
     * update. Its activity field gives the Context for toasts, strings and file copies.
     */
    public final CalendarNotes_Activity activity;

    // Constructor
    public ActivityResultHandler(CalendarNotes_Activity act, int type) {
        this.resultType = type;
        this.activity = act;
    }

    @Override
    public final void onActivityResult(Object value) {
        // resultType is read on every call. Any value other than 1, 2 or 3 falls to the audio
        // branch, so 0 or a negative number is also handled as audio.
        switch (resultType) {
            case 1:
                {
                    ActivityResult result = (ActivityResult) value;
                    // getClass is called only for its NullPointerException. A null activity stops
                    // the callback here, before any try block can catch it.
                    activity.getClass();

                    // A null result is skipped with no log and no toast.
                    if (result != null) {
                        try {
                            // Any other code, such as a cancel, is ignored without a message.
                            if (result.getResultCode() == Activity.RESULT_OK) {
                                try {
                                    // Only the first candidate string, recognized.get(0), is used.
                                    // A missing Intent, missing extra or empty list throws here
                                    // and lands in the inner catch, which shows the
                                    // microphone-error toast.
                                    ArrayList<String> recognized = result.getData().getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                                    // A space separates the old HTML from the new words, so
                                    // existing "Hello" plus recognized "world" becomes "Hello
                                    // world".
                                    String currentText = activity.editorHolder.secondNoteText.getHtml() + " ";
                                    String newText = currentText + recognized.get(0);
                                    activity.editorHolder.secondNoteText.setHtmlContent(newText);
                                    activity.checkUnsavedChanges(0);
                                } catch (Exception e) {
                                    Context context = activity.activity.getApplicationContext();
                                    String message = activity.activity.getString(R.string.GTextToast_ErrorMicrofono);
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                    String stackTrace = Log.getStackTraceString(e);
                                    ErrorLogger.logError("Error_CalendarNotes:onActivityResult->ReconocimientoVozGoogle", stackTrace);
                                }
                            }
                        } catch (Exception e) {
                            // This outer catch is reached only by failures outside the inner try,
                            // such as getResultCode. It logs the trace and shows no toast.
                            String stackTrace = Log.getStackTraceString(e);
                            ErrorLogger.logError("Error_CalendarNotes:startVoiceRecognitionActivity->ActivityResultLauncher", stackTrace);
                        }
                    }
                    return;
                }
            case 2:
                {
                    ActivityResult result = (ActivityResult) value;
                    activity.getClass();

                    try {
                        // A null result throws here and reaches the outer catch below, which shows
                        // the load-error toast. A null Intent just ends the branch without any
                        // message.
                        Intent data = result.getData();
                        if (data != null) {
                            Uri uri = data.getData();
                            String fileName = uri.getLastPathSegment();
                            // Worked example: for the segment "image:1234/IMG01.png" the last
                            // slash is at index 10, so substring(11) keeps "IMG01.png". A segment
                            // with no slash gives -1, and substring(0) keeps it whole. A null
                            // segment throws and ends in the outer catch.
                            int slashIndex = uri.getLastPathSegment().lastIndexOf('/');
                            String fileNamePart = fileName.substring(slashIndex + 1);
                            // Only this cleaned name, not the whole Uri, names the copy, so two
                            // picks with the same last segment write to the same destination file.
                            fileNamePart = base.Helpers.removeAll(fileNamePart, new String[]{":", ";", " "});
                            String directory;
                            FileCopier copier;
                            String extension;
                            // When getMediaType returns 8, the copy goes to gifFolder with ".gif"
                            // appended. Every other result goes to imageFolder with ".jpg" appended,
                            // so "photo.jpg" becomes "photo.jpg.jpg".
                            if (DigitChecker.getMediaType(fileNamePart) == 8) {
                                directory = activity.editorHolder.secondNoteText.gifFolder;
                                copier = new FileCopier(activity.activity);
                                extension = ".gif";
                            } else {
                                directory = activity.editorHolder.secondNoteText.imageFolder;
                                copier = new FileCopier(activity.activity);
                                extension = ".jpg";
                            }

                            // imageInserted is set and the image is inserted only after a successful copy.
                            // A failed copy changes nothing and shows no message.
                            if (copier.copyUriToDirectory(uri, directory, fileNamePart + extension)) {
                                activity.imageInserted = true;
                                // The inserted path is built from the same directory and file name
                                // passed to the copier, so it points at the file just written. For
                                // example, imageFolder "/x/img" and "IMG01.png" give
                                // "/x/img/IMG01.png.jpg".
                                activity.editorHolder.secondNoteText.insertImage(directory + "/" + fileNamePart + extension);
                                activity.checkUnsavedChanges(0);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception in this branch, including a null result, Uri or path
                        // segment, shows the GTvErrorCargar toast and logs the trace.
                        Context context = activity.activity.getApplicationContext();
                        String message = activity.activity.getString(R.string.GTvErrorCargar);
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        String stackTrace = Log.getStackTraceString(e);
                        ErrorLogger.logError("Error_CalendarNotes:onActivityResult->RAct_InsertImg", stackTrace);
                    }
                    return;
                }
            case 3:
                {
                    ActivityResult result = (ActivityResult) value;
                    activity.getClass();

                    try {
                        Intent data = result.getData();
                        if (data != null) {
                            Uri uri = data.getData();
                            // The name is cleaned the same way as in the image branch. Here the
                            // folder is always videoFolder and the extension always ".mp4".
                            String fileNamePart = uri.getLastPathSegment();
                            int slashIndex = uri.getLastPathSegment().lastIndexOf('/');
                            fileNamePart = fileNamePart.substring(slashIndex + 1);
                            fileNamePart = base.Helpers.removeAll(fileNamePart, new String[]{":", ";", " "});
                            DigitChecker.getMediaType(fileNamePart);
                            String directory = activity.editorHolder.secondNoteText.videoFolder;
                            // activity.activity is used directly as the Context. When it is null
                            // the copy is skipped and copied stays false, so nothing is inserted
                            // and no message is shown.
                            Context context = activity.activity;
                            String fileName = fileNamePart + ".mp4";
                            boolean copied;
                            if (context != null) {
                                try {
                                    // openInputStream can throw, for example for a Uri that cannot
                                    // be opened. This inner catch logs the failure under its own
                                    // tag and reports false, so the outer toast does not appear.
                                    copied = FileCopier.copyStreamToPath(context.getContentResolver().openInputStream(uri), directory, fileName);
                                } catch (Exception e) {
                                    ErrorLogger.logError("Error_MLG_Cp:CpFile 7", Log.getStackTraceString(e));
                                    copied = false;
                                }
                            } else {
                                copied = false;
                            }

                            if (copied) {
                                // A video also sets imageInserted, and its path goes through the
                                // same insertImage call used for pictures.
                                activity.imageInserted = true;
                                activity.editorHolder.secondNoteText.insertImage(directory + "/" + fileNamePart + ".mp4");
                                activity.checkUnsavedChanges(0);
                            }
                        }
                    } catch (Exception e) {
                        Context context = activity.activity.getApplicationContext();
                        String message = activity.activity.getString(R.string.GTvErrorCargar);
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        String stackTrace = Log.getStackTraceString(e);
                        ErrorLogger.logError("Error_CalendarNotes:onActivityResult->RAct_InsertVideo", stackTrace);
                    }
                    return;
                }
            default:
                {
                    ActivityResult result = (ActivityResult) value;
                    activity.getClass();

                    try {
                        Intent data = result.getData();
                        if (data != null) {
                            Uri uri = data.getData();
                            String fileNamePart = uri.getLastPathSegment();
                            int slashIndex = uri.getLastPathSegment().lastIndexOf('/');
                            fileNamePart = fileNamePart.substring(slashIndex + 1);
                            fileNamePart = base.Helpers.removeAll(fileNamePart, new String[]{":", ";", " "});
                            // The audio file always gets ".mp3" appended and is stored under
                            // audioFolder, the audio folder.
                            DigitChecker.getMediaType(fileNamePart);
                            String directory = activity.editorHolder.secondNoteText.audioFolder;
                            // As in the video branch, a null Context skips the copy silently.
                            Context context = activity.activity;
                            String fileName = fileNamePart + ".mp3";
                            boolean copied;
                            if (context != null) {
                                try {
                                    // A stream failure is logged here and turned into copied =
                                    // false, which leaves the editor untouched and shows no toast.
                                    copied = FileCopier.copyStreamToPath(context.getContentResolver().openInputStream(uri), directory, fileName);
                                } catch (Exception e) {
                                    ErrorLogger.logError("Error_MLG_Cp:CpFile 7", Log.getStackTraceString(e));
                                    copied = false;
                                }
                            } else {
                                copied = false;
                            }

                            if (copied) {
                                // The audio path is also inserted through insertImage and also
                                // sets imageInserted.
                                activity.imageInserted = true;
                                activity.editorHolder.secondNoteText.insertImage(directory + "/" + fileNamePart + ".mp3");
                                activity.checkUnsavedChanges(0);
                            }
                        }
                    } catch (Exception e) {
                        // Failures outside the copy itself, such as a null result or Uri, show the
                        // load-error toast and are logged under the audio tag.
                        Context context = activity.activity.getApplicationContext();
                        String message = activity.activity.getString(R.string.GTvErrorCargar);
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        String stackTrace = Log.getStackTraceString(e);
                        ErrorLogger.logError("Error_CalendarNotes:onActivityResult->RAct_InsertAudio", stackTrace);
                    }
                    return;
                }
        }
    }
}
