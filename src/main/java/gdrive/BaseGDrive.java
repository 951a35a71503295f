/*
 * Signs in to Google Drive with the drive.file scope, builds one Drive client shared by every
 * instance, and runs Drive work (listing, creating, uploading, downloading, deleting) as Tasks on
 * one background thread. Sign-in must succeed first: startSession stores the client in the static
 * driveService, and every operation method returns false while it is null. Each operation hands
 * its Task a success callback on the main thread and a failure callback, each with its own integer
 * code, to SessionTaskCallback or DriveTaskCallback. Subclasses receive outcomes through
 * onSignInResult and onOperationResult.
 */
package gdrive;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;

import java.io.File;

import account.AccountStore;
import auth.SignInResults;
import signin.SignInLauncher;
import app.logging.ErrorLogger;
import z1.DataHolder;

public abstract class BaseGDrive {
    /**
     * Set only by the constructor; when non-null, signIn and startSession use the activity branch.
     */
    public Activity activity = null;
    public final Context context = null;

    /**
     * A single thread runs the submitted Drive calls one at a time, in the order they were queued.
     */
    public final ExecutorService executor;

    public final String appName;

    /**
     * Static, so a client built by one instance is used by all, and DriveManager.disconnect or
     * destroy clearing it stops every instance's operations.
     */
    public static Drive driveService;

    /** the system property that, when set, gives the Drive server's root URL */
    public static final String ROOT_URL_SETTING = "gdrive.rootUrl";

    /** the entries of the folder listed last, in the order the server returned them */
    public DataHolder[] entries = new DataHolder[0];

    /**
     * Nothing is signed in here; signIn must be called before any operation method can queue work.
     */
    public BaseGDrive(Activity activity, String appName) {
        executor = Executors.newSingleThreadExecutor();
        this.activity = activity;
        this.appName = appName;
    }

