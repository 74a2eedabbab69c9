// Stand-in for play-services-maps' com.google.android.gms.maps.GoogleMap: a plain map that keeps
// its camera and markers and shows them as text in the SupportMapFragment stand-in's view.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Every camera move, marker add or clear rewrites the whole view text from the stored camera and
 * markers; marker icons and UI settings change nothing drawn.
 */
public final class GoogleMap {
   private final TextView view;
   private final UiSettings uiSettings = new UiSettings();
   private final List<Marker> markers = new ArrayList<>();
   private LatLng cameraTarget;
   private float cameraZoom;

   GoogleMap(TextView view) {
      this.view = view;
   }

   public UiSettings getUiSettings() {
      return uiSettings;
   }

   public void moveCamera(CameraUpdate update) {
      cameraTarget = update.target;
      cameraZoom = update.zoom;
      render();
   }

   public Marker addMarker(MarkerOptions options) {
      Marker marker = new Marker(options.getPosition(), options.getTitle());
      markers.add(marker);
      render();
      return marker;
   }

   public void clear() {
      markers.clear();
      render();
   }

   public LatLng getCameraTarget() {
      return cameraTarget;
   }

   public List<Marker> getMarkers() {
      return markers;
   }

   private void render() {
      StringBuilder text = new StringBuilder();
      if (cameraTarget != null) {
         text.append("Map ").append(cameraTarget).append(" zoom ").append(cameraZoom);
      }
      for (Marker marker : markers) {
         text.append("\nMarker ").append(marker.getTitle()).append(' ').append(marker.getPosition());
      }
      view.setText(text);
   }
}
