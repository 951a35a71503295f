// Stand-in for a library fetch callback (not served here).
package app.menu;

public interface MenuCallback {
    void onFetchComplete(MenuModel model, boolean success);

    boolean isRetryable(MenuModel model);
}
