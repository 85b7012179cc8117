package listener;

/**
 * A pull-to-refresh layout was pulled.
 */
public interface RefreshListener {
    void onRefresh();
}
