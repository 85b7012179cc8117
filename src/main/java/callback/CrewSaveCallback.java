package callback;

/**
 * Told when a passenger was added or updated (PassengerEditPresenter).
 */
public interface CrewSaveCallback {

    void onSaveCrewSuccess();
}
