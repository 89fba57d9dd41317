/*
 * Static shortcuts that each create one playlist dialog and show it through the given activity's
 * support FragmentManager under a string tag. The activity is used only for its fragment manager,
 * and nothing is returned, so callers hear back only through whatever the dialogs do.
 */
package pro.mellevex.helpers;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import pro.mellevex.dialogs.AddPlayListConfirmationDialog;
import pro.mellevex.dialogs.ChoosePlayListDialog;
import pro.mellevex.dialogs.DeletePlayListConfirmDialog;
import pro.mellevex.model.entities.Playlist;

public class DialogHelper {

    public static void showAddPlayListConfirmationDialog(FragmentActivity context){
        FragmentManager fm = context.getSupportFragmentManager();
        // Create and show the dialog.
        AddPlayListConfirmationDialog addPlayListConfirmationDialog = new AddPlayListConfirmationDialog();
        addPlayListConfirmationDialog.show(fm, "AddPlayListConfirmationDialog");
    }

    public static void showChoosePlaylistDialog(FragmentActivity context) {
        FragmentManager fm = context.getSupportFragmentManager();
        // Create and show the dialog.
        ChoosePlayListDialog chooseDialog = new ChoosePlayListDialog();
        chooseDialog.show(fm, "ChoosePlayListDialog");
    }

    /**
     * The playlist reaches the dialog through its newInstance factory, unlike the two dialogs
     * above, which use the plain constructor.
     */
    public static void showDeletePlaylistConfirmationDialog(FragmentActivity context, Playlist playlist) {
        FragmentManager fm = context.getSupportFragmentManager();
        // Create and show the dialog.
        DeletePlayListConfirmDialog deleteDialog = DeletePlayListConfirmDialog.newInstance(playlist);
        deleteDialog.show(fm, "ChoosePlayListDialog");
    }
}
