/*
 * Told whether the player confirmed leaving the game or chose to stay.
 */
package com.garvirex.callback;

public interface ExitGameCallback {
    void onExitGame(boolean isConfirmExit);
}
