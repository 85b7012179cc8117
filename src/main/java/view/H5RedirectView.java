package view;

/**
 * Receives the page an H5 redirect request led to.
 */
public interface H5RedirectView {

    void resultH5Redirect(String url);
}
