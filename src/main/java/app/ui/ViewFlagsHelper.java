/*
 * Like IntentHandler, gathers unrelated callbacks in one class, here built around InputStream and
 * AssetFileDescriptor data, with the int kind choosing the loader in createLoader. HtmlTagHandler
 * uses default instances as zero-length markers for strike-through runs. Other members read module
 * versions from DynamiteModule and turn them into a selection that favors the local copy on a tie.
 * They also wrap Firebase component registrations with a TracingFactory and write the visibility
 * bits of a View through a reflected private field, looked up once and cached in two static
 * fields.
 */
package app.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetFileDescriptor;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.util.Log;
import android.view.View;

import app.dynamite.ModuleFactory;
import app.dynamite.ModuleVersions;

import app.glide.AppRequestManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.google.android.gms.dynamite.DynamiteModule;
import com.google.firebase.components.ComponentRegistrar;

import app.callbacks.FileOpenerHolder;

import app.components.ComponentSpec;
import app.components.RegistrarProcessor;

import app.fetch.FetchCallback;
import app.fetch.FetchModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.google.android.gms.dynamite.DynamiteModule.VersionPolicy.SelectionResult;

import com.bumptech.glide.load.model.FileLoader;
import app.loader.Loader;
import app.loader.LoaderFactory;
import app.loader.LoaderRegistry;
import app.loader.LocalFileLoader;
import app.loader.WrappingLoader;

import app.monitor.TracingFactory;

import app.core.InitToken;

import app.media.MediaSourceInitializer;

import app.errors.ErrorCallback;

import com.bumptech.glide.util.pool.FactoryPools;

import app.inject.ValueProvider;

import app.provided.ProvidedConfig;

