package listener;

/**
 * Pull-to-refresh lists: a pull asks for the first page again, reaching the end for the next one.
 */
public interface LoadingListener {
    void onRefresh();

    void onLoadMore();
}
