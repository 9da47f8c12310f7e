package com.alsadex.host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.rules.ExternalResource;

/**
 * Runs the stand-in event server (stubs/server/EventServer.java) on the loopback port that the
 * app's host setting names, for the tests of a class: {@code @ClassRule}.
 */
public class StandInServer extends ExternalResource {

    public static final File RECEIVED = new File("stubs/server/received");

    private Process process;

    @Override
    protected void before() throws Exception {
        ProcessBuilder pb = new ProcessBuilder(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/server/EventServer.java", "8089");
        pb.redirectErrorStream(true);
        process = pb.start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
        String line;
        while ((line = out.readLine()) != null && !line.contains("listening")) {
            System.out.println("[server] " + line);
        }
        if (line == null) throw new IllegalStateException("the stand-in server did not start");
        // keeps the pipe drained while the server runs
        Thread drain = new Thread(() -> {
            try {
                while (out.readLine() != null) { }
            } catch (Exception ignored) {
            }
        });
        drain.setDaemon(true);
        drain.start();
    }

    @Override
    protected void after() {
        process.destroy();
    }

    /** Stops the server while the test goes on (the platform is down). */
    public void stop() throws InterruptedException {
        process.destroy();
        process.waitFor();
    }
}
