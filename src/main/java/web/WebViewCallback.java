package web;

/**
 * What a screen hears from the page it shows: refresh, load progress, messages and the loading state.
 */
public interface WebViewCallback {

    void onRefresh();

    void onProgress(int percent);

    void showMessage(String message);

    void showLoading();
}
