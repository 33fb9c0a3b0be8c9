/*
 * Callback that receives a step count value through stepChanged.
 */
package com.dorrerix.footprint.service.step;

public interface StepValuePassListener {

    void stepChanged(int steps);
}
