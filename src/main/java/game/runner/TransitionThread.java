/*
 * Starts its own thread from the constructor and performs one canvas transition on it, chosen by
 * the given state. State 18 stops audio, releases the main screen, pauses the canvas and switches
 * to state 5; state 19 stops audio, resumes, runs loadLevel then startLevel, selects a stage and
 * switches to state 6; other states do nothing.
 */
package game.runner;

import audio.AudioManager;
import app.medal.StatusScreen;

final class TransitionThread implements Runnable {
    private int state;

    public TransitionThread(MainCanvas mainCanvas, int state) {
        this.state = state;
        new Thread(this).start();
    }

    public final void run() {
        switch (this.state) {
        case 18:
            AudioManager.getInstance().stop();
            MainCanvas.peekInstance().mainMenu.release();
            MainCanvas.onPause(MainCanvas.peekInstance());
            MainCanvas.peekInstance().setState(5);
            break;
        case 19:
            AudioManager.getInstance().stop();
            MainCanvas.onResume(MainCanvas.peekInstance());
            MainCanvas.peekInstance().mainMenu.loadLevel();
            MainCanvas.peekInstance().mainMenu.startLevel();
            StatusScreen.selectStage();
            MainCanvas.peekInstance().setState(6);
            break;
        }
        return;
    }
}
