// Stand-in for the Maps OnMapReadyCallback (short name e).
package com.google.android.gms.maps;

public interface e {

    // onMapReady
    void a(c map);
}
