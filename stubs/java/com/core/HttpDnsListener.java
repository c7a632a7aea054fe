package com.core;

/**
 * Stand-in for the speech-evaluation SDK's HTTPDNS listener: told the usable evaluation host's IP,
 * or that none was found.
 */
public interface HttpDnsListener {
    void httpDNSDataSuccess(String ip);

    void httpDNSDataFail();
}
