package com.evtevia.shopassistant.event;

/**
 * Posted after coupons were sent to a member.
 */
public class MemberCouponRefreshEvent {
}
