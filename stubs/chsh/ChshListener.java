// Stand-in for the house network's SDK (chsh), for builds and tests.
package chsh;

public interface ChshListener {
    void onLoaded();

    void onFailed(String message);

    void onShown();

    void onClicked();

    void onClosed();
}
