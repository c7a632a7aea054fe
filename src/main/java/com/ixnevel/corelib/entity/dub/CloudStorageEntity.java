package com.ixnevel.corelib.entity.dub;

/**
 * A cloud storage that dubbings are uploaded to.
 */
public class CloudStorageEntity {

    /**
     * The ints stay 0 when the answer leaves them out.
     */
    public int cloudWeight;
    public String cloudEndpoint;
    public String cloudStorageBucket;
    public int cloudMaxRetry;
    public String cloudStorageFilekeyRule;
    public String cloudType;
}
