package com.evtevia.shopassistant.event;

/**
 * Posted when the goods spec screen is done; hasOption tells if the goods has several specs.
 */
public class SkuEvent {
    public boolean hasOption;

    public SkuEvent(boolean hasOption) {
        this.hasOption = hasOption;
    }
}
