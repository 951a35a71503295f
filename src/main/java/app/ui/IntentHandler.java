/*
 * Gathers unrelated callbacks in one class, with the int kind picking the behavior where two
 * variants exist. Static helpers build and launch view intents from a LaunchIntentInfo:
 * openGmsgOverlay assembles the intent from its URL, MIME type, package, component and flags, then
 * hands it to launchIntent, which reports to the optional listeners and returns whether the launch
 * went through. The instance methods serve Glide and media code with ParcelFileDescriptor data:
 * open, close and getDataClass describe read-only descriptors, createLoader picks a loader, and
 * the media methods feed a descriptor to MediaMetadataRetriever or MediaExtractor. createModule
 * turns local and remote module versions into a selection value.
 */
package app.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.media.AudioManager;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.TextUtils;

import app.callbacks.FileOpenerHolder;

import app.dynamite.ModuleFactory;
import app.dynamite.ModuleVersions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.google.android.gms.internal.ads.AdFlags;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import app.graphics.DecodeOptions;

import app.engine.DiskCacheStore;
import com.google.android.gms.dynamite.DynamiteModule.VersionPolicy.SelectionResult;

import com.bumptech.glide.load.model.FileLoader;
import app.loader.Loader;
import app.loader.LoaderFactory;
import app.loader.LoaderRegistry;
import app.loader.LocalFileLoader;
import app.loader.WrappingLoader;

import app.util.DiskCacheClearer;

import app.media.DecodeCallbacks;
import app.media.MediaSourceInitializer;

import app.config.ConfigHolder;

import app.core.InitToken;

import app.overlay.LaunchIntentInfo;
import app.overlay.LaunchListener;
import app.overlay.LaunchResultListener;

import app.adsupport.AdIntents;
import app.adsupport.AdLog;

import com.bumptech.glide.util.pool.FactoryPools;

import app.inject.ValueProvider;

import com.bumptech.glide.load.Key;

import com.bumptech.glide.load.engine.cache.DiskCache;

import app.provided.ProvidedValues;

