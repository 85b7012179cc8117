package collection;

/**
 * Digital collection results: card picked up, card info page, hot-activity page.
 */
public interface CollectionView {

    void pickUp();

    void productInfo(String path);

    void redirect(String url);
}
