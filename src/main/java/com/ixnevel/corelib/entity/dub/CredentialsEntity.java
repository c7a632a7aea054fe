package com.ixnevel.corelib.entity.dub;

/**
 * The keys of a cloud storage token.
 */
public class CredentialsEntity {

    public String accessKeyId;
    public String accessKeySecret;
    /**
     * Kept as the string sent; it is not parsed into a time here.
     */
    public String expiration;
    public String securityToken;
}
