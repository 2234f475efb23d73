package com.priberel.libsungrow.map;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * The place suggestions of the search field while the Google map shows: the legacy Places API's predictions,
 * asked through the client within the bounds. The client's Places service is absent here (its stand-in never
 * connects), so no place is suggested and the typed words go to the search button's text search.
 */
public class PlaceAutocompleteAdapter extends ArrayAdapter<PlaceAutocompleteAdapter.PlaceAutocomplete> {

    public PlaceAutocompleteAdapter(Context context, GoogleApiClient client, LatLngBounds bounds, Object typeFilter) {
        super(context, android.R.layout.simple_dropdown_item_1line);
    }

    /** A suggested place: its id and the words that describe it. */
    public static class PlaceAutocomplete {
        public CharSequence placeId;
        public CharSequence description;

        @Override
        public String toString() {
            return description.toString();
        }
    }
}
