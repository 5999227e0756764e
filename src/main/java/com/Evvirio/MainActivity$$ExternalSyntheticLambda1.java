/*
 * Click listener for the update dialog's Download button. It keeps the link, the forced flag and
 * the dialog, and passes them with the tapped view to MainActivity.downloadUpdate.
 */
package com.Evvirio;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class MainActivity$$ExternalSyntheticLambda1 implements View.OnClickListener {
    public final MainActivity f$0;
    public final String f$1;
    public final boolean f$2;
    public final AlertDialog f$3;

    public MainActivity$$ExternalSyntheticLambda1(MainActivity mainActivity, String url, boolean force, AlertDialog alertDialog) {
        this.f$0 = mainActivity;
        this.f$1 = url;
        this.f$2 = force;
        this.f$3 = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) { f$0.downloadUpdate(f$1, f$2, f$3, view); }
}
