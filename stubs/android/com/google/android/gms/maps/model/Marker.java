// Stand-in for play-services-maps' com.google.android.gms.maps.model.Marker: position and title.
package com.google.android.gms.maps.model;

/**
 * Position and title are fixed once built.
 */
public final class Marker {
   private final LatLng position;
   private final String title;

   public Marker(LatLng position, String title) {
      this.position = position;
      this.title = title;
   }

   public LatLng getPosition() {
      return position;
   }

   public String getTitle() {
      return title;
   }
}
