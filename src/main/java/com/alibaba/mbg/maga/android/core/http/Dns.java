/*
 * Host-name resolution used by HttpClient, with SYSTEM as the default that hands the name to the
 * platform resolver.
 */
package com.alibaba.mbg.maga.android.core.http;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

/**
 * Resolves a host name to its addresses.
 */
public interface Dns {
    Dns SYSTEM = new Dns() {
        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            // All addresses InetAddress returns, in its order; an unknown host throws
            // UnknownHostException.
            return Arrays.asList(InetAddress.getAllByName(hostname));
        }
    };

    List<InetAddress> lookup(String hostname) throws UnknownHostException;
}
