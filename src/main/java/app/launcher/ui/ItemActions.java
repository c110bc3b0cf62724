/*
 * Static helpers for item actions: opening the system uninstall screen for the package of an app
 * or shortcut, and showing a one-field text dialog whose result goes to a callback.
 */
package app.launcher.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mirino.launcher.model.Item;

public class ItemActions {

    public static void uninstall(Context context, Item item) {
        // Any other item type does nothing.
        if (item.getType() == Item.Type.APP || item.getType() == Item.Type.SHORTCUT) {
            try {
                // Takes the package from the item's launch intent component. A missing intent or
                // component, or no activity to handle the delete intent, ends in the catch and is
                // only logged.
                Uri packageUri = Uri.parse("package:" + item.getIntent().getComponent().getPackageName());
                context.startActivity(new Intent(Intent.ACTION_DELETE, packageUri));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void showRenameDialog(String title, String contents, Context context, TextInputCallback textInputCallback) {
        new MaterialDialog.Builder(context)
                .title(title)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .input(null, contents, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        textInputCallback.onTextEntered(input.toString());
                    }
                })
                .show();
    }

    public interface TextInputCallback {
        void onTextEntered(String text);
    }
}
