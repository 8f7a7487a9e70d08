/*
 * Contract for a sound engine that can be started, stopped, released and asked whether it is
 * playing.
 */
package com.almevio.genratrtools.interfaces;

public interface BeatsEngine
{
    void start();
    void stop();
    void release();
    boolean getIsPlaying();
}