public class IntentHandler
        implements DiskCacheStore, LoaderFactory, FileLoader.FileOpener, DecodeCallbacks, MediaSourceInitializer, Lifecycle, RequestManagerRetriever.RequestManagerFactory, FactoryPools.Factory, ValueProvider, DiskCacheClearer, ModuleFactory {
    public static IntentHandler instance;
    public int kind;

    public IntentHandler(int kind) {
        this.kind = kind;
    }

    public IntentHandler(int kind, int unused) {
        this.kind = kind;
    }

    /**
     * Builds kind 0. HtmlTagHandler uses such instances only as zero-length markers for list
     * items.
     */
    public IntentHandler(Object unused) {
        this(0, 0);
    }

    /**
     * The token only selects this constructor. Kind 22 reaches the default branches of
     * createLoader and createModule.
     */
    public IntentHandler(InitToken token) {
        this.kind = 22;
    }

    /**
     * Returns true only on a confirmed launch. With customLaunch, the intent's data URI goes to
     * AdIntents.openUri and the result code is forwarded to resultListener; only code 5 counts as
     * success, and a missing activity is reported as code 6. Otherwise the whole intent is started
     * directly, and resultListener gets true or false through onIntentLaunched. In both paths
     * listener.onLaunched runs only when no ActivityNotFoundException was thrown; other exceptions
     * reach the caller.
     */
    public static final boolean launchIntent(Context context, Intent intent, LaunchListener listener, LaunchResultListener resultListener, boolean customLaunch) {
        boolean launched = false;
        if (customLaunch) {
            Uri data = intent.getData();
            int resultCode;
            try {
                resultCode = AdIntents.openUri(context, data);
                if (listener != null) {
                    listener.onLaunched();
                }
            } catch (ActivityNotFoundException e) {
                AdLog.warn(e.getMessage());
                resultCode = 6;
            }
            if (resultListener != null) {
                resultListener.onResultCode(resultCode);
            }
            if (resultCode == 5) {
                launched = true;
            }
            return launched;
        }
        try {
            String uri = String.valueOf(intent.toURI());
            AdLog.info(uri.length() != 0 ? "Launching an intent: ".concat(uri) : "Launching an intent: ");
            AdIntents.launch(context, intent);
            if (listener != null) {
                listener.onLaunched();
            }
            if (resultListener != null) {
                resultListener.onIntentLaunched(true);
            }
            return true;
        } catch (ActivityNotFoundException e) {
            AdLog.warn(e.getMessage());
            if (resultListener != null) {
                resultListener.onIntentLaunched(false);
            }
            return false;
        }
    }

    /**
     * Returns false without launching when info is null, when there is neither a ready intent nor
     * a URL, or when the component name cannot be parsed. A ready intent in info wins and skips
     * every step below, including the flags and the custom tab settings.
     */
    public static final boolean openGmsgOverlay(Context context, LaunchIntentInfo info, LaunchListener listener, LaunchResultListener resultListener) {
        if (info == null) {
            AdLog.warn("No intent data for launcher overlay.");
            return false;
        }
        // AdFlags is initialized with the context before any flag lookup further down.
        AdFlags.initialize(context);
        Intent readyIntent = info.intent;
        if (readyIntent != null) {
            return launchIntent(context, readyIntent, listener, resultListener, info.customLaunch);
        }
        Intent intent = new Intent();
        if (TextUtils.isEmpty(info.url)) {
            AdLog.warn("Open GMSG did not contain a URL.");
            return false;
        }
        // The MIME type goes in together with the data through setDataAndType, since
        // Intent.setData clears any type.
        if (!TextUtils.isEmpty(info.mimeType)) {
            intent.setDataAndType(Uri.parse(info.url), info.mimeType);
        } else {
            intent.setData(Uri.parse(info.url));
        }
        intent.setAction(Intent.ACTION_VIEW);
        if (!TextUtils.isEmpty(info.packageName)) {
            intent.setPackage(info.packageName);
        }
        if (!TextUtils.isEmpty(info.className)) {
            // The component name has the form package/class, and the limit of 2 keeps any later
            // slashes in the class part. For example "com.example/com.example.Main" gives package
            // com.example and class com.example.Main, while a value with no slash ends the call
            // with false.
            String[] split = info.className.split("/", 2);
            if (split.length < 2) {
                String className = String.valueOf(info.className);
                AdLog.warn(className.length() != 0 ? "Could not parse component name from open GMSG: ".concat(className) : "Could not parse component name from open GMSG: ");
                return false;
            }
            intent.setClassName(split[0], split[1]);
        }
        String flags = info.intentFlags;
        if (!TextUtils.isEmpty(flags)) {
            // Flags come as a decimal string such as "268435456" (FLAG_ACTIVITY_NEW_TASK). Text
            // that does not parse is only logged, and the launch goes on without extra flags.
            try {
                intent.addFlags(Integer.parseInt(flags));
            } catch (NumberFormatException e) {
                AdLog.warn("Could not parse intent flags.");
            }
        }
        // The opt-out check comes first, so prepareIntent runs only when the opt-out flag is false
        // and the prepare flag is true.
        if ((Boolean) ConfigHolder.instance.store.get(AdFlags.CUSTOM_TABS_OPT_OUT)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("android.support.customtabs.extra.user_opt_out", true);
        } else if ((Boolean) ConfigHolder.instance.store.get(AdFlags.PREPARE_INTENT)) {
            AdIntents.prepareIntent(context, intent);
        }
        return launchIntent(context, intent, listener, resultListener, info.customLaunch);
    }

    public static Path createLinePath(float startX, float startY, float endX, float endY) {
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        return path;
    }

    public boolean shouldHandleSpan(Spannable sp) {
        return false;
    }

    /**
     * The Object argument must be a ParcelFileDescriptor, like the ones open returns; any other
     * type fails with ClassCastException.
     */
    @Override
    public void setRetrieverSource(MediaMetadataRetriever retriever, Object fd) {
        retriever.setDataSource(((ParcelFileDescriptor) fd).getFileDescriptor());
    }

    @Override
    public void setExtractorSource(MediaExtractor extractor, Object fd) throws IOException {
        extractor.setDataSource(((ParcelFileDescriptor) fd).getFileDescriptor());
    }

    /**
     * Builds an intent for the app's notification settings screen, passing the package name and
     * uid as extras so the screen can tell which app to show.
     */
    public Intent createNotificationSettingsIntent(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra("app_package", activity.getPackageName());
        intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        return intent;
    }

    public boolean isDeviceSupported(Context context) {
        return false;
    }

    public int getRequestCode(Context context, TelephonyManager telephonyManager) {
        return 1001;
    }

    public int getAudioMode(AudioManager audioManager) {
        return 0;
    }

    public void prepareContext(Context context) {
    }

    public void onActivityReady(Activity activity) {
    }

    public int getNetworkType(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
    }

    /**
     * Kind 12 reads files directly through a LocalFileLoader whose FileOpenerHolder wraps this
     * object, so open, close and getDataClass below supply the ParcelFileDescriptor handling.
     * Every other kind wraps the registry's loader from Uri to ParcelFileDescriptor.
     */
    @Override
    public Loader createLoader(LoaderRegistry registry) {
        switch (this.kind) {
            case 12:
                return new LocalFileLoader(0, new FileOpenerHolder(19, this));
            default:
                return new WrappingLoader(registry.build(Uri.class, ParcelFileDescriptor.class), 0);
        }
    }

    /**
     * Returns whatever ProvidedValues.value holds at call time, null included.
     */
    @Override
    public Object get() {
        return ProvidedValues.value;
    }

    @Override
    public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        return new RequestManager(glide, lifecycle, treeNode, context);
    }

    /**
     * Fills a SelectionResult from the versions that source reports. DynamiteModule reads
     * selection 0 as none, 1 as remote and -1 as local.
     */
    @Override
    public SelectionResult createModule(Context context, String moduleName, ModuleVersions source) {
        SelectionResult result = new SelectionResult();
        switch (this.kind) {
            case 25:
                // Kind 25 never queries the local version, so result.localVersion keeps its default.
                // selection is 0 when the remote version is 0 and 1 otherwise.
                result.remoteVersion = source.getRemoteVersion(context, moduleName, false);
                if (result.remoteVersion == 0) {
                    result.selection = 0;
                } else {
                    result.selection = 1;
                }
                return result;
            default:
                result.localVersion = source.getLocalVersion(context, moduleName);
                if (result.localVersion != 0) {
                    // The remote version is queried with flag true only when the local version is 0.
                    result.remoteVersion = source.getRemoteVersion(context, moduleName, false);
                } else {
                    result.remoteVersion = source.getRemoteVersion(context, moduleName, true);
                }
                // When both are zero, selection is 0. A tie, or a higher remote version, gives 1: local 2
                // with remote 3 gives 1, and local 3 with remote 1 gives -1.
                if (result.localVersion == 0 && result.remoteVersion == 0) {
                    result.selection = 0;
                } else if (result.remoteVersion >= result.localVersion) {
                    result.selection = 1;
                } else {
                    result.selection = -1;
                }
                return result;
        }
    }

    @Override
    public void close(Object closeable) throws IOException {
        ((ParcelFileDescriptor) closeable).close();
    }

    @Override
    public void put(Key key, DiskCache.Writer writer) {
    }

    @Override
    public void removeListener(LifecycleListener listener) {
    }

    @Override
    public void onBitmapDecoded(Bitmap data, DecodeOptions options) {
    }

    /**
     * Reports the lifecycle as started by calling onStart at once on each listener added.
     * removeListener keeps no list, so this class never sends later stop events.
     */
    @Override
    public void addListener(LifecycleListener listener) {
        listener.onStart();
    }

    @Override
    public Object open(File file) throws FileNotFoundException {
        // close casts the same type back, so objects passed to close must come from open.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /**
     * Each call returns a new empty ArrayList for the pool to hand out.
     */
    @Override
    public Object create() {
        return new ArrayList();
    }

    @Override
    public void clear() {
    }

    /**
     * Always null, and put stores nothing, so every disk cache lookup through this object misses.
     */
    @Override
    public File get(Key key) {
        return null;
    }

    /**
     * Tells the loader its data is a ParcelFileDescriptor, matching open and close.
     */
    @Override
    public Class getDataClass() {
        return ParcelFileDescriptor.class;
    }
}
