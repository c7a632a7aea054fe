package com.ixnevel.corelib.entity.dub;

/**
 * The role a cloud storage token is issued for.
 */
public class AssumedRoleUserEntity {

    /**
     * The field names match the JSON keys, in camel case.
     */
    public String assumedRoleId;
    public String arn;
}
