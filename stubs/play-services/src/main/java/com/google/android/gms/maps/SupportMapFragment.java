// Stand-in for the Play services class of this name (maps), for the app's tests under
// Robolectric. A plain Fragment whose view is an empty FrameLayout; getMapAsync hands over the
// fragment's GoogleMap, posted to the main thread, once the view exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private GoogleMap map;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (getView() == null) return; // handed over when the next view is created
            if (map == null) map = new GoogleMap();
            List<OnMapReadyCallback> callbacks = new ArrayList<>(pending);
            pending.clear();
            for (OnMapReadyCallback callback : callbacks) {
                callback.onMapReady(map);
            }
        }
    };

    public SupportMapFragment() {
    }

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    /** Must be called on the main thread. The callback runs later, on the main thread. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (callback == null) throw new NullPointerException("callback must not be null.");
        pending.add(callback);
        if (getView() != null) schedule();
    }

    private void schedule() {
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!pending.isEmpty()) schedule();
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(deliver);
        map = null; // the map belongs to the view; a new view gets a new map
        super.onDestroyView();
    }
}