    /**
     * Returns true when sign-in was started or handled, and false only when an exception was
     * logged. With no stored account it launches the sign-in screen and returns at once. With a
     * stored account it calls startSession, which reports 1 or -1, and then reports 0, so the
     * listener sees two codes in that order (for an activity, later on the main thread).
     */
    public final boolean signIn() {
        // Any exception in either branch is logged and the method returns false.
        try {
            if (activity != null) {
                AccountStore accountStore = AccountStore.getInstance(activity);

                GoogleSignInAccount storedAccount;
                // The store's account field is read under the store's own lock.
                synchronized (accountStore) {
                    storedAccount = accountStore.signedInAccount;
                }

                if (storedAccount == null) {
                    // Email and drive.file, the only scope startSession later requests for the credential.
                    GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
                            .requestScopes(new Scope(DriveScopes.DRIVE_FILE)).build();

                    SignInLauncher signInLauncher = new SignInLauncher(activity, options);

                    // The outcome comes back to the activity's onActivityResult under request code
                    // 2219; handleSignInResult takes that result Intent.
                    activity.startActivityForResult(signInLauncher.getSignInIntent(), 2219);
                    return true;
                }

                AccountStore currentStore = AccountStore.getInstance(activity);
                GoogleSignInAccount currentAccount;
                synchronized (currentStore) {
                    currentAccount = currentStore.signedInAccount;
                }
                // This uses the account read a second time from the store, not the earlier read.
                // The session starts on the main thread, once the caller (DriveManager signs in
                // from its constructor) has set its fields, and then 0 is reported.
                TaskExecutors.MAIN_THREAD.execute(() -> {
                    startSession(currentAccount);
                    onSignInResult(0);
                });
                return true;
            } else if (context != null) {
                AccountStore accountStore = AccountStore.getInstance(context);

                GoogleSignInAccount storedAccount;
                synchronized (accountStore) {
                    storedAccount = accountStore.signedInAccount;
                }

                if (storedAccount == null) {
                    // Email and drive.file, the only scope startSession later requests for the credential.
                    GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
                            .requestScopes(new Scope(DriveScopes.DRIVE_FILE)).build();

                    // With only a context, no screen is started; the sign-in Intent is passed
                    // straight to handleSignInResult.
                    SignInLauncher signInLauncher = new SignInLauncher(context, options);

                    signInLauncher.getSignInIntent();
                    handleSignInResult(signInLauncher.getSignInIntent());
                    return true;
                }

                AccountStore currentStore = AccountStore.getInstance(context);
                GoogleSignInAccount currentAccount;
                synchronized (currentStore) {
                    currentAccount = currentStore.signedInAccount;
                }
                // Here the session starts at once on the calling thread, so 1 or -1 is reported
                // before the 0 below.
                startSession(currentAccount);
            } else {
                // With neither an activity nor a context, true is returned and no code is
                // reported.
                return true;
            }
            // Reached only from the context branch with a stored account.
            onSignInResult(0);
            return true;
        } catch (Exception e) {
            ErrorLogger.log("Error_BaseGDrive:SolicitudInicioSesion_GDrive", Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Binds an OAuth2 credential for drive.file to the account's email, builds the client and
     * reports 1, or reports -1 when there is neither an activity nor a context. A null
     * googleAccount makes getEmail throw; that is logged and no code is reported.
     */
    public final void startSession(GoogleSignInAccount googleAccount) {
        try {
            GoogleAccountCredential credential = null;

            if (activity != null) {
                credential = GoogleAccountCredential.usingOAuth2
                        (activity, Collections.singleton(DriveScopes.DRIVE_FILE));

                // Without an email, null is passed instead of a com.google Account.
                credential.setSelectedAccount((googleAccount.getEmail() == null) ? null : new Account(googleAccount.getEmail(), "com.google"));
            } else if (context != null) {
                credential = GoogleAccountCredential.usingOAuth2
                        (context, Collections.singleton(DriveScopes.DRIVE_FILE));

                credential.setSelectedAccount((googleAccount.getEmail() == null) ? null : new Account(googleAccount.getEmail(), "com.google"));
            }

            if (credential != null) {
                Drive.Builder builder = new Drive.Builder
                        (new NetHttpTransport(), GsonFactory.getDefaultInstance(), credential);

                builder.setApplicationName(appName);
                // The Drive server's address: Google's unless the setting names another one.
                builder.setRootUrl(System.getProperty(ROOT_URL_SETTING, Drive.DEFAULT_ROOT_URL));

                // Replaces any client built earlier, for this and every other instance.
                driveService = builder.build();

                // DriveListener answers 1 by marking the manager connected and listing its current
                // folder.
                onSignInResult(1);
            } else {
                onSignInResult(-1);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_BaseGDrive:IniSesion_GoDrive", Log.getStackTraceString(e));
        }
    }


    /**
     * The success listener runs on the main thread executor, while the failure listener is
     * registered without an executor.
     */
    public final void handleSignInResult(Intent data) {
        try {
            // Codes 0 and 1 distinguish the success and failure callbacks given to
            // SessionTaskCallback for this instance.
            Task task = SignInResults.getAccountFromIntent(data);
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new SessionTaskCallback(this, 0));
            task.addOnFailureListener(new SessionTaskCallback(this, 1));
        } catch (Exception e) {
            ErrorLogger.log("Error_BaseGDrive:handleSignInResult_GDrive", Log.getStackTraceString(e));
        }
    }

    /**
     * Returns true once the root listing is queued, false with no client or after a logged
     * exception; DriveManager stores this value as its requestPending gate.
     */
    public final boolean queryRootFolder() {
        try {
            if (driveService != null) {
                Task task = Tasks.call(executor, new RootQueryTask());
                // The root listing reports through SessionTaskCallback with codes 2 and 3, not
                // through DriveTaskCallback.
                task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new SessionTaskCallback(this, 2));
                task.addOnFailureListener(new SessionTaskCallback(this, 3));
                return true;
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_BaseGDrive:ConsultarDirecCyA_GDrive", Log.getStackTraceString(e));
        }
        return false;
    }

    public final boolean queryFolder(String parentFolderId) {
        try {
            if (driveService != null) {
                // The text "null" counts as no id: queryFolder(null) and queryFolder("null") both
                // go to queryRootFolder.
                if (parentFolderId != null && !parentFolderId.equals("null")) {
                    Task task = Tasks.call(executor, new FolderQueryTask(parentFolderId, 0));
                    // Success and failure are told apart by codes 0 and 1, each passed with the
                    // folder id to DriveTaskCallback.
                    task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new DriveTaskCallback(this, parentFolderId, 0));
                    task.addOnFailureListener(new DriveTaskCallback(this, parentFolderId, 1));
                    return true;
                } else {
                    return queryRootFolder();
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_BaseGDrive:ConsultarDirecCyA_GDrive", Log.getStackTraceString(e));
        }
        return false;
    }

    public final boolean createFile(String fileName, String parentFolderId) {

        try {
            if (driveService != null) {
                // Same as createFolder except the first CreateItemTask argument (0 here, 1 there)
                // and the callback codes (2 and 3 here, 4 and 5 there).
                Task task = Tasks.call(executor, new CreateItemTask(0, parentFolderId, fileName));
                task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new DriveTaskCallback(this, parentFolderId, 2));
                task.addOnFailureListener(new DriveTaskCallback(this, parentFolderId, 3));
                return true;
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_BaseGDrive:CrearArchivo_GDrive", Log.getStackTraceString(e));
        }
        return false;
    }

    public final boolean createFolder(String folderName, String parentFolderId) {
        try {
            if (driveService != null) {
                Task task = Tasks.call(executor, new CreateItemTask(1, parentFolderId, folderName));
                task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new DriveTaskCallback(this, parentFolderId, 4));
                task.addOnFailureListener(new DriveTaskCallback(this, parentFolderId, 5));
                return true;
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_BaseGDrive:CrearCarpeta_GDrive", Log.getStackTraceString(e));
        }
        return false;
    }

    /** Replaces the content of the Drive file fileId with the local file. */
    public final boolean uploadContent(String fileId, File localFile) {
        try {
            if (driveService != null) {
                // Codes 6 and 7, with fileId as the id handed to the callbacks.
                Task task = Tasks.call(executor, new UploadContentTask(fileId, localFile));
                task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new DriveTaskCallback(this, fileId, 6));
                task.addOnFailureListener(new DriveTaskCallback(this, fileId, 7));
                return true;
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_BaseGDrive:SubirContArc_GDrive", Log.getStackTraceString(e));
        }
        return false;
    }

    /** Writes the content of the Drive file fileId into the local file. */
    public final boolean downloadContent(String fileId, File localFile) {
        try {
            if (driveService != null) {
                // Codes 8 and 9; the task is given both the Drive file id and the local target
                // file.
                Task task = Tasks.call(executor, new DownloadContentTask(fileId, localFile));
                task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new DriveTaskCallback(this, fileId, 8));
                task.addOnFailureListener(new DriveTaskCallback(this, fileId, 9));
                return true;
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_BaseGDrive:DescargarContArc_GDrive", Log.getStackTraceString(e));
        }
        return false;
    }

    /** Deletes the Drive file or folder itemId. */
    public final boolean deleteItem(String itemId) {
        try {
            if (driveService != null) {
                // Codes 10 and 11, with itemId passed to the callbacks.
                Task task = Tasks.call(executor, new DeleteItemTask(itemId));
                task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new DriveTaskCallback(this, itemId, 10));
                task.addOnFailureListener(new DriveTaskCallback(this, itemId, 11));
                return true;
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_BaseGDrive:EliminarDirecArc_GDrive", Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Receives 1 or -1 from startSession and 0 from signIn; the sign-in callbacks may pass other
     * codes.
     */
    public abstract void onSignInResult(int resultCode);

    /**
     * Receives an item id and a result code; the callbacks created above carry the codes that pick
     * the case.
     */
    public abstract void onOperationResult(String resultId, int resultCode);
}
