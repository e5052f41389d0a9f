package com.velralio.customer.entity.others;

/**
 * One action offered for an order status (NewOrderStatusActionsListEntity.Actions). The
 * customer-service screens read none of its values, so it binds none; fastjson skips the keys of
 * the reply.
 */
public class NewOrderStatusActionEntity {
}
