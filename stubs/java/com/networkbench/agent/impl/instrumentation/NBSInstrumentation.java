package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

/**
 * Stand-in for the networkbench APM agent, which no registry serves here: its connection
 * wrapper. The connection is handed back as it is.
 */
public class NBSInstrumentation {

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
