package com.evtevia.shopassistant.event;

/**
 * Posted after a member's distributor (commission) state changed.
 */
public class MemberCommissionRefreshEvent {
}
