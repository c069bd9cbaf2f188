package br.com.dramenex.core;

import android.view.View;

/**
 * Receives a tap on a view of a list row; the view tells which action it was.
 */
public interface OnItemActionListener {

    void onItemAction(View view, int position);
}
