/*
 * Lists the four wave shapes that WaveFormView's onDraw switches on.
 */
package com.almevio.genratrtools.Waveform;

public enum Waveform {
    SINE,
    SQUARE,
    SAWTOOTH,
    TRIANGLE
}
