// Stand-in for the Play services class of this name (maps model), for the app's tests under
// Robolectric: keeps what it was given and asks its GoogleMap for the info window.
package com.google.android.gms.maps.model;

public final class Marker {
    private final String id;
    private final MapObjectOwner owner;
    private LatLng position;
    private String title;
    private String snippet;

    public Marker(String id, MarkerOptions options, MapObjectOwner owner) {
        this.id = id;
        this.owner = owner;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
    }

    /** "m" followed by a number that counts every marker the map has made, across clear(). */
    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void showInfoWindow() {
        owner.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        owner.hideInfoWindow(this);
    }
}
