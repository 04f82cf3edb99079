/*
 * Shows the excluded-apps list in a fragment. It inflates the app_excluded layout, gives the
 * recycler view a vertical LinearLayoutManager and an ExcludedAppsAdapter built from the hosting
 * activity, and returns the view to the fragment manager.
 */
package com.lannoRen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannoRen.components.MyRecycleView;

import unnamed.ExcludedAppsAdapter;
import unnamed.SharedPrefs;
import unnamed.ScreenUtils;

public final class AppFragmentExcluded extends Fragment {

   SharedPrefs prefs;
   MyRecycleView recyclerView;

   ExcludedAppsAdapter adapter;

   @Override
   public final void onStart() {
           super.onStart();
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // A null inflater yields no view at all.
      if(inflater!=null){
         View rootView = inflater.inflate(R.layout.app_excluded, container, false);
         if (rootView != null) {
            recyclerView = (MyRecycleView) rootView.findViewById(R.id.my_recycler_view);
            // Fixed size tells the recycler view that item changes never alter its own size, so it
            // can skip re-measuring itself.
            recyclerView.setHasFixedSize(true);
            // 10dp of top padding, converted to pixels for the current screen density.
            recyclerView.setPadding(0, ScreenUtils.dpToPx(10.0F, this.getActivity()), 0, 0);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getActivity().getApplicationContext());
            recyclerView.setLayoutManager(linearLayoutManager);

            this.prefs = new SharedPrefs(this.getActivity());
            adapter = new ExcludedAppsAdapter(this.getActivity());

           recyclerView.setAdapter(adapter);
         }

         return rootView;
      }else{
         return null;
      }
   }

   @Override
   public final void onDestroyView() {
           super.onDestroyView();
   }
   @Override
   public final  void onSaveInstanceState(Bundle outState) {

       super.onSaveInstanceState(outState);
       // When nothing else was saved, one boolean entry is written, so the saved bundle is never
       // empty.
       if (outState.isEmpty()) {
           outState.putBoolean("bug:fix", true);
       }

   }
}
