package com.raltebex.nmc.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltebex.nmc.R;
import com.raltebex.nmc.dto.TouristPlace;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Grid adapter over the popular tourist places on the home screen. Each cell shows the place's
 * picture (loaded from its image URL, a placeholder icon until then or if it fails) and its name. Taps are handled by TouristPlaceAdapterClickListener on the RecyclerView.
 * The list passed in is kept as is, not copied.
 */
public class TouristPlaceAdapter extends RecyclerView.Adapter<TouristPlaceAdapter.ViewHolder> {

    private ArrayList<TouristPlace> placeList;
    /**
     * Pictures already loaded, by URL, so a re-bound cell does not load its picture again.
     */
    private final HashMap<String, Bitmap> images = new HashMap<String, Bitmap>();

    public TouristPlaceAdapter(ArrayList<TouristPlace> placeList) {
        this.placeList = placeList;
    }

    /**
     * Shows the given list. The caller may pass the very list it gave before, refilled, so the list
     * is taken as is rather than copied into the old one.
     */
    public void updateList(ArrayList<TouristPlace> placeList) {
        this.placeList = placeList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tourist_place, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.placeName.setText(placeList.get(position).getPlaceName());
        loadImage(holder.placeImage, placeList.get(position).getImageUrl());
    }

    /**
     * Shows the placeholder, then loads the picture on a worker thread and shows it on the main
     * thread if the cell still shows the same place (cells are reused while scrolling).
     */
    private void loadImage(final ImageView imageView, final String url) {
        imageView.setTag(url);
        Bitmap cached = url != null ? images.get(url) : null;
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageResource(R.mipmap.marker_poi);
        if (url == null || url.trim().isEmpty() || url.trim().equalsIgnoreCase("null")) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url.trim()).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    InputStream in = connection.getInputStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap loaded = bitmap;
                if (loaded != null) {
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            images.put(url, loaded);
                            if (url.equals(imageView.getTag())) {
                                imageView.setImageBitmap(loaded);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public int getItemCount() {
        return placeList == null ? 0 : placeList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView placeImage;
        TextView placeName;

        public ViewHolder(View itemView) {
            super(itemView);
            placeImage = itemView.findViewById(R.id.img_place);
            placeName = itemView.findViewById(R.id.txt_place_name);
        }
    }
}
