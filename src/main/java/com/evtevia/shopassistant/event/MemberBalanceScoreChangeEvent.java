package com.evtevia.shopassistant.event;

/**
 * Posted after a member's balance or points changed; the signed change is in one field, the other
 * is null.
 */
public class MemberBalanceScoreChangeEvent {
    public String balance;
    public String score;

    public MemberBalanceScoreChangeEvent(String balance, String score) {
        this.balance = balance;
        this.score = score;
    }
}
