package callback;

/**
 * Told when a passenger was deleted (CrewDeletePresenter).
 */
public interface CrewDeleteCallback {

    void onDeleteCrewSuccess();
}
