// Stand-in for play-services-maps' com.google.android.gms.maps.UiSettings: keeps the two settings
// EventDetailFragment changes.
package com.google.android.gms.maps;

/**
 * Holds the two flags only; setting them changes nothing drawn.
 */
public final class UiSettings {
   private boolean mapToolbarEnabled = true;
   private boolean zoomControlsEnabled;

   UiSettings() {
   }

   public void setMapToolbarEnabled(boolean enabled) {
      mapToolbarEnabled = enabled;
   }

   public boolean isMapToolbarEnabled() {
      return mapToolbarEnabled;
   }

   public void setZoomControlsEnabled(boolean enabled) {
      zoomControlsEnabled = enabled;
   }

   public boolean isZoomControlsEnabled() {
      return zoomControlsEnabled;
   }
}
