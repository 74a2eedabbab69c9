// Stand-in for play-services-maps' com.google.android.gms.maps.SupportMapFragment: the real one
// needs Google Play services to draw and under Robolectric never reports the map ready. This one
// shows a plain box with the camera and markers as text, and hands its GoogleMap to each
// getMapAsync callback on the main thread once its view exists.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
   private final List<OnMapReadyCallback> pending = new ArrayList<>();
   private GoogleMap map;

   public static SupportMapFragment newInstance() {
      return new SupportMapFragment();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      TextView view = new TextView(inflater.getContext());
      view.setBackgroundColor(Color.rgb(0xDD, 0xE8, 0xD0));
      view.setTextColor(Color.BLACK);
      map = new GoogleMap(view);
      return view;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      deliverPending();
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      map = null;
   }

   /**
    * Takes callers on any thread; the real fragment throws unless called on the main thread.
    */
   public void getMapAsync(OnMapReadyCallback callback) {
      pending.add(callback);
      if (map != null) {
         deliverPending();
      }
   }

   private void deliverPending() {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
         @Override
         public void run() {
            while (map != null && !pending.isEmpty()) {
               pending.remove(0).onMapReady(map);
            }
         }
      });
   }
}
