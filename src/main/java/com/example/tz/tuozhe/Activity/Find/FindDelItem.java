package com.example.tz.tuozhe.Activity.Find;

/** The history entry at position is to be deleted. */
public interface FindDelItem {
    /**
     * Called with the row's index in the history list as it is shown.
     */
    void onDelItem(int position);
}
