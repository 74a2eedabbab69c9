// Stand-in for play-services-maps' com.google.android.gms.maps.model.BitmapDescriptor: the marker
// icon's drawable resource.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
   final int resourceId;

   BitmapDescriptor(int resourceId) {
      this.resourceId = resourceId;
   }
}
