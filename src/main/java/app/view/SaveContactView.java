package app.view;

/**
 * Told when the contact person was saved.
 */
public interface SaveContactView {

    void onSaveLinkManInfoSuccess();
}
