package com.galnerex.entity;

import java.util.List;

/**
 * The accounts signed in with under one app id, oldest first, as AccountRecordUtil keeps them.
 */
public class AccountRecordEntity {
    /**
     * The app id that these accounts belong to.
     */
    public String appId;
    public List<String> accounts;
}
