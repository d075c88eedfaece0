package com.fenrimex.team.breathe.bean;

/**
 * Reply of api/address.
 */
public class AddressDao extends Base<Address> {
}
