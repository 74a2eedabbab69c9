// Stand-in for play-services-maps' com.google.android.gms.maps.model.BitmapDescriptorFactory (only fromResource).
package com.google.android.gms.maps.model;

/**
 * Only wraps the resource id.
 */
public final class BitmapDescriptorFactory {
   private BitmapDescriptorFactory() {
   }

   public static BitmapDescriptor fromResource(int resourceId) {
      return new BitmapDescriptor(resourceId);
   }
}
