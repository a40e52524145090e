// Stand-in for the Play services AutocompleteFilter: limits autocomplete to place types.
package com.google.android.gms.location.places;

public class AutocompleteFilter {
}