public class ViewFlagsHelper
        implements MediaSourceInitializer, RequestManagerRetriever.RequestManagerFactory, ErrorCallback, LoaderFactory, FileLoader.FileOpener, FetchCallback, FactoryPools.Resetter, ValueProvider, ModuleVersions, ModuleFactory, RegistrarProcessor {
    public static boolean viewFlagsFieldFetched;
    public static Field viewFlagsField;
    public static ViewFlagsHelper instance;
    public int kind;

    public ViewFlagsHelper() {
        this(0, 0);
    }

    public ViewFlagsHelper(int kind) {
        this.kind = kind;
    }

    public ViewFlagsHelper(int kind, int unused) {
        this.kind = kind;
    }

    /**
     * The token only selects this constructor. Kind 15 takes the default branch of createLoader.
     */
    public ViewFlagsHelper(InitToken token) {
        this(15, 0);
    }

    public InputFilter[] applyInputFilters(InputFilter[] inputFilters) {
        return inputFilters;
    }

    public Signature[] getPackageSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        // Without GET_SIGNATURES, signatures is not filled in. NameNotFoundException is passed to
        // the caller.
        return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }

    public boolean shouldUseFallback() {
        return false;
    }

    public void onEnabledChanged(boolean enabled) {
    }

    public void onFocusChanged(boolean focused) {
    }

    // Replaces the visibility bits of the view's private mViewFlags through reflection.
    public void setViewFlags(View v, int flags) {
        // The lookup runs only once: the fetched flag is set even when the field is missing, so
        // later calls skip the reflection and, with viewFlagsField left null, do nothing.
        if (!viewFlagsFieldFetched) {
            try {
                viewFlagsField = View.class.getDeclaredField("mViewFlags");
                viewFlagsField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                Log.i("ViewUtilsBase", "fetchViewFlagsField: ");
            }
            viewFlagsFieldFetched = true;
        }
        Field field = viewFlagsField;
        if (field != null) {
            try {
                int current = field.getInt(v);
                // -13 is ~12 in two's complement, so bits 0x4 and 0x8 are cleared before flags is
                // ORed in. For example, current 0x400C with flags 0x4 stores 0x4004. Bits of flags
                // outside 0xC are ORed in as well, so flags must hold only those two bits to
                // change nothing but visibility.
                viewFlagsField.setInt(v, flags | (current & -13));
            } catch (IllegalAccessException ignored) {
            }
        }
    }

    public TransformationMethod wrapTransformation(TransformationMethod method) {
        return method;
    }

    /**
     * Kind 12 reads files directly through a LocalFileLoader whose FileOpenerHolder wraps this
     * object, using open and close below for FileInputStream handling. Other kinds wrap the
     * registry's loader from Uri to InputStream.
     */
    @Override
    public Loader createLoader(LoaderRegistry registry) {
        switch (kind) {
            case 12:
                return new LocalFileLoader(0, new FileOpenerHolder(13, this));
            default:
                return new WrappingLoader(registry.build(Uri.class, InputStream.class), 0);
        }
    }

    /**
     * Offset and length are passed along because an AssetFileDescriptor can cover only part of its
     * underlying file, such as one entry inside a package.
     */
    @Override
    public void setRetrieverSource(MediaMetadataRetriever retriever, Object fd) {
        AssetFileDescriptor descriptor = (AssetFileDescriptor) fd;
        retriever.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
    }

    @Override
    public void setExtractorSource(MediaExtractor extractor, Object fd) throws IOException {
        AssetFileDescriptor descriptor = (AssetFileDescriptor) fd;
        extractor.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
    }

    @Override
    public int getRemoteVersion(Context context, String moduleName, boolean flag) {
        return DynamiteModule.getRemoteVersion(context, moduleName);
    }

    @Override
    public int getLocalVersion(Context context, String moduleName) {
        return DynamiteModule.getLocalVersion(context, moduleName);
    }

    @Override
    public Object open(File file) throws FileNotFoundException {
        return new FileInputStream(file);
    }

    /**
     * Accepts only the InputStream returned by open; any other object fails with
     * ClassCastException.
     */
    @Override
    public void close(Object inputStream) throws IOException {
        ((InputStream) inputStream).close();
    }

    @Override
    public void onFetchComplete(FetchModel model, boolean success) {
    }

    @Override
    public boolean isRetryable(FetchModel model) {
        return false;
    }

    @Override
    public Class getDataClass() {
        return InputStream.class;
    }

    @Override
    public void onError(Throwable throwable) {
    }

    /**
     * Returns a new list in the registrar's order. Each component with a name is rebuilt with
     * every field kept except its factory, which becomes a TracingFactory holding the original
     * component and name. Components without a name are copied over unchanged.
     */
    @Override
    public List wrapComponents(ComponentRegistrar componentRegistrar) {
        ArrayList arrayList = new ArrayList();
        Iterator it = componentRegistrar.getComponents().iterator();
        while (it.hasNext()) {
            ComponentSpec component = (ComponentSpec) it.next();
            String name = component.name;
            if (name != null) {
                TracingFactory factory = new TracingFactory(1, component, name);
                component = new ComponentSpec(name, component.provided, component.dependencies, component.instantiation, component.type, factory, component.events);
            }
            arrayList.add(component);
        }
        return arrayList;
    }

    @Override
    public SelectionResult createModule(Context context, String moduleName, ModuleVersions source) {
        SelectionResult result = new SelectionResult();
        result.localVersion = source.getLocalVersion(context, moduleName);
        // The remote version is always queried with flag true.
        result.remoteVersion = source.getRemoteVersion(context, moduleName, true);
        if (result.localVersion == 0 && result.remoteVersion == 0) {
            result.selection = 0;
            return result;
        }
        // A tie goes to -1 here. For example, local 2 with remote 2 gives -1, while local 1 with
        // remote 2 gives 1.
        if (result.localVersion >= result.remoteVersion) {
            result.selection = -1;
        } else {
            result.selection = 1;
        }
        return result;
    }

    /**
     * Empties a pooled list in place so it can be handed out again.
     */
    @Override
    public void reset(Object list) {
        ((List) list).clear();
    }

    @Override
    public Object get() {
        // Reads ProvidedConfig.current at call time and throws NullPointerException instead of
        // returning null when it is unset.
        ProvidedConfig value = ProvidedConfig.current;
        if (value == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return value;
    }

    /**
     * Unlike IntentHandler.build, returns the app's AppRequestManager subclass.
     */
    @Override
    public RequestManager build(Glide glide,
                                Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        return new AppRequestManager(glide, lifecycle, treeNode,
                context);
    }
}
