package com.fenrimex.team.breathe.bean;

/**
 * Reply of the address list and of the calls that change it.
 */
public class AddressListDao extends BaseList<AddressList> {
}
