/*
 * Save-button listener for the rename dialog. It holds the activity and the dialog's name field,
 * and passes a click to MainActivity.saveName together with the dialog and button index.
 */
package com.Evvirio;

import android.content.DialogInterface;
import android.widget.EditText;

public final class MainActivity$$ExternalSyntheticLambda0 implements DialogInterface.OnClickListener {
    public final MainActivity f$0;
    public final EditText f$1;

    public MainActivity$$ExternalSyntheticLambda0(MainActivity mainActivity, EditText editText) {
        this.f$0 = mainActivity;
        this.f$1 = editText;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The dialog and index pass through unchanged; saveName reads only the field's trimmed
        // text.
        f$0.saveName(f$1, dialogInterface, which);
    }
}
