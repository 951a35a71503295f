/*
 * Backs a list view with one of two sources, fixed by the constructor used: a StringList of texts
 * or a LanguageList loaded from an int array. mode records the choice and every adapter method
 * switches on it. For languages, codesByIndex maps a row position to a code that keys both name
 * maps. Failures are logged and yield an empty count or an unfilled row.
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

import java.util.HashMap;

import app.logging.ErrorLogger;

import w3.LanguageList;

/**
 * Mode 0 lists plain strings from a StringList. Mode 1 lists languages from a LanguageList,
 * with a native and an international name per row.
 */
public final class TextOrIdiomAdapter extends BaseAdapter {
    public final int mode;
    /**
     * Holds a StringList in mode 0 and a LanguageList in mode 1; the casts in getCount and getView
     * depend on mode matching.
     */
    public Object items;
    public Activity activity;

    public TextOrIdiomAdapter(final Activity activity, final StringList items) {
        this.mode = 0;
        this.activity = activity;
        this.items = items;
    }

    /**
     * If the LanguageList constructor throws, items stays null and getCount reports 0 through its
     * own catch; if load throws, items already holds the new list.
     */
    public TextOrIdiomAdapter(final Activity activity, final int[] array) {
        this.mode = 1;
        try {
            this.activity = activity;
            ((LanguageList) (this.items = new LanguageList(activity, 7))).load(array);
        }
        catch (Exception ex) {
            ErrorLogger.logError("Error_AdaptPs_ListIdioRef_Text:Constructor", Log.getStackTraceString(ex));
        }
    }
    
	@Override
	public int getCount() {
        switch (this.mode) {
            case 0:
                // No catch here, so a null or mistyped items throws out of getCount.
                return ((StringList) this.items).size();
            default:
            	 // size starts at 0, so any failure reports an empty list.
            	 int size = 0;
                 try {
                     // Rows match the entries of codesByIndex, one per mapped position.
                     size = ((LanguageList) this.items).codesByIndex.size();
                 } catch (Exception ex) {
                     ErrorLogger.logError("Error_AdaptPs_ListIdioRef_Text:getCount", Log.getStackTraceString(ex));
                 }
                 return size;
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
	public View getView(final int position, View view, final ViewGroup viewGroup) {
		switch (this.mode) {
    	    case 0:
       		    try {
       		        if (view == null) {
       		      		view = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.vistaperso_adapgn_listtext, (ViewGroup) this.activity.findViewById(R.id.Adapt_ListText));
       		        }
       		        ((TextView) view.findViewById(R.id.VistPerso_ListView_Text)).setText(((StringList) items).get(position));
       		    } catch (Exception e) {
       		        ErrorLogger.logError("Error_AdaptGn_ListText:getView", Log.getStackTraceString(e));
	   	    	}
    		    // Returns null if inflation threw.
    		    return view;
    	    default:
    		    try {
                    if (view == null) {
                        view = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.vistaperso_adapps_listidioref_text, (ViewGroup) this.activity.findViewById(R.id.Adapt_ListIdioRefText));
                    }
                    TextView nativeView = view.findViewById(R.id.VistPerso_LvIdioDisp_TvNombIdioNatal);
                    TextView internationalView = view.findViewById(R.id.VistPerso_LvIdioDisp_TvNombIdioInter);

                    // A failed cast is caught by the outer catch, leaving the row unfilled.
                    LanguageList store = (LanguageList) items;
                    HashMap<Integer, String> codes = store.codesByIndex;
                    String nativeName = null;
                    // A position outside 0 to codes.size()-1 leaves the name null, and
                    // setText(null) blanks the view; with 3 codes, position 3 blanks both names.
                    if (position >= 0) {
                        try {
                            if (position < codes.size()) {
                                // The code at this position keys the native name map; a missing
                                // entry yields null. The inner catch lets the international lookup
                                // still run.
                                nativeName = store.nativeNames.get(codes.get(position));
                            }
                        } catch (Exception e) {
                            ErrorLogger.logError("Error_ML:Idiomas_IdiomasRef:ObtMapListRef_NombIdioNacio", Log.getStackTraceString(e));
                        }
                    }
                    nativeView.setText(nativeName);

                    // Same position and code lookup as above, but against the international name
                    // map.
                    String internationalName = null;
                    if (position >= 0) {
                        try {
                            if (position < codes.size()) {
                                internationalName = store.internationalNames.get(codes.get(position));
                            }
                        } catch (Exception e) {
                            ErrorLogger.logError("Error_ML:Idiomas_IdiomasRef:ObtMapListRef_NombIdioInter", Log.getStackTraceString(e));
                        }
                    }
                    internationalView.setText(internationalName);
                } catch (Exception e) {
                    ErrorLogger.logError("Error_AdaptPs_ListIdioRef_Text:getView", Log.getStackTraceString(e));
                }
               return view;
        }
    }
}
