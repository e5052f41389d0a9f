package com.velralio.customer.entity.others;

/**
 * One guest of a hotel order (HotelOrderEntity.Gutests). The customer-service screens read none
 * of its values, so it binds none; fastjson skips the keys of the reply.
 */
public class HotelOrderGuest {
}
