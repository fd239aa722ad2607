package com.belmelio.zero.events;

/**
 * Posted once data saver mode is on for a paid plan: the plan screen that started the purchase
 * then charges it.
 */
public class InitPurchaseEvent {
}
