package com.cylerio.common.widget.stepview;

/**
 * One step of a HorizontalStepView: who acts, their state ("4" once done) and the state's text.
 */
public class StepBean {

    private final String name;
    private final String state;
    private final String stateName;

    public StepBean(String name, String state, String stateName) {
        this.name = name;
        this.state = state;
        this.stateName = stateName;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    public String getStateName() {
        return stateName;
    }
}
