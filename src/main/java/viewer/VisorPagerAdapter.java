/*
 * Feeds a view pager one fragment page per entry of the viewer's file list, and tells the viewer
 * which page the pager settles on so it becomes the selection. Each page keeps only its position
 * in its arguments. When its view is built, it draws that file's icon from the viewer into its
 * image view. Pages off screen are dropped and rebuilt from saved state.
 */
package viewer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import talnelio.CalendarNotes.R;
import talnelio.CalendarNotes.Visor.GVisor_Activity;

/** The viewer's pages, one a file; the page shown becomes the viewer's selected element. */
public final class VisorPagerAdapter extends FragmentStatePagerAdapter {
    public final GVisor_Activity visor;

    public VisorPagerAdapter(GVisor_Activity visor, FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.visor = visor;
    }

    @Override
    public int getCount() {
        return visor.fileList.size();
    }

    @Override
    public Fragment getItem(int position) {
        Page page = new Page();
        Bundle args = new Bundle();
        // Kept in the arguments so a page the framework rebuilds from saved state still knows its
        // file.
        args.putInt("pos", position);
        page.setArguments(args);
        return page;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls this on every layout pass, so changeSelected can receive the same
        // position many times.
        visor.changeSelected(position);
    }

    /** one file's page: its picture; a tap calls the viewer's Pulso (layout onClick) */
    public static final class Page extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.vistaperso_gvisor_pagina, container, false);
            GVisor_Activity visor = (GVisor_Activity) requireActivity();
            GVisor_Activity.getFileIcon(visor, requireArguments().getInt("pos"))
                    .showIn(view.findViewById(R.id.GVista_ImgPagina));
            return view;
        }
    }
}
