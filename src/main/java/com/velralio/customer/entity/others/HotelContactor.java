package com.velralio.customer.entity.others;

/**
 * The contact person of a hotel order (HotelOrderEntity.Contactor). The customer-service screens
 * read none of its values, so it binds none; fastjson skips the keys of the reply.
 */
public class HotelContactor {
}
