package com.dorrerix.footprint.service.step;

/**
 * Adds up the steps StepDetector finds and hands the running total to the StepValuePassListener.
 */
public class StepCount implements StepCountListener {

    private int count = 0;
    private StepValuePassListener listener;

    public void initListener(StepValuePassListener listener) {
        this.listener = listener;
    }

    @Override
    public void countStep() {
        count++;
        if (listener != null) {
            listener.stepChanged(count);
        }
    }
}
