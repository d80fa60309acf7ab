package com.evtevia.shopassistant.event;

/**
 * Posted with the express company picked for shipping.
 */
public class OrderSendCompanyChoiceEvent {
    public String companyId;
    public String companyName;

    public OrderSendCompanyChoiceEvent(String companyId, String companyName) {
        this.companyId = companyId;
        this.companyName = companyName;
    }
}
