package com.prinorix.app;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.Socket;
import java.util.UUID;

/**
 * Robolectric with stubs/portal running once for the JVM, in a process of its own: Robolectric puts
 * its own TLS provider first in this JVM, under which the JDK's TLS server cannot answer. The
 * portal's control token goes to the tests as the system property portal.control.
 */
public class PortalTestRunner extends RobolectricTestRunner {

    public PortalTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            startPortal();
        } catch (Exception e) {
            throw new InitializationError(e);
        }
    }

    private static synchronized void startPortal() throws Exception {
        if (System.getProperty("portal.control") != null) {
            return;
        }
        String token = UUID.randomUUID().toString();
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process portal = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                "-Dportal.keystore=" + System.getProperty("portal.keystore"), "-Dportal.control=" + token,
                "com.prinorix.portal.Portal").inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(portal::destroy));
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            try (Socket socket = new Socket("127.0.0.1", 443)) {
                break;
            } catch (java.io.IOException e) {
                if (!portal.isAlive() || System.currentTimeMillis() > end) {
                    throw new IllegalStateException("stubs/portal did not start", e);
                }
                Thread.sleep(100);
            }
        }
        System.setProperty("portal.control", token);
    }
}
