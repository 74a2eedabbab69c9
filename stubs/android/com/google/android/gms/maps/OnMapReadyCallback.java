// Stand-in for play-services-maps' com.google.android.gms.maps.OnMapReadyCallback: the real map
// cannot draw without Google Play services (under Robolectric it never becomes ready).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
   void onMapReady(GoogleMap googleMap);
}
