/*
 * Contract for a pull-to-refresh header or footer that exposes its State and content size and
 * reacts to pull progress through onPull.
 */
package com.example.lc_xc.repair.pull;

public interface ILoadingLayout {
    public enum State {
        NONE,

        RESET,

        PULL_TO_REFRESH,

        RELEASE_TO_REFRESH,

        REFRESHING,

        @Deprecated
        LOADING,

        NO_MORE_DATA
    }

    public State getState();

    public void setState(final State state);

    public int getContentSize();

    public void onPull(float scale);
}
