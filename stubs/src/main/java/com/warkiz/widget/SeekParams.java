// Replacement for the IndicatorSeekBar widget library (not served by any registry), written from its callers.
package com.warkiz.widget;

public class SeekParams {

    public int progress;
}
