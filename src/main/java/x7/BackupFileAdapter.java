/*
 * Lists backup files by bare name, from one of two sources chosen by mode: a DataHolder array in
 * mode 0 or a StringList of paths otherwise. getView fills the same row layout for both, cutting
 * the extension and, for paths, the folder; errors are logged and the row is returned.
 */
package x7;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import filelist.StringList;

import talnelio.CalendarNotes.R;

import app.logging.ErrorLogger;

import z1.DataHolder;

/**
 * Mode 0 expects items to be a DataHolder array and any other mode a StringList. Items of the
 * wrong type make getCount throw ClassCastException.
 */
public final class BackupFileAdapter extends BaseAdapter {
    public final int mode;
    public final Activity activity;
    /**
     * Overwritten at the start of each getView call; it holds the row being filled, not a cache
     * per position.
     */
    public View row;
    /**
     * Declared as Object so either source fits; every read casts it by mode.
     */
    public Object items;

    public BackupFileAdapter(final int mode, final Activity activity, final Object items) {
        this.mode = mode;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        switch (this.mode) {
            case 0:
            	// Count is the array length, so every DataHolder becomes a row.
            	return ((DataHolder[]) this.items).length;
            default:
                return ((StringList) this.items).size();
        }
    }

    @Override
    public Object getItem(int position) {
    	switch (this.mode) {
    	    case 0:
    		    // Both modes return the position, not the entry.
    		    return position;
    	    default:
    		    return position;
    	}
    }

    @Override
    public long getItemId(int position) {
    	switch (this.mode) {
	        case 0:
		       return position;
	        default:
		       return position;
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
    	switch (this.mode) {
        	case 0:
        		 this.row = view;
                try {
                    if (this.row == null) {
                        // Inflated without a parent, and only when no recycled row was passed in.
                        this.row = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.vistaperso_adapgn_gestbackup_gdrive, null);
                    }
                    // File name without extension
                    ((TextView) this.row.findViewById(R.id.VistPerso_ListView_NombArcCpSeg)).setText(((DataHolder[]) this.items)[position].name.substring(0, ((DataHolder[]) this.items)[position].name.lastIndexOf('.')));
                } catch (Exception e) {
                    // A name "notes.bak" shows "notes"; a name with no dot makes lastIndexOf
                    // return -1, substring throws, and the row keeps its previous text.
                    ErrorLogger.logError("Error_AdaptGn_ListBackup_GDrive:getView", Log.getStackTraceString(e));
                }
                 return this.row;
        	default:
		        this.row = view;
                try {
                    if (this.row == null) {
                        this.row = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.vistaperso_adapgn_gestbackup_gdrive, null);
                    }
                    // File name without folder and extension
                    ((TextView) this.row.findViewById(R.id.VistPerso_ListView_NombArcCpSeg)).setText(((StringList) this.items).get(position).substring(((StringList) this.items).get(position).lastIndexOf('/') + 1, ((StringList) this.items).get(position).lastIndexOf('.')));
                } catch (Exception e) {
                	// A path "/backup/notes.db" shows "notes"; if the last '.' comes before the
                	// last '/', as in "/a.b/c", begin exceeds end and substring throws into this
                	// catch.
                	ErrorLogger.logError("Error_AdaptGn_ListBackup_GDrive:getView", Log.getStackTraceString(e));
                }
                  // Returns null if inflation threw.
                  return this.row;
        	}
    }
}
