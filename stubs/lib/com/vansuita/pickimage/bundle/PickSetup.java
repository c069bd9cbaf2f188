package com.vansuita.pickimage.bundle;

import java.io.Serializable;

/**
 * Stand-in for PickImage's PickSetup: the dialog's setup. The app uses the default one, and the
 * stand-in dialog has only that: a "Choose" title offering the camera and the gallery.
 */
public class PickSetup implements Serializable {
}
