/*
 * Callback invoked once per detected step, carrying no value.
 */
package com.dorrerix.footprint.service.step;

public interface StepCountListener {

    void countStep();

}
